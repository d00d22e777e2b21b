package c.f.a.b.i;

/**
 * Stand-in for ExoPlayer 2 (not served by any registry), under the names AudioPlayerDialog calls it by:
 * the track selector; MediaPlayer plays the one audio track.
 */
public class c_2 {
}
