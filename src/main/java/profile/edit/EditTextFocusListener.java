/*
 * Reports a plain text row's attribute to the adapter's listener when the row loses focus. It uses
 * the position given at construction rather than the holder's current one.
 */
package profile.edit;

import android.view.View;

/**
 * Tells the screen that a plain text row's attribute changed when the row loses focus.
 */
public class EditTextFocusListener implements View.OnFocusChangeListener {
    public final ProfileEditAdapter adapter;
    public final int position;
    public final ProfileEditAdapter.EditTextViewHolder holder;

    public EditTextFocusListener(ProfileEditAdapter adapter, int position, ProfileEditAdapter.EditTextViewHolder holder) {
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
