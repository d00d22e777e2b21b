package com.hubengagesdk.ahbottomnavigation;

/**
 * One slot of the bottom navigation: its title and the feature it opens (0 home, 1 social feed,
 * 2 chat, 3 recognition, 4 notifications).
 */
public class AHBottomNavigationItem {
    public final String title;
    public final int feature;

    public AHBottomNavigationItem(String title, int feature) {
        this.title = title;
        this.feature = feature;
    }

    public int getFeature() {
        return feature;
    }
}
