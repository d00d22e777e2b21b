package app.error;

/**
 * Marks the exceptions that carry one flag about how the error is handled.
 */
public interface ErrorMarker {
}
