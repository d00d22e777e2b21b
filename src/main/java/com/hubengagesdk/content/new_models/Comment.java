/*
 * Holds one comment's text, its author and the users it mentions. mentionedUsers starts as an
 * empty list rather than null, for when nothing sets it.
 */
package com.hubengagesdk.content.new_models;

import com.hubengagesdk.base.model.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment on a content, with the users it mentions.
 */
public class Comment {
    public String comment;
    public UserData user;
    public List<UserData> mentionedUsers = new ArrayList<>();

    public String getComment() {
        return comment;
    }

    public UserData getUser() {
        return user;
    }

    public List<UserData> getMentionedUsers() {
        return mentionedUsers;
    }
}
