/*
 * Posted by PlayButtonWatcher to the view's thread to hide the play/pause button while a replayed
 * GIF runs.
 */
package app.chat.ui;

import android.view.View;

public class HidePlayButtonTask implements Runnable {

    public final PlayButtonWatcher watcher;

    public HidePlayButtonTask(PlayButtonWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        watcher.listener.target.playPauseView.setVisibility(View.GONE);
    }

}
