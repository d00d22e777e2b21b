package com.hubengagesdk.socialfeed.models.socialfeeddetails;

import com.hubengagesdk.base.model.UserData;

/**
 * One social post: its author and text; updated marks a post whose row only needs a refresh.
 */
public class SocialFeedDataModel {
    public int id;
    public UserData user;
    public String text;
    public boolean updated;

    public boolean isUpdated() {
        return updated;
    }
}
