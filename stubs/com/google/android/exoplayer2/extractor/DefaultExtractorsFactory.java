package com.google.android.exoplayer2.extractor;

/**
 * Stand-in for ExoPlayer 2 (no registry serves the version AudioPlayerDialog calls):
 * the extractors factory; MediaPlayer reads the container itself.
 */
public class DefaultExtractorsFactory {
}
