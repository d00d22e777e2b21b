/*
 * A checked TypedException with a public fatal flag, left false by the no-argument constructor and
 * set by the three-argument one.
 */
package app.error;

public class FatalException extends TypedException implements ErrorMarker {

  public boolean fatal;

  public FatalException() {}
  public boolean isFatal(){return fatal;}

  @Override
  public String getMessage() {
    return super.getMessage();
  }

  public FatalException(boolean fatal, String message, ErrorType type) {
    super(message,type);
    this.fatal = fatal;
  }
}
