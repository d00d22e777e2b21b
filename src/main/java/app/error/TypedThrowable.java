/*
 * Wraps another Throwable as its cause and tags it with an ErrorType; setErrorType returns the
 * type it just stored.
 */
package app.error;

public class TypedThrowable extends Throwable {

    public ErrorType errorType = ErrorType.ERROR_NONE;

    public TypedThrowable(Throwable e, ErrorType type) {
        super(e);
        errorType = type;
    }
    public ErrorType getErrorType(){return errorType;}
    public ErrorType setErrorType(ErrorType type){errorType = type; return errorType;}
}
