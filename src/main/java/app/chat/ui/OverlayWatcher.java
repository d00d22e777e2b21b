/*
 * Runs on its own thread, started by GifDrawableTarget right after the GIF begins playing.
 */
package app.chat.ui;

import android.view.View;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Keeps the play/pause overlay hidden while the GIF is running and shows it again once it stops.
 */
public class OverlayWatcher implements Runnable {

    public final GifDrawableTarget target;
    public final GifDrawable gifDrawable;

    public OverlayWatcher(GifDrawableTarget target, GifDrawable gifDrawable) {
        this.target = target;
        this.gifDrawable = gifDrawable;
    }

    @Override
    public void run() {
        // Polls without sleeping and yields on each pass. While the view is not yet GONE, every
        // pass posts another HideOverlayTask, because the hide takes effect only once the view's
        // thread runs it.
        while (gifDrawable.isRunning()) {
            if (target.playPauseView != null && target.playPauseView.getVisibility() != View.GONE) {
                target.playPauseView.post(new HideOverlayTask(this));
            }
            Thread.yield();
        }
        if (target.playPauseView != null) {
            // Shown 100 ms after the animation stops, and skipped when the target has no button.
            target.playPauseView.postDelayed(new ShowOverlayTask(this), 100);
        }
    }

}
