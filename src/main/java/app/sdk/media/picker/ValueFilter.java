package app.sdk.media.picker;

/**
 * Says whether a value (a mime type, a size, a duration) makes a file unusable.
 */
public interface ValueFilter<T> {
    boolean filter(T value);
}
