package app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens web pages.
 */
public class BrowserLauncher {

    /**
     * Opens the URL in the browser; title and the two options are the in-app browser's, which
     * hands over to the system browser.
     */
    public static void openUrl(Context context, String url, String title, boolean inApp, boolean showShare) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
