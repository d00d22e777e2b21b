/*
 * Checks that Language.fromCode maps each constant's value back to that same constant and returns
 * null for a differently cased code, an unknown code and null.
 */
package app.locale;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void fromCodeFindsEachCodeExactly() {
        for (Language language : Language.values()) {
            assertSame(language, Language.fromCode(language.value()));
        }
        assertNull(Language.fromCode("EN"));
        assertNull(Language.fromCode("xx"));
        assertNull(Language.fromCode(null));
    }
}
