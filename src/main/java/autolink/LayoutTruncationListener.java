/*
 * Listens for one global layout of a RichTextView, then truncates its spanned text when the text
 * is too long or spans too many lines.
 */
package autolink;

import android.view.ViewTreeObserver;

import com.hubengagesdk.autolinklibrary.RichTextView;

public class LayoutTruncationListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RichTextView view;


    public LayoutTruncationListener(RichTextView richTextView) {
        this.view = richTextView;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first means only the first layout pass after registration is handled.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // First case: more characters than maxLengthOf(view) allows.
        if (view.spannedText != null && view.spannedText.length() > RichTextView.maxLengthOf(view)) {
            RichTextView.truncate(view);
        } else if (view.spannedText != null && view.spannedText.length() <= RichTextView.maxLengthOf(view) && RichTextView.countLines(view.spannedText.toString()) > 3) {
            RichTextView.truncate(view);
        }

    }

}
