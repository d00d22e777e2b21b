/*
 * Runs on the UI thread after CommentTextRunnable. It shows the view's spanned text with end
 * ellipsizing and link-touch handling, then switches off focus, long-click, selection and the
 * cursor so the text reads as static content.
 */
package autolink;

import android.text.InputType;
import android.text.TextUtils;

import com.hubengagesdk.util.Utilities;

public class ReadOnlyRunnable implements Runnable {
    public final CommentTextRunnable owner;

    public ReadOnlyRunnable(CommentTextRunnable o) {
        owner = o;
    }

    @Override
    public void run() {
        try {
            owner.view.setEllipsize(TextUtils.TruncateAt.END);

            // Shows whatever spannedText the view holds at this point.
            owner.view.setText(owner.view.spannedText);
            owner.view.setMovementMethod(new SpanLinkMovementMethod());

            // A separate try, so a failure while locking the view is logged without affecting the
            // text already set above.
            try {
                owner.view.clearFocus();
                owner.view.setFocusable(false);
                owner.view.setLongClickable(false);
                owner.view.setTextIsSelectable(false);
                owner.view.setCursorVisible(false);
                owner.view.setRawInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } catch (Exception e) {
                Utilities.Log(e);
            }

        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
