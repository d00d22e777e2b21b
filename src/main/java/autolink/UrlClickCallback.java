/*
 * Handles a SimpleLinkSpan click according to its mode. URLs get an http scheme if they lack one
 * and open through BrowserLauncher. Emails and phone numbers go to ContentPermissions, and
 * hashtags go to the view's link-click listener.
 */
package autolink;

import android.text.TextUtils;

import com.hubengagesdk.autolinklibrary.RichTextView;

import common.action.ActionExecutor;
import app.BrowserLauncher;
import app.util.ContentPermissions;

/**
 * Dispatch for SimpleLinkSpan clicks, run only after ActionExecutor lets the action proceed.
 */
public class UrlClickCallback implements ActionExecutor.Callback {
    public final SimpleLinkSpan owner;

    public UrlClickCallback(SimpleLinkSpan simpleLinkSpan) {
        this.owner = simpleLinkSpan;
    }

    @Override
    public void onExecute() {
        // With no link-click listener on the view, no mode does anything.
        if (RichTextView.linkClickListenerOf(owner.view) != null) {
            if (owner.mode == LinkMode.MODE_URL) {
                String url = owner.text;
                if (!TextUtils.isEmpty(url)) {
                    if (!(url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))) {
                        url = "http://" + url;
                    }

                    BrowserLauncher.openUrl(
                            RichTextView.contextOf(owner.view),
                            url,
                            "",
                            false,
                            false);
                }
            } else if (owner.mode == LinkMode.MODE_EMAIL) {
                ContentPermissions.sendEmail(RichTextView.contextOf(owner.view), owner.text);
            } else if (owner.mode == LinkMode.MODE_HASHTAG) {
                // The listener is called for hashtags only, always with a null data model.
                RichTextView.linkClickListenerOf(owner.view).onLinkClicked(owner.mode, owner.text, null);
            } else if (owner.mode == LinkMode.MODE_PHONE) {
                ContentPermissions.callPhone(RichTextView.contextOf(owner.view), owner.text);
            }
        }
    }
}
