package app.chat.ui;

import android.view.View;

public class PlayButtonClickListener implements View.OnClickListener {

    public final c.b.a.c.d.e.c_2 gifDrawable;
    public final GifDrawableTarget target;

    public PlayButtonClickListener(GifDrawableTarget target, c.b.a.c.d.e.c_2 gifDrawable) {
        this.target = target;
        this.gifDrawable = gifDrawable;
    }

    @Override
    public void onClick(View view) {
        // Start the drawable before launching the watcher. Otherwise the watcher's loop ends at
        // once and the button is shown again.
        gifDrawable.start();
        new Thread(new PlayButtonWatcher(this)).start();
        target.playPauseView.setVisibility(View.GONE);
    }

}
