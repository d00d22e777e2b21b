/*
 * setData rebuilds the radio group from an attribute's choices each time, so it can be called
 * again for another attribute. The checked button's id is the chosen choice's id, which the caller
 * reads through getRadioGroup.
 */
package com.hubengagesdk.settings.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hubengagesdk.users.newmodels.UserProfileAttribute;

/**
 * A profile radio field: the label and one button per choice, the button id being the choice id.
 */
public class CustomEditProfileRadioGroup extends LinearLayout {
    public final TextView label;
    public final RadioGroup radioGroup;

    public CustomEditProfileRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        radioGroup = new RadioGroup(context);
        addView(label);
        addView(radioGroup);
    }

    public void setData(UserProfileAttribute attribute) {
        label.setText(attribute.getLabel());
        // Drops the buttons from an earlier call so choices are not added twice.
        radioGroup.removeAllViews();
        for (UserProfileAttribute choice : attribute.getChoices()) {
            RadioButton button = new RadioButton(getContext());
            // The choice id becomes the button's view id, which check and getCheckedRadioButtonId
            // go by, so choice ids need to be distinct.
            button.setId(choice.getId());
            button.setText(choice.getLabel());
            radioGroup.addView(button);
            if (choice.isSelected()) {
                // Runs after addView so the group can find the button by its id. If several
                // choices are selected, the last one stays checked, because check unchecks the
                // previous button.
                radioGroup.check(choice.getId());
            }
        }
    }

    public void setError(String error) {
        // The error is shown on the label, since the RadioGroup has no setError of its own.
        label.setError(error);
    }

    public TextView getTvLabel() {
        return label;
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }
}
