package app.chat.media;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.R;

/**
 * Only a c.b.a.c.d.e.c_2 resource gets a play button and a watcher thread. Any other drawable is
 * only displayed.
 */
public final class GifImageTarget extends c.b.a.g.a.d_2<Drawable> {

    public final ImageView image;
    public final ImageView playButton;

    public GifImageTarget(
            ImageView image,
            ImageView playButton) {
        super();
        this.image = image;
        this.playButton = playButton;
    }

    /**
     * Shows the fixed content placeholder, not the drawable passed in.
     */
    @Override
    public void c(Drawable placeholder) {
        super.c(placeholder);
        image.setImageDrawable(image.getContext().getResources().getDrawable(R.drawable.ic_content_placeholder));
    }

    /**
     * An error shows the same placeholder as the loading state.
     */
    @Override
    public void d(Drawable errorDrawable) {
        super.d(errorDrawable);
        image.setImageDrawable(image.getContext().getResources().getDrawable(R.drawable.ic_content_placeholder));
    }

    @Override
    public void a(Drawable resource, c.b.a.g.b.d_2<? super Drawable> glideAnimation) {
        image.setImageDrawable(resource);

        if (resource instanceof c.b.a.c.d.e.c_2) {
            c.b.a.c.d.e.c_2 gifDrawable = (c.b.a.c.d.e.c_2) resource;

            if(playButton != null) {
                playButton.setImageDrawable(playButton.getContext().getDrawable(R.drawable.ic_gif_play_pause));
                playButton.setVisibility(View.GONE);

                playButton.setOnClickListener(new GifPlayPauseClickListener(this, gifDrawable));
            }

            gifDrawable.start();
            gifDrawable.gb(1);
            // A new watcher thread is started for every such resource delivered.
            new Thread(new GifPlaybackWatcher(this, gifDrawable)).start();
        }

    }

    @Override
    public void e(Drawable drawable) {
    }

}
