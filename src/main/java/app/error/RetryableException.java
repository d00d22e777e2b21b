/*
 * A checked TypedException with a public retryable flag, left false by the no-argument constructor
 * and set by the three-argument one.
 */
package app.error;

public class RetryableException extends TypedException implements ErrorMarker {

    public boolean retryable;

    public RetryableException() {}
    public boolean isRetryable(){return retryable;}

    @Override
    public String getMessage() {
        return super.getMessage();
    }
    public RetryableException(boolean retryable, String message, ErrorType type) {
        super(message,type);
        this.retryable = retryable;
    }
}
