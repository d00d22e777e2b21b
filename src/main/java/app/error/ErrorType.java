package app.error;

/**
 * How an error is shown to the user: not at all, or as a toast.
 */
public enum ErrorType {
    ERROR_NONE,
    ERROR_TOAST
}
