/*
 * Watches a date row's text. After a change it writes the text into the attribute at the holder's
 * current adapter position and reports that attribute to the adapter's listener.
 */
package profile.edit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Writes the picked date into the row's attribute and tells the screen.
 */
public class DatePickerTextWatcher implements TextWatcher {
    public final ProfileEditAdapter.DatePickerViewHolder holder;
    public final ProfileEditAdapter adapter;

    public DatePickerTextWatcher(ProfileEditAdapter.DatePickerViewHolder holder, ProfileEditAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // -1 while the holder is not bound to a row, and then nothing is written.
        int position = holder.getAdapterPosition();
        // Text equal to the stored value is skipped, so setting the same text causes no write and
        // no report.
        if (position >= 0 && !s.toString().equals(ProfileEditAdapter.getAttributes(adapter).get(position).getValue())) {
            ProfileEditAdapter.getAttributes(adapter).get(position).setValue(s.toString());
            if (ProfileEditAdapter.getListener(adapter) != null) {
                ProfileEditAdapter.getListener(adapter).onAttributeChanged(ProfileEditAdapter.getAttributes(adapter).get(position), position);
            }
        }
    }
}
