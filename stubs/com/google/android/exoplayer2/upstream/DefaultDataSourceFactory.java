package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 2 (no registry serves the version AudioPlayerDialog calls):
 * the data source factory; MediaPlayer reads the URI itself.
 */
public class DefaultDataSourceFactory {
    public final Context context;
    public final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, Object transferListener) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
