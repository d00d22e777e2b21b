/*
 * A clickable text span whose color switches between a normal and a pressed value.
 * SpanLinkMovementMethod sets the pressed state during touches, and the span is drawn with its own
 * color, underline and bold settings.
 */
package autolink;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class PressableSpan extends ClickableSpan {
    public int normalColor;
    public int pressedColor;
    public boolean underlined;
    public boolean boldText;
    /**
     * Set by SpanLinkMovementMethod on touch down and cleared on move-off or release. It picks the
     * color in updateDrawState.
     */
    public boolean pressed;

    /**
     * With this constructor boldText stays false.
     */
    public PressableSpan(int normalColor, int pressedColor, boolean underlined) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.underlined = underlined;
    }

    public PressableSpan(int normalColor, int pressedColor, boolean underlined, boolean boldText) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.underlined = underlined;
        this.boldText = boldText;
    }

    public void setPressed(boolean p) {
        pressed = p;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The color choice follows the pressed flag, so a span turns pressedColor only while a
        // finger is on it.
        ds.setColor(pressed ? pressedColor : normalColor);
        // Clears the background that super just set; the underline and bold follow the span's
        // flags.
        ds.bgColor = 0;
        ds.setUnderlineText(underlined);
        // Only turns fake bold on, never off; when boldText is false the paint's existing setting
        // is left unchanged.
        if (boldText)
            ds.setFakeBoldText(true);
    }

}
