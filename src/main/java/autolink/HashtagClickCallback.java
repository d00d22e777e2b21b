package autolink;

import android.text.TextUtils;

import com.hubengagesdk.autolinklibrary.RichTextView;

import lib.access.gate.ActionGate;
import lib.sdk.BrowserLauncher;
import lib.sdk.util.ContentPermissions;

/**
 * Dispatch for ModeLinkSpan clicks, run only after ActionGate lets the action proceed.
 */
public class HashtagClickCallback implements ActionGate.Callback {
    public final ModeLinkSpan owner;

    public HashtagClickCallback(ModeLinkSpan modeLinkSpan) {
        this.owner = modeLinkSpan;
    }

    @Override
    public void onProceed() {
        // With no link listener set, no mode does anything, including URL, email and phone.
        if (RichTextView.linkClickListenerOf(owner.view) != null) {
            if (owner.mode == LinkMode.MODE_URL) {
                String url = owner.text;
                if (!TextUtils.isEmpty(url)) {
                    if (!(url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))) {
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
                // Only hashtags reach the listener, and it always gets null for obj.
                RichTextView.linkClickListenerOf(owner.view).onLinkClicked(owner.mode, owner.text, null);
            } else if (owner.mode == LinkMode.MODE_PHONE) {
                ContentPermissions.dialNumber(RichTextView.contextOf(owner.view), owner.text);
            }
        }
    }

}
