package chat.audio.dialog;

import c.f.a.b.i_2;

/**
 * Shows the player's times and enables play once the audio is ready; shows the error state when
 * it cannot be played.
 */
public class PlayerEventListener implements i_2.a_2 {
    public final AudioPlayerDialog dialog;

    public PlayerEventListener(AudioPlayerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == STATE_READY) {
            dialog.updatePlayerUi();
        }
    }

    @Override
    public void onPlayerError(Exception error) {
        dialog.showErrorState();
    }
}
