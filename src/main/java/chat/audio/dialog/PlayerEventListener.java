package chat.audio.dialog;

import com.google.android.exoplayer2.Player;

/**
 * Shows the player's times and enables play once the audio is ready; shows the error state when
 * it cannot be played.
 */
public class PlayerEventListener implements Player.EventListener {
    public final AudioPlayerDialog dialog;

    public PlayerEventListener(AudioPlayerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY) {
            dialog.updatePlayerUi();
        }
    }

    @Override
    public void onPlayerError(Exception error) {
        dialog.showErrorState();
    }
}
