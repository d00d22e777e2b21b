/*
 * A non-bold pressable link span that keeps its mode and matched text. A click is passed through
 * ActionExecutor to a UrlClickCallback.
 */
package autolink;

import android.view.View;

import com.hubengagesdk.autolinklibrary.RichTextView;

import common.action.ActionExecutor;

/**
 * Non-bold link span. Clicks are gated through ActionExecutor and dispatched by UrlClickCallback.
 */
public class SimpleLinkSpan extends PressableSpan {
    public final RichTextView view;
    public final LinkMode mode;
    public final String text;

    public SimpleLinkSpan(RichTextView view, int normalColor, int pressedColor, boolean underlined, LinkMode mode, String text) {
        // The three-argument constructor leaves boldText false.
        super(normalColor, pressedColor, underlined);
        this.view = view;
        this.mode = mode;
        this.text = text;
    }

    @Override
    public void onClick(View widget) {
        // The span only hands the click to ActionExecutor; the actual action happens in
        // UrlClickCallback.onExecute.
        ActionExecutor.getInstance().execute(new UrlClickCallback(this));
    }
}
