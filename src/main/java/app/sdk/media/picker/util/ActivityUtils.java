/*
 * Closes the soft keyboard using the window token of whichever view holds focus. With nothing
 * focused there is no token, so the keyboard is left as it is.
 */
package app.sdk.media.picker.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen helpers.
 */
public class ActivityUtils {

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
