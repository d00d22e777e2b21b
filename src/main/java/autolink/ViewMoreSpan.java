package autolink;

import android.view.View;

import com.hubengagesdk.autolinklibrary.RichTextView;

/**
 * Span for the "more" link. Its click goes to the view-more listener.
 */
public class ViewMoreSpan extends PressableSpan {
    public final RichTextView view;

    public ViewMoreSpan(RichTextView view, int normalColor, int pressedColor, boolean underlined) {
        super(normalColor, pressedColor, underlined);
        this.view = view;
    }

    @Override
    public void onClick(View widget) {
        // Does nothing when no view-more listener is set. Unlike link spans, this click is not
        // gated by ActionExecutor.
        if (RichTextView.viewMoreListenerOf(view) != null) {
            RichTextView.viewMoreListenerOf(view).onViewMoreClicked();
        }
    }
}
