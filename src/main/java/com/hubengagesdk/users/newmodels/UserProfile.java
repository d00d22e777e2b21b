package com.hubengagesdk.users.newmodels;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's profile as the server keeps it: the attributes to edit and the user's groups.
 */
public class UserProfile {
    public List<UserProfileAttribute> attributes = new ArrayList<>();
    public List<UserProfileAttribute> groups = new ArrayList<>();
}
