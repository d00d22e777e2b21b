/*
 * Posted by OverlayWatcher once the GIF stops; it makes the play/pause button visible and moves it
 * in front of its parent's other children.
 */
package app.chat.ui;

import android.view.View;

public class ShowOverlayTask implements Runnable {

    public final OverlayWatcher watcher;

    public ShowOverlayTask(OverlayWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        watcher.target.playPauseView.setVisibility(View.VISIBLE);
        watcher.target.playPauseView.bringToFront();
    }

}
