package app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util.NumberUtils;

/**
 * Opens web pages, and tells which features are on (the settings "chat_enabled" and
 * "recognition_enabled", on by default).
 */
public class BrowserLauncher {

    public static boolean isChatSupported(Context context) {
        return NumberUtils.settings(context).getBoolean("chat_enabled", true);
    }

    public static boolean isRecognitionSupported(Context context) {
        return NumberUtils.settings(context).getBoolean("recognition_enabled", true);
    }

    /**
     * Opens the URL in the browser; title and the two options are the in-app browser's, which
     * hands over to the system browser.
     */
    public static void openUrl(Context context, String url, String title, boolean inApp, boolean showShare) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
