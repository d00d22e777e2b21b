package com.hubengagesdk.dashboard.newmodels.unifiedfeed;

import android.view.View;

/**
 * A section header of the home feed; a hidden one keeps its place but shows nothing.
 */
public class StickyHeader {
    public int visibility = View.VISIBLE;
    public int iconResId;
    public String title;
    public int dividerVisibility = View.VISIBLE;
    public int backgroundColor;

    public int getVisibility() {
        return visibility;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getDividerVisibility() {
        return dividerVisibility;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
