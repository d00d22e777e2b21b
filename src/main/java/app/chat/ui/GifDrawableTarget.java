/*
 * Glide target for chat images that may be animated: it shows the placeholder while loading and on
 * failure, then the loaded drawable. A GifDrawable is played once, and its optional play/pause
 * button is hidden and wired to PlayButtonClickListener. An OverlayWatcher thread then polls the
 * animation so that the button reappears when it ends. A static drawable is only shown.
 */
package app.chat.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.hubengagesdk.util.Utilities;

import app.R;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Target that shows the loaded drawable and, for an animated GIF, plays it once
 * and sets up the play/pause button.
 */
public final class GifDrawableTarget extends CustomTarget<Drawable> {

    public final ImageView imageView;
    public final String url;
    /**
     * May be null; each use in this class is guarded, and the click listener is attached only when
     * the button is set.
     */
    public final ImageView playPauseView;

    public GifDrawableTarget(String url, ImageView imageView, ImageView playPauseView) {
        super();
        this.url = url;
        this.imageView = imageView;
        this.playPauseView = playPauseView;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        Utilities.e("ChatImage", "Failed");
        Utilities.e("LeftChatImageUrl", url);
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.ic_content_placeholder));
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.ic_content_placeholder));
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        imageView.setImageDrawable(resource);
        if (resource instanceof GifDrawable) {
            final GifDrawable gifDrawable = (GifDrawable) resource;
            if (playPauseView != null) {
                playPauseView.setImageDrawable(playPauseView.getContext().getDrawable(R.drawable.ic_gif_play_pause));
                // Hidden while the first play runs; OverlayWatcher shows it again after the
                // animation stops.
                playPauseView.setVisibility(View.GONE);
                playPauseView.setOnClickListener(new PlayButtonClickListener(this, gifDrawable));
            }
            gifDrawable.start();
            // With a loop count of one, isRunning turns false after a single pass, which ends the
            // watcher's polling loop.
            gifDrawable.setLoopCount(1);
            new Thread(new OverlayWatcher(this, gifDrawable)).start();
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // nothing to do here
    }

}
