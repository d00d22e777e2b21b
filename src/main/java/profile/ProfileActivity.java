/*
 * Loads the user's profile and lets them edit its attributes and remove groups. `call` runs each
 * request on an io thread and passes the data of a successful answer to a handler on the main
 * thread. A failed answer shows its message, and a thrown error is only logged. The loaded
 * attributes fill `attributes`, which backs the edit list and is sent back whole by `save`. Row
 * listeners report edits through `onAttributeChanged`, which opens a chooser for choice and
 * dropdown rows. Deleting a group replaces `groups` with the list the server returns.
 */
package profile;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hubengagesdk.base.BaseModel;
import com.hubengagesdk.users.newmodels.UserProfile;
import com.hubengagesdk.users.newmodels.UserProfileAttribute;
import com.hubengagesdk.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.network.LikeApi;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import profile.edit.ProfileEditAdapter;
import profile.edit.UserGroupAdapter;

/**
 * The profile edit form and the user's groups, loaded from the server; save sends the attributes
 * back once every required one is filled in.
 */
public class ProfileActivity extends AppCompatActivity implements ProfileEditAdapter.AttributeChangeListener, UserGroupAdapter.OnItemDeleteListener {
    /**
     * Rows write their values into these objects, so `save` sends exactly what the form holds.
     */
    public final ArrayList<UserProfileAttribute> attributes = new ArrayList<>();
    public final ArrayList<UserProfileAttribute> groups = new ArrayList<>();
    public RecyclerView attributeList;
    public RecyclerView groupList;
    public ProfileEditAdapter attributeAdapter;
    public UserGroupAdapter groupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        attributeList = findViewById(R.id.attributeList);
        attributeList.setLayoutManager(new LinearLayoutManager(this));
        attributeAdapter = new ProfileEditAdapter(attributes, this, this);
        attributeList.setAdapter(attributeAdapter);
        groupList = findViewById(R.id.groupList);
        groupList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        groupAdapter = new UserGroupAdapter(groups, true);
        groupAdapter.setDeleteListener(this);
        groupList.setAdapter(groupAdapter);
        Button save = findViewById(R.id.btnSave);
        save.setOnClickListener(v -> save());
        // The profile is fetched once when the screen is created.
        call(LikeApi.getInstance().getProfile(), this::showProfile);
    }

    private <T> void call(Observable<BaseModel<T>> request, io.reactivex.functions.Consumer<T> onSuccess) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    // Only a successful answer reaches the handler; otherwise the server's message
                    // is shown and nothing else changes.
                    if (answer.isSuccess()) {
                        onSuccess.accept(answer.getData());
                    } else {
                        Toast.makeText(this, answer.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, Utilities::Log);
    }

    public void showProfile(UserProfile profile) {
        // Appends without clearing; `onCreate` is its only caller here, so the list starts empty.
        attributes.addAll(profile.attributes);
        attributeAdapter.notifyDataSetChanged();
        showGroups(profile.groups);
    }

    public void showGroups(List<UserProfileAttribute> list) {
        // The list is replaced whole, both when the profile loads and after a delete.
        groups.clear();
        groups.addAll(list);
        groupAdapter.notifyDataSetChanged();
    }

    public void save() {
        // The first invalid attribute stops the save and nothing is sent. The redraw lets the rows
        // show the current values.
        for (UserProfileAttribute attribute : attributes) {
            if (!attribute.isValid()) {
                attributeAdapter.notifyDataSetChanged();
                return;
            }
        }
        call(LikeApi.getInstance().saveAttributes(attributes),
                saved -> Toast.makeText(this, R.string.profile_saved, Toast.LENGTH_SHORT).show());
    }

    /**
     * A tapped choice or dropdown row opens its chooser; any other row is redrawn with its new
     * value.
     */
    @Override
    public void onAttributeChanged(UserProfileAttribute attribute, int index) {
        if ("CHOICE".equals(attribute.getType()) || "DROPDOWN".equals(attribute.getType())) {
            choose(attribute, index);
        } else {
            // Posted to run after the current event, because a focus change can call this during
            // layout, when notifying the adapter at once can fail.
            attributeList.post(() -> attributeAdapter.notifyItemChanged(index));
        }
    }

    public void choose(UserProfileAttribute attribute, int index) {
        List<UserProfileAttribute> choices = attribute.getChoices();
        // `labels` and `checked` match `choices` index by index.
        String[] labels = new String[choices.size()];
        boolean[] checked = new boolean[choices.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = choices.get(i).getLabel();
            checked[i] = choices.get(i).isSelected();
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(attribute.getLabel());
        if ("CHOICE".equals(attribute.getType())) {
            // Each toggle is written into its choice at once; OK only redraws the row.
            dialog.setMultiChoiceItems(labels, checked, (d, which, isChecked) -> choices.get(which).setSelected(isChecked))
                    .setPositiveButton(android.R.string.ok, (d, which) -> attributeAdapter.notifyItemChanged(index));
        } else {
            dialog.setItems(labels, (d, which) -> {
                // Single select: only the tapped choice stays selected, and the value becomes its
                // id. For choices A, B and C, tapping B leaves A false, B true, C false, and the
                // value is B's id.
                for (UserProfileAttribute choice : choices) {
                    choice.setSelected(choice == choices.get(which));
                }
                attribute.setValue(choices.get(which).getId());
                attributeAdapter.notifyItemChanged(index);
            });
        }
        dialog.show();
    }

    @Override
    public void onItemDelete(int index, UserProfileAttribute attribute) {
        // The delete answer carries the remaining groups, which are shown in place of the old
        // list.
        call(LikeApi.getInstance().deleteGroup(attribute.getId()), this::showGroups);
    }
}
