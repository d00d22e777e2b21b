package app.chat.media;

import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Keeps the play button hidden while the GIF runs, and shows it again once it stops.
 */
public class GifPlaybackWatcher implements Runnable {
    public final GifImageTarget target;
    public final GifDrawable gifDrawable;

    public GifPlaybackWatcher(GifImageTarget target, GifDrawable gifDrawable) {
        this.target = target;
        this.gifDrawable = gifDrawable;
    }

    @Override
    public void run() {
        while (gifDrawable.isRunning()) {
            Thread.yield();
        }
        if (target.playButton != null) {
            target.playButton.postDelayed(() -> {
                target.playButton.setVisibility(View.VISIBLE);
                target.playButton.bringToFront();
            }, 100);
        }
    }
}
