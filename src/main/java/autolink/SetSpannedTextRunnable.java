/*
 * Stores a prepared spanned text on a RichTextView and installs SpanLinkMovementMethod. It then
 * queues ShowMoreRunnable on the UI thread, which shows that text and appends the "more" link.
 */
package autolink;

import android.app.Activity;
import android.text.SpannableStringBuilder;

import com.hubengagesdk.autolinklibrary.RichTextView;

public class SetSpannedTextRunnable implements Runnable {
    public final RichTextView view;
    public final SpannableStringBuilder spannedText;

    public SetSpannedTextRunnable(RichTextView view, SpannableStringBuilder s) {
        this.view = view;
        this.spannedText = s;
    }

    @Override
    public void run() {
        try {
            // Must happen before the queued task, which reads the text back through
            // view.spannedText rather than from this runnable.
            view.spannedText = spannedText;
            view.setMovementMethod(new SpanLinkMovementMethod());
            ((Activity) RichTextView.contextOf(view)).runOnUiThread(new ShowMoreRunnable(this));
        } catch (Exception e) {
            // Any failure, such as a context that is not an Activity, is only printed, and the
            // "more" task is not queued.
            e.printStackTrace();
        }
    }
}
