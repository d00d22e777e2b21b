/*
 * Builds a vertical label-over-EditText pair. setData copies an attribute's label and current
 * value in. The view never writes edits back into the attribute, so the caller reads them through
 * getEditText.
 */
package com.hubengagesdk.settings.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hubengagesdk.users.newmodels.UserProfileAttribute;

/**
 * A profile text field: the attribute's label over an edit box holding its value.
 */
public class CustomProfileEditText extends LinearLayout {
    public final TextView label;
    public final EditText editText;

    public CustomProfileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        editText = new EditText(context);
        addView(label);
        addView(editText);
    }

    public void setData(UserProfileAttribute attribute) {
        label.setText(attribute.getLabel());
        editText.setText(attribute.getValue());
    }

    public EditText getEditText() {
        return editText;
    }
}
