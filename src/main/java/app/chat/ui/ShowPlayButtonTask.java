/*
 * Posted by PlayButtonWatcher 100 ms after a replayed GIF stops; it makes the play/pause button
 * visible again and moves it to the front of its parent.
 */
package app.chat.ui;

import android.view.View;

public class ShowPlayButtonTask implements Runnable {

    public final PlayButtonWatcher watcher;

    public ShowPlayButtonTask(PlayButtonWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        watcher.listener.target.playPauseView.setVisibility(View.VISIBLE);
        watcher.listener.target.playPauseView.bringToFront();
    }

}
