/*
 * start puts the media list and start index into the intent and gives the tapped thumbnail and the
 * new full-screen ImageView the same transition name, so the system animates one into the other.
 * onCreate reads the list back, loads the chosen entry's URL with Glide and installs a touch
 * listener that moves the image with the finger and decides on release whether to close.
 */
package com.hubengagesdk.dragtodismiss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows one media full screen; dragging it more than a quarter of the screen up or down closes it.
 */
public class DragToDismissActivity extends AppCompatActivity {
    public ImageView media;
    public float downY;

    public static void start(Activity activity, ArrayList<MediaData> media, int id, int startIndex, ImageView sharedThumbnail) {
        Intent intent = new Intent(activity, DragToDismissActivity.class)
                .putExtra("media", media)
                .putExtra("id", id)
                .putExtra("index", startIndex);
        // Must equal the name set on the ImageView in onCreate, because the shared-element
        // animation matches views by it.
        sharedThumbnail.setTransitionName("media");
        activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedThumbnail, "media").toBundle());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        media = new ImageView(this);
        media.setTransitionName("media");
        setContentView(media);
        ArrayList<MediaData> list = (ArrayList<MediaData>) getIntent().getSerializableExtra("media");
        // With no index extra the first entry is shown. The list extra must be present and the
        // index must fall within it.
        MediaData shown = list.get(getIntent().getIntExtra("index", 0));
        media.setContentDescription(shown.url);
        Glide.with(this).load(shown.url).into(media);
        media.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Raw screen coordinates are used because the view itself moves, so a Y measured
                // from the view would shift with each translation.
                downY = event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                view.setTranslationY(event.getRawY() - downY);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // With a 1600-pixel-tall view the limit is 400, so releasing 450 pixels from the
                // start closes the screen and releasing 300 away snaps the image back.
                if (Math.abs(event.getRawY() - downY) > view.getHeight() / 4f) {
                    finish();
                } else {
                    view.setTranslationY(0);
                }
            }
            // Consuming every event, the down included, keeps the gesture's move and up events
            // coming to this listener.
            return true;
        });
    }
}
