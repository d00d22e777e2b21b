package app.core.util.text;

import android.content.Context;
import android.util.TypedValue;

/**
 * Colours and spans for text.
 */
public class SpanUtils {

    /**
     * The theme's primary colour, or -1 when the theme sets none.
     */
    public static int getPrimaryColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)) {
            return value.data;
        }
        return -1;
    }
}
