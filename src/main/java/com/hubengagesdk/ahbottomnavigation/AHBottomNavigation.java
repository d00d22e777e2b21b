package com.hubengagesdk.ahbottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom navigation bar: one tappable slot per item, reporting the tapped item's feature.
 */
public class AHBottomNavigation extends LinearLayout {

    /**
     * Told which feature the tapped slot opens.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int feature);
    }

    public final List<AHBottomNavigationItem> items = new ArrayList<>();
    public OnTabSelectedListener listener;

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        TextView slot = new TextView(getContext());
        slot.setText(item.title);
        slot.setGravity(Gravity.CENTER);
        slot.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTabSelected(item.getFeature());
            }
        });
        addView(slot, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * The item in slot position, or null where there is none.
     */
    public AHBottomNavigationItem getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    /**
     * The view of slot position.
     */
    public View getViewAtPosition(int position) {
        return getChildAt(position);
    }
}
