package c.f.a.b;

/**
 * Stand-in for ExoPlayer 2 (not served by any registry), under the names AudioPlayerDialog calls it by:
 * the player interface, with its event listener.
 */
public interface i_2 {

    /**
     * Player events: the state (3 = ready, 4 = ended) and errors.
     */
    interface a_2 {
        int STATE_READY = 3;
        int STATE_ENDED = 4;

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(Exception error);
    }
}
