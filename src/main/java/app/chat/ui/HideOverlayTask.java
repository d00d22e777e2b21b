/*
 * Posted by OverlayWatcher to the view's thread to hide the play/pause button while the GIF plays.
 */
package app.chat.ui;

import android.view.View;

public class HideOverlayTask implements Runnable {

    public final OverlayWatcher watcher;

    public HideOverlayTask(OverlayWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        watcher.target.playPauseView.setVisibility(View.GONE);
    }

}
