package com.hubengagesdk.users.newmodels;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One attribute of the user's profile (its type says how it is edited), or one choice of such an
 * attribute, or one of the user's groups.
 */
public class UserProfileAttribute {
    public int id;
    public String label;
    public String type;
    public boolean required;
    public boolean selected;
    public String value;
    public List<UserProfileAttribute> choices = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    public List<UserProfileAttribute> getChoices() {
        return choices;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * A choice attribute's value is the id of the chosen choice.
     */
    public void setValue(int choiceId) {
        this.value = String.valueOf(choiceId);
    }

    /**
     * Valid unless it is required and has neither a value nor a selected choice.
     */
    public boolean isValid() {
        if (!required || !TextUtils.isEmpty(value)) {
            return true;
        }
        for (UserProfileAttribute choice : choices) {
            if (choice.isSelected()) {
                return true;
            }
        }
        return false;
    }
}
