package c.f.a.b;

/**
 * Stand-in for ExoPlayer 2 (not served by any registry), under the names AudioPlayerDialog calls it by:
 * the load control, which MediaPlayer does itself.
 */
public class e_2 {
}
