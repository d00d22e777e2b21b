/*
 * Reports a multi-line row's attribute to the adapter's listener when the row loses focus, using
 * the position given at construction.
 */
package profile.edit;

import android.view.View;

/**
 * Tells the screen that a multi-line row's attribute changed when the row loses focus.
 */
public class MultilineFocusListener implements View.OnFocusChangeListener {
    public final ProfileEditAdapter adapter;
    public final int position;
    public final ProfileEditAdapter.MultilineEditViewHolder holder;

    public MultilineFocusListener(ProfileEditAdapter adapter, int position, ProfileEditAdapter.MultilineEditViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus does nothing, and nothing is reported when the adapter has no listener.
        if (!hasFocus && ProfileEditAdapter.getListener(adapter) != null) {
            ProfileEditAdapter.getListener(adapter).onAttributeChanged(ProfileEditAdapter.getAttributes(adapter).get(position), position);
        }
    }
}
