package com.hubengagesdk.content.new_models;

import java.util.Objects;

/**
 * A user mentioned in a message; two entries for the same user are equal.
 */
public class MentionedUser {
    public int userId;
    public String firstName;
    public String lastName;

    public int getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MentionedUser && ((MentionedUser) o).userId == userId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId);
    }
}
