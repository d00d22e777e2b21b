/*
 * Checks that FatalException, RetryableException and SilentException each keep the flag, message
 * and ErrorType passed to their three-argument constructors. It also checks that TypedException
 * built from a message alone reports ERROR_NONE.
 */
package app.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypedExceptionTest {

    @Test
    public void typedExceptionsKeepTheirTypeFlagAndMessage() {
        FatalException fatal = new FatalException(true, "fatal", ErrorType.ERROR_TOAST);
        RetryableException retryable = new RetryableException(true, "retry", ErrorType.ERROR_TOAST);
        SilentException silent = new SilentException(true, "silent", ErrorType.ERROR_NONE);

        assertTrue(fatal.isFatal());
        assertEquals("fatal", fatal.getMessage());
        assertEquals(ErrorType.ERROR_TOAST, fatal.getType());
        assertTrue(retryable.isRetryable());
        assertEquals("retry", retryable.getMessage());
        assertEquals(ErrorType.ERROR_TOAST, retryable.getType());
        assertTrue(silent.isSilent());
        assertEquals("silent", silent.getMessage());
        assertEquals(ErrorType.ERROR_NONE, silent.getType());
        // The no-argument constructor leaves the flag false, so isFatal follows the constructor
        // argument and is not fixed by the subclass.
        assertFalse(new FatalException().isFatal());
    }

    @Test
    public void messageOnlyConstructorKeepsErrorNone() {
        TypedException e = new TypedException("plain");

        assertEquals("plain", e.getMessage());
        assertEquals(ErrorType.ERROR_NONE, e.getType());
    }
}
