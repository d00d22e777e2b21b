package c.f.a.b.k;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 2 (not served by any registry), under the names AudioPlayerDialog calls it by:
 * the data source factory; MediaPlayer reads the URI itself.
 */
public class k_2 {
    public final Context context;
    public final String userAgent;

    public k_2(Context context, String userAgent, Object transferListener) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
