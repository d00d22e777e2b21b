/*
 * Handles an IndexedLinkSpan click according to its mode. URL links first look up the span's index
 * in the view's stored URL list and fall back to the span's own text. The URL then gets a scheme
 * if needed and opens in the browser. Emails and phones go to ContentPermissions, and hashtags go
 * to the link-click listener.
 */
package autolink;

import android.text.TextUtils;

import com.hubengagesdk.autolinklibrary.RichTextView;

import common.action.ActionExecutor;
import app.BrowserLauncher;
import app.util.ContentPermissions;

/**
 * Dispatch for IndexedLinkSpan clicks, run only after ActionExecutor lets the action proceed.
 */
public class IndexedLinkClickCallback implements ActionExecutor.Callback {
    public final IndexedLinkSpan owner;

    public IndexedLinkClickCallback(IndexedLinkSpan indexedLinkSpan) {
        this.owner = indexedLinkSpan;
    }

    @Override
    public void onExecute() {
        // The whole dispatch depends on a link-click listener being set, even though only the
        // hashtag branch calls it.
        if (RichTextView.linkClickListenerOf(owner.view) != null) {
            if (owner.mode == LinkMode.MODE_URL) {
                String url = owner.text;
                // Prefer the stored URL at this link's index when available.
                if (RichTextView.linkDataOf(owner.view).getUrls() != null && RichTextView.linkDataOf(owner.view).getUrls().size() > owner.index) {
                    // Example: with index 2 and a stored list of size 3, the link opens
                    // urls.get(2). With a list of size 2 or a null list, it opens the span's
                    // displayed text.
                    url = RichTextView.linkDataOf(owner.view).getUrls().get(owner.index);
                }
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
                RichTextView.linkClickListenerOf(owner.view).onLinkClicked(owner.mode, owner.text, null);
            } else if (owner.mode == LinkMode.MODE_PHONE) {
                ContentPermissions.callPhone(RichTextView.contextOf(owner.view), owner.text);
            }
        }

    }

}
