package autolink;

import android.text.TextUtils;

import com.hubengagesdk.autolinklibrary.RichTextView;

import lib.access.gate.ActionGate;
import lib.sdk.BrowserLauncher;
import lib.sdk.util.ContentPermissions;

/**
 * Dispatch for SimpleLinkSpan clicks, run only after ActionGate lets the action proceed.
 */
public class UrlClickCallback implements ActionGate.Callback {
    public final SimpleLinkSpan owner;

    public UrlClickCallback(SimpleLinkSpan simpleLinkSpan) {
        this.owner = simpleLinkSpan;
    }

    @Override
    public void onProceed() {
        // A link listener must be set even for modes that never call it.
        if (RichTextView.linkClickListenerOf(owner.view) != null) {
            if (owner.mode == LinkMode.MODE_URL) {
                String url = owner.text;
                if (!TextUtils.isEmpty(url)) {
                    if (!(url.contains("http://") || url.contains("https://"))) {
                        url = "http://" + url;
                    }

                    BrowserLauncher.open(
                            RichTextView.contextOf(owner.view),
                            url,
                            "",
                            false,
                            false);
                }
            } else if (owner.mode == LinkMode.MODE_EMAIL) {
                ContentPermissions.composeEmail(RichTextView.contextOf(owner.view), owner.text);
            } else if (owner.mode == LinkMode.MODE_HASHTAG) {
                // Only hashtags reach the listener, with null for obj.
                RichTextView.linkClickListenerOf(owner.view).onLinkClicked(owner.mode, owner.text, null);
            } else if (owner.mode == LinkMode.MODE_PHONE) {
                ContentPermissions.dialNumber(RichTextView.contextOf(owner.view), owner.text);
            }
        }
    }
}
