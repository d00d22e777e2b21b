/*
 * A pressable link span that remembers its mode, its text and its position among the view's stored
 * URLs. A click is deferred to ActionExecutor with an IndexedLinkClickCallback.
 */
package autolink;

import android.view.View;

import com.hubengagesdk.autolinklibrary.RichTextView;

import common.action.ActionExecutor;

public class IndexedLinkSpan extends PressableSpan {
    public final RichTextView view;
    public final LinkMode mode;
    public final String text;
    /**
     * Index into linkDataOf(view).getUrls(). It is used only when that list is long enough.
     */
    public final int index;

    public IndexedLinkSpan(RichTextView view, int normalColor, int pressedColor, boolean underlined, LinkMode mode, String text, int index) {
        super(normalColor, pressedColor, underlined);
        this.view = view;
        this.mode = mode;
        this.text = text;
        this.index = index;
    }

    @Override
    public void onClick(View widget) {
        ActionExecutor.getInstance().execute(new IndexedLinkClickCallback(this));
    }
}
