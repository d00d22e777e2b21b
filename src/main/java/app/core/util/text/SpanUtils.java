package app.core.util.text;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

    /**
     * The text with every occurrence of part in the given colour, e.g. the star of "Gender *".
     */
    public static CharSequence highlight(String text, String part, int color) {
        SpannableString spannable = new SpannableString(text);
        for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + part.length())) {
            spannable.setSpan(new ForegroundColorSpan(color), at, at + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
