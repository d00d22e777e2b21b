/*
 * Click handler for a UserGroupAdapter delete icon: it forwards the index and attribute captured
 * at bind time to the adapter's delete listener, if one is set.
 */
package profile.edit;

import android.view.View;

import com.hubengagesdk.users.newmodels.UserProfileAttribute;

public class DeleteClickListener implements View.OnClickListener {
    public final UserGroupAdapter adapter;
    public final int position;
    public final UserProfileAttribute attribute;

    public DeleteClickListener(UserGroupAdapter adapter, int index, UserProfileAttribute attribute) {
        this.adapter = adapter;
        this.position = index;
        this.attribute = attribute;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still gets the click. With
        // none set, the click does nothing.
        if(UserGroupAdapter.getDeleteListener(adapter)!=null)
            UserGroupAdapter.getDeleteListener(adapter).onItemDelete(position,attribute);
    }
}
