package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2 (no registry serves the version AudioPlayerDialog calls):
 * the load control, which MediaPlayer does itself.
 */
public class DefaultLoadControl {
}
