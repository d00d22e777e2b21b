package app.overlay;

import android.view.View;

/**
 * A model class to hold information used by an overlay
 */
public class OverlayItem {

    /**
     * The view of the overlay
     */
    public View view;

    /**
     * The heading for the message
     */
    public String title;

    /**
     * Returns null until setTag is called.
     */
    public String getTag() {
        return tag;
    }

    /**
     * Whether the message has been shown
     */
    public boolean shown;

    /**
     * The description/message of the overlay
     */
    public String message;

    /**
     * No other state changes here, and the view is neither shown nor hidden.
     */
    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * holds the tag for this overlay message
     */
    public String tag;

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public View getView() {
        return view;
    }

    public boolean isShown() {
        return shown;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setView(View view) {
        this.view = view;
    }
}
