/*
 * Glide target that shows a placeholder while a load starts or after it fails, then shows the
 * loaded drawable. For an animated GIF it also sets up the play button, starts playback and
 * launches a background thread, and both of these get this target and the same GifDrawable.
 */
package app.chat.media;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.R;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Only a GifDrawable resource gets a play button and a watcher thread. Any other drawable is
 * only displayed.
 */
public final class GifImageTarget extends CustomTarget<Drawable> {

    public final ImageView image;
    public final ImageView playButton;

    public GifImageTarget(
            ImageView image,
            ImageView playButton) {
        super();
        this.image = image;
        this.playButton = playButton;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // A failure shows the same placeholder as the loading state, not the error drawable that
        // Glide passes in.
        image.setImageDrawable(image.getContext().getResources().getDrawable(R.drawable.ic_content_placeholder));
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        image.setImageDrawable(image.getContext().getResources().getDrawable(R.drawable.ic_content_placeholder));
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
        image.setImageDrawable(resource);

        if (resource instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) resource;

            if(playButton != null) {
                playButton.setImageDrawable(playButton.getContext().getDrawable(R.drawable.ic_gif_play_pause));
                // The play button gets its icon and click listener but is left hidden here.
                playButton.setVisibility(View.GONE);

                playButton.setOnClickListener(new GifPlayPauseClickListener(this, gifDrawable));
            }

            gifDrawable.start();
            // The loop count is set to 1 right after start, so the GIF plays a single loop while
            // the watcher thread runs off the main thread.
            gifDrawable.setLoopCount(1);
            new Thread(new GifPlaybackWatcher(this, gifDrawable)).start();
        }

    }

    /**
     * Nothing is released when Glide clears the load, so the image keeps its last drawable.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
    }

}
