/*
 * Extends link movement so PressableSpans show a pressed state. On touch down it finds the span
 * under the finger, marks it pressed and selects its range. Moving off that span cancels the
 * press. Release or any other action clears the state, and only passes the event to
 * LinkMovementMethod, which fires the click, if a span is still pressed.
 */
package autolink;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanLinkMovementMethod extends LinkMovementMethod {
    /**
     * The span pressed by the current gesture, held between touch down and the ending event; null
     * when none.
     */
    public PressableSpan pressedSpan;

    // Returns the first span under the touch point, or null.
    public final PressableSpan getPressedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        // Converts view coordinates into layout coordinates. Example: a touch at x=50 with left
        // padding 10 and scrollX 0 gives x=40.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // An empty range returns spans covering that offset; when several overlap, the first
        // returned is used.
        PressableSpan[] spans = buffer.getSpans(off, off, PressableSpan.class);
        if (spans.length > 0) {
            return spans[0];
        } else {
            return null;
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = getPressedSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            PressableSpan touchedSpan = getPressedSpan(widget, buffer, event);
            // Once cancelled, moving back onto the span does not press it again until a new touch
            // down.
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                // Passing to super only while a span is still pressed means a release after
                // sliding off triggers no click.
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // Every touch is reported as consumed, whether or not a span was hit.
        return true;
    }
}
