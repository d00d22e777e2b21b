/*
 * Replays the GIF when the play/pause button is tapped and hides the button. It also starts a
 * PlayButtonWatcher thread that shows the button again once the animation stops. It is attached
 * only when the button exists.
 */
package app.chat.ui;

import android.view.View;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class PlayButtonClickListener implements View.OnClickListener {

    public final GifDrawable gifDrawable;
    public final GifDrawableTarget target;

    public PlayButtonClickListener(GifDrawableTarget target, GifDrawable gifDrawable) {
        this.target = target;
        this.gifDrawable = gifDrawable;
    }

    @Override
    public void onClick(View view) {
        gifDrawable.start();
        new Thread(new PlayButtonWatcher(this)).start();
        target.playPauseView.setVisibility(View.GONE);
    }

}
