package profile.edit;

import android.view.View;

/**
 * A tap on a dropdown row asks the screen to let the user choose.
 */
public class DropdownClickListener implements View.OnClickListener {
    public final ProfileEditAdapter adapter;
    public final int position;

    public DropdownClickListener(ProfileEditAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (ProfileEditAdapter.getListener(adapter) != null) {
            ProfileEditAdapter.getListener(adapter).onAttributeChanged(ProfileEditAdapter.getAttributes(adapter).get(position), position);
        }
    }
}
