package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2 (no registry serves the version AudioPlayerDialog calls):
 * the player interface, with its event listener.
 */
public interface Player {

    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /**
     * Player events: the state and errors.
     */
    interface EventListener {

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(Exception error);
    }
}
