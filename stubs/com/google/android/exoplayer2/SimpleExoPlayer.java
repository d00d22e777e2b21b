package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

/**
 * Stand-in for ExoPlayer 2 (no registry serves the version AudioPlayerDialog calls):
 * the player. It hands playback to android.media.MediaPlayer.
 */
public class SimpleExoPlayer implements Player {
    public final Context context;
    public final MediaPlayer player = new MediaPlayer();
    public final List<EventListener> listeners = new ArrayList<>();
    public boolean prepared;
    public boolean playWhenReady;
    public boolean failed;

    public SimpleExoPlayer(Context context) {
        this.context = context;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            setPlayWhenReady(playWhenReady);
            listeners.forEach(l -> l.onPlayerStateChanged(playWhenReady, STATE_READY));
        });
        player.setOnCompletionListener(mp -> listeners.forEach(l -> l.onPlayerStateChanged(false, STATE_ENDED)));
        player.setOnErrorListener((mp, what, extra) -> {
            failed = true;
            listeners.forEach(l -> l.onPlayerError(new Exception("Cannot play (" + what + ", " + extra + ")")));
            return true;
        });
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Loads the source; a source that cannot be read is reported as an error.
     */
    public void prepare(ExtractorMediaSource source) {
        try {
            player.setDataSource(context, source.uri);
            player.prepareAsync();
        } catch (Exception e) {
            failed = true;
            listeners.forEach(l -> l.onPlayerError(e));
        }
    }

    public void setPlayWhenReady(boolean play) {
        playWhenReady = play;
        if (prepared && play) {
            player.start();
        } else if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * ExoPlayer's C.TIME_UNSET while the source loads; 0 once it failed.
     */
    public long getDuration() {
        return prepared ? player.getDuration() : failed ? 0 : Long.MIN_VALUE + 1;
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /**
     * Frees the player; it answers as unloaded afterwards.
     */
    public void release() {
        prepared = false;
        player.release();
    }

    public void seekTo(long position) {
        if (prepared) {
            player.seekTo((int) position);
        }
    }
}
