package com.hubengagesdk.hemediapicker.album;

import com.hubengagesdk.content.new_models.MentionedUser;

import java.util.List;

/**
 * A picked image or video, with its caption and mentions.
 */
public class AlbumFile {
    public String path;
    public String thumbPath;
    public String caption;
    public String rawCaption;
    public List<MentionedUser> mentionedUsers;

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getCaption() {
        return caption;
    }

    public String getRawCaption() {
        return rawCaption;
    }

    public List<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }
}
