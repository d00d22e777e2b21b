/*
 * Runs on the UI thread after SetSpannedTextRunnable. It shows the stored spanned text and appends
 * a localized "more" link at the view's more anchor.
 */
package autolink;

import com.hubengagesdk.autolinklibrary.RichTextView;

import app.R;

public class ShowMoreRunnable implements Runnable {
    public final SetSpannedTextRunnable owner;

    public ShowMoreRunnable(SetSpannedTextRunnable o) {
        owner = o;
    }

    @Override
    public void run() {
        owner.view.setText(owner.view.spannedText);
        // appendMoreLink runs after setText, so the link is added to the text just shown.
        RichTextView.appendMoreLink(owner.view, RichTextView.moreAnchorOf(owner.view), RichTextView.contextOf(owner.view).getString(R.string.more));
    }
}
