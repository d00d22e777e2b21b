/*
 * Exposes the platform email-address regex as a plain string constant.
 */
package autolink;

import android.util.Patterns;

public class EmailPattern {
    public static final String EMAIL_PATTERN = Patterns.EMAIL_ADDRESS.pattern();
}
