/*
 * A checked TypedException with a public silent flag, left false by the no-argument constructor
 * and set by the three-argument one.
 */
package app.error;

public class SilentException extends TypedException implements ErrorMarker {

    public boolean silent;

    public SilentException() {}
    public boolean isSilent(){return silent;}

    @Override
    public String getMessage() {
        return super.getMessage();
    }
    public SilentException(boolean silent, String message, ErrorType type) {
        super(message,type);
        this.silent = silent;
    }
}
