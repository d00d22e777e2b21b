/*
 * A checked exception that carries an ErrorType next to its message, starting as ERROR_NONE; the
 * constructors set the message, the type or both.
 */
package app.error;

public class TypedException extends Exception {

  public ErrorType errorType = ErrorType.ERROR_NONE;

  public TypedException() {}
  public void setErrorType(ErrorType type){errorType = type;}

  @Override
  public String getMessage() {
    return super.getMessage();
  }

  public ErrorType getType() {
    return errorType;
  }

  public TypedException(String message) {
    super(message);
  }

  /**
   * No message is passed on, so getMessage returns null for an exception built this way.
   */
  public TypedException(ErrorType type) {
    this.errorType = type;
  }

  public TypedException(String message, ErrorType type) {
    super(message);
    errorType = type;
  }
}
