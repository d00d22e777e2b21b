package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2 (no registry serves the version AudioPlayerDialog calls):
 * the track selector; MediaPlayer plays the one audio track.
 */
public class DefaultTrackSelector {
}
