package c.f.a.b;

import android.content.Context;

import c.f.a.b.i.c_2;

/**
 * Stand-in for ExoPlayer 2 (not served by any registry), under the names AudioPlayerDialog calls it by:
 * the player factory.
 */
public class j_2 {

    /**
     * newSimpleInstance
     */
    public static I a(Context context, c_2 trackSelector, e_2 loadControl) {
        return new I(context);
    }
}
