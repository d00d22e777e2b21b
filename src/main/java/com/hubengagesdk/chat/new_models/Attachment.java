/*
 * Carries what a message holds: its text, media URL and thumbnail, caption both shown and raw,
 * extension and title, a video flag, upload state and mentioned users. Fields are public, and the
 * accessors store and return values unchanged with no checks between them.
 */
package com.hubengagesdk.chat.new_models;

import com.hubengagesdk.content.new_models.MentionedUser;

import java.util.List;

/**
 * The media or text a message carries, with its caption, mentions and upload state.
 */
public class Attachment {
    /**
     * Text has a getter but no setter, so it is only set through the field itself.
     */
    public String text;
    public String url;
    public String caption;
    /**
     * Set independently of caption; neither setter touches the other.
     */
    public String rawCaption;
    public String thumbnailUrl;
    public String extension;
    public String title;
    public boolean video;
    /**
     * uploading and uploadProgress are set separately; nothing here clears the progress when
     * uploading ends or keeps it to any range.
     */
    public boolean uploading;
    public int uploadProgress;
    public List<MentionedUser> mentionedUsers;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getRawCaption() {
        return rawCaption;
    }

    public void setRawCaption(String rawCaption) {
        this.rawCaption = rawCaption;
    }

    /**
     * Reads thumbnailUrl; this getter pairs with setThumbnailUrl despite the differing names.
     */
    public String getThumbnail() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public List<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show here.
     */
    public void setMentionedUsers(List<MentionedUser> mentionedUsers) {
        this.mentionedUsers = mentionedUsers;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }
}
