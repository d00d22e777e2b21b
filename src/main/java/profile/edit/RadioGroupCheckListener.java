/*
 * Handles check changes in a profile radio group: on each change it finds the attribute at the
 * holder's current adapter position and updates its choices in the adapter's shared list, so the
 * next bind sees the selection.
 */
package profile.edit;

import android.widget.RadioGroup;

import com.hubengagesdk.users.newmodels.UserProfileAttribute;

public class RadioGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final ProfileEditAdapter.RadioGroupViewHolder viewHolder;
    public final ProfileEditAdapter adapter;

    public RadioGroupCheckListener(ProfileEditAdapter.RadioGroupViewHolder holder, ProfileEditAdapter profileEditAdapter) {
        this.viewHolder = holder;
        this.adapter = profileEditAdapter;
    }

    // Marks only the checked choice as selected and stores its id as the attribute's value.
    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        if(ProfileEditAdapter.getAttributes(adapter).get(viewHolder.getAdapterPosition()).getChoices() != null && !ProfileEditAdapter.getAttributes(adapter).get(viewHolder.getAdapterPosition()).getChoices().isEmpty()) {
            for (UserProfileAttribute choice : ProfileEditAdapter.getAttributes(adapter).get(viewHolder.getAdapterPosition()).getChoices()) {
                if(choice != null) {
                    if (choice.getId() == checkId) {
                        choice.setSelected(true);
                        ProfileEditAdapter.getAttributes(adapter).get(viewHolder.getAdapterPosition()).setValue(choice.getId());
                    } else {
                        choice.setSelected(false);
                    }
                }
            }
        }
    }
}
