/*
 * Holds one picked file while it becomes a message: its media type, image or video URL, caption
 * shown and raw, extension, title, video flag and mentioned users. Every field has a plain getter
 * and setter that store and return values unchanged, so keeping the fields consistent with each
 * other is left to callers.
 */
package com.hubengagesdk.chat.new_models;

import com.hubengagesdk.content.new_models.MentionedUser;

import java.util.List;

/**
 * One picked media file on its way into a message, with its caption and mentions.
 */
public class MediaDataForCaption {
    public String mediaType;
    /**
     * imageUrl and videoUrl are separate fields; which one applies is not derived from video or
     * mediaType here.
     */
    public String imageUrl;
    public String videoUrl;
    /**
     * caption and rawCaption are stored independently; setting one leaves the other as it was.
     */
    public String caption;
    public String rawCaption;
    public String extension;
    public String title;
    public boolean video;
    public List<MentionedUser> mentionedUsers;

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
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

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored flag as set; it is not worked out from mediaType or extension.
     */
    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public List<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }

    /**
     * Stores the caller's list reference, so edits made to that list later show through this
     * object.
     */
    public void setMentionedUsers(List<MentionedUser> mentionedUsers) {
        this.mentionedUsers = mentionedUsers;
    }
}
