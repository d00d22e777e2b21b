package c.f.a.b.d;

/**
 * Stand-in for ExoPlayer 2 (not served by any registry), under the names AudioPlayerDialog calls it by:
 * the extractors factory; MediaPlayer reads the container itself.
 */
public class c_2 {
}
