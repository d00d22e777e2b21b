/*
 * A pressable link span with an optional bold style that keeps its mode and matched text. A click
 * goes through ActionExecutor, which runs a HashtagClickCallback to act on the link.
 */
package autolink;

import android.view.View;

import com.hubengagesdk.autolinklibrary.RichTextView;

import common.action.ActionExecutor;

/**
 * Link span with the bold option. Clicks go through ActionExecutor to HashtagClickCallback.
 */
public class ModeLinkSpan extends PressableSpan {
    public final RichTextView view;
    public final LinkMode mode;
    public final String text;

    public ModeLinkSpan(RichTextView view, int normalColor, int pressedColor, boolean underlined, boolean bold, LinkMode mode, String text) {
        // Uses the four-argument constructor, so the bold flag reaches PressableSpan, which
        // applies it as fake bold when drawing.
        super(normalColor, pressedColor, underlined, bold);
        this.view = view;
        this.mode = mode;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        ActionExecutor.getInstance().execute(new HashtagClickCallback(this));
    }
}
