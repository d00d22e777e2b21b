/*
 * Builds a label over a non-focusable EditText. Tapping the EditText opens a DatePickerDialog, and
 * the picked date replaces the text. The setter methods fill the label, the text and the hint from
 * a UserProfileAttribute. setAttribute only stores the attribute, and the caller reads the chosen
 * value back through getEditText.
 */
package com.hubengagesdk.settings.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hubengagesdk.users.newmodels.UserProfileAttribute;

import java.util.Calendar;
import java.util.Locale;

import app.R;

/**
 * A profile date field: a tap opens a date picker, whose date is written as yyyy-MM-dd.
 */
public class CustomDatePickerEditText extends LinearLayout {
    public final TextView label;
    public final EditText editText;
    public UserProfileAttribute attribute;

    public CustomDatePickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        editText = new EditText(context);
        // Not focusable, so no keyboard opens and typing cannot change the text. The text changes
        // through the picker or through code.
        editText.setFocusable(false);
        editText.setOnClickListener(v -> {
            // The dialog always opens on today's date, not on the date already in the field.
            Calendar today = Calendar.getInstance();
            // The dialog's month is zero-based, so a dialog month of 2 and day 5 are written as 03
            // and 05. Locale.US keeps the digits ASCII whatever the device locale is.
            new DatePickerDialog(getContext(), (picker, year, month, day) -> editText.setText(
                    String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                    today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
        });
        addView(label);
        addView(editText);
    }

    public void setAttribute(UserProfileAttribute attribute) {
        this.attribute = attribute;
    }

    public void setLabel(UserProfileAttribute attribute) {
        label.setText(attribute.getLabel());
    }

    public void setDateToEditText(UserProfileAttribute attribute) {
        editText.setText(attribute.getValue());
    }

    public void setHint(UserProfileAttribute attribute) {
        // The hint is the select_the_item string resource with the attribute's label as its format
        // argument.
        editText.setHint(getResources().getString(R.string.select_the_item, attribute.getLabel()));
    }

    public void setError(String error) {
        editText.setError(error);
    }

    public EditText getEditText() {
        return editText;
    }
}
