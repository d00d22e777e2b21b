/*
 * Restarts the GIF on a tap, hides the play button, and starts a watcher thread that shows the
 * button again once the drawable stops running.
 */
package app.chat.media;

import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Plays the GIF again: the button hides while it runs.
 */
public class GifPlayPauseClickListener implements View.OnClickListener {
    public final GifImageTarget target;
    public final GifDrawable gifDrawable;

    public GifPlayPauseClickListener(GifImageTarget target, GifDrawable gifDrawable) {
        this.target = target;
        this.gifDrawable = gifDrawable;
    }

    @Override
    public void onClick(View view) {
        gifDrawable.start();
        target.playButton.setVisibility(View.GONE);
        // Starts a new watcher thread on each tap.
        new Thread(new GifPlaybackWatcher(target, gifDrawable)).start();
    }
}
