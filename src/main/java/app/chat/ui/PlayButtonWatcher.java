package app.chat.ui;

import android.view.View;

/**
 * Keeps the play/pause button hidden while the GIF is running and shows it again once it stops.
 */
public class PlayButtonWatcher implements Runnable {

    public final PlayButtonClickListener listener;

    public PlayButtonWatcher(PlayButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Runs on its own thread and polls until the GIF stops. Hides are posted rather than
        // applied here, because only the UI thread may touch views.
        while (listener.gifDrawable.isRunning()) {
            if (listener.target.playPauseView.getVisibility() != View.GONE) {
                listener.target.playPauseView.post(new HidePlayButtonTask(this));
            }
            Thread.yield();
        }
        // The button shows again 100 ms after the loop ends.
        listener.target.playPauseView.postDelayed(new ShowPlayButtonTask(this), 100);
    }

}
