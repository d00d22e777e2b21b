package c.f.a.b.g;

import android.net.Uri;

import c.f.a.b.d.c_2;
import c.f.a.b.k.k_2;

/**
 * Stand-in for ExoPlayer 2 (not served by any registry), under the names AudioPlayerDialog calls it by:
 * a media source: the URI to play.
 */
public class g_2 {
    public final Uri uri;

    public g_2(Uri uri, k_2 dataSourceFactory, c_2 extractorsFactory, Object eventHandler, Object eventListener) {
        this.uri = uri;
    }
}
