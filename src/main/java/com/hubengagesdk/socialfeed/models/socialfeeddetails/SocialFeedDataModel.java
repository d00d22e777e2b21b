package com.hubengagesdk.socialfeed.models.socialfeeddetails;

import com.hubengagesdk.base.model.UserData;
import com.hubengagesdk.socialfeed.models.LinkData;

import java.util.ArrayList;
import java.util.List;

/**
 * One social post: its author, text (with the real URLs of its links), flag and translation; mine marks the signed-in user's own,
 * updated a post whose row only needs a refresh. As the answer to a page load it is the feed, carrying that page's posts.
 */
public class SocialFeedDataModel {
    public int id;
    public UserData user;
    public String text;
    public boolean flagged;
    public String translation;
    public boolean updated;
    public transient boolean mine;
    public List<SocialFeedDataModel> posts = new ArrayList<>();
    public LinkData linkData = new LinkData();

    public int getId() {
        return id;
    }

    public boolean isUpdated() {
        return updated;
    }

    public static LinkData getLinkData(SocialFeedDataModel model) {
        return model.linkData;
    }
}
