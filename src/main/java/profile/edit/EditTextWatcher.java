package profile.edit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Writes what is typed in a plain text row into its attribute. Watchers stay on a recycled
 * holder, so the row is the holder's current one, not the position of the bind that added it.
 */
public class EditTextWatcher implements TextWatcher {
    public final ProfileEditAdapter adapter;
    public final int position;
    public final ProfileEditAdapter.EditTextViewHolder holder;

    public EditTextWatcher(ProfileEditAdapter adapter, int position, ProfileEditAdapter.EditTextViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (holder.getAdapterPosition() >= 0) {
            ProfileEditAdapter.getAttributes(adapter).get(holder.getAdapterPosition()).setValue(s.toString());
        }
    }
}
