package c.f.a.b;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import c.f.a.b.g.g_2;

/**
 * Stand-in for ExoPlayer 2 (not served by any registry), under the names AudioPlayerDialog calls it by:
 * the player. It hands playback to android.media.MediaPlayer.
 */
public class I implements i_2 {
    public final Context context;
    public final MediaPlayer player = new MediaPlayer();
    public final List<a_2> listeners = new ArrayList<>();
    public boolean prepared;
    public boolean playWhenReady;
    public boolean failed;

    public I(Context context) {
        this.context = context;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            setPlayWhenReady(playWhenReady);
            listeners.forEach(l -> l.onPlayerStateChanged(playWhenReady, a_2.STATE_READY));
        });
        player.setOnCompletionListener(mp -> listeners.forEach(l -> l.onPlayerStateChanged(false, a_2.STATE_ENDED)));
        player.setOnErrorListener((mp, what, extra) -> {
            failed = true;
            listeners.forEach(l -> l.onPlayerError(new Exception("Cannot play (" + what + ", " + extra + ")")));
            return true;
        });
    }

    /**
     * addListener
     */
    public void a(a_2 listener) {
        listeners.add(listener);
    }

    /**
     * prepare: loads the source; a source that cannot be read is reported as an error.
     */
    public void a(g_2 source) {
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
