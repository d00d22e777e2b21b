/*
 * Shows a list of UserProfileAttribute items, each with its label, a profile image derived from
 * that label, and a delete icon. Binding attaches a DeleteClickListener that captures the row's
 * index and attribute. When clicked, it hands them to the OnItemDeleteListener given through
 * setDeleteListener. This adapter never removes an item itself, so the host must update items and
 * notify the adapter.
 */
package profile.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

import com.hubengagesdk.customview.UserProfileImageView;
import com.hubengagesdk.users.newmodels.UserProfileAttribute;
import com.hubengagesdk.util.Utilities;

import java.util.List;

public class UserGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<UserProfileAttribute> items;
    public boolean deletable;
    public OnItemDeleteListener deleteListener;

    public UserGroupAdapter(List<UserProfileAttribute> items, boolean deletable) {
        this.deletable = deletable;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            view = inflater.inflate(R.layout.row_usergroup_horizontal_select, parent, false);
            viewHolder = new UserGroupViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {

            UserGroupViewHolder userGroupViewHolder = ((UserGroupViewHolder) holder);
            final UserProfileAttribute attribute = items.get(position);
            userGroupViewHolder.tvName.setText(items.get(position).getLabel());
            // bringToFront raises the delete icon above its sibling views so it draws on top of
            // the image.
            userGroupViewHolder.ivDelete.setVisibility(View.VISIBLE);
            userGroupViewHolder.ivDelete.bringToFront();

            // The image is set from Utilities.getName applied to the label, passing empty strings
            // for the other arguments.
            userGroupViewHolder.ivImage.setProfileImage(Utilities.getName(items.get(position).getLabel(),""),"");
            // The listener captures this bind's position and attribute. A click after items shift
            // without a rebind therefore reports the old index.
            userGroupViewHolder.ivDelete.setOnClickListener(new DeleteClickListener(this, position,attribute));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView pools holders per position and
        // reuses a holder only at the same position. onCreateViewHolder ignores the type and
        // builds the same row.
        return position;
    }

    private class UserGroupViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public UserProfileImageView ivImage;
        public ImageView ivDelete;

        public UserGroupViewHolder(View viewDiv) {
            super(viewDiv);
            tvName = viewDiv.findViewById(R.id.tvLocationName);
            ivImage = viewDiv.findViewById(R.id.iv_LocationImage);
            ivDelete = viewDiv.findViewById(R.id.ivDelete);
        }

    }

    public interface OnItemDeleteListener {
        public void onItemDelete(int index, UserProfileAttribute attribute);
    }

    /**
     * Returns null until setDeleteListener has been called, and DeleteClickListener checks for
     * that.
     */
    public static OnItemDeleteListener getDeleteListener(UserGroupAdapter adapter) {
        return adapter.deleteListener;
    }

    public void setDeleteListener(OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
