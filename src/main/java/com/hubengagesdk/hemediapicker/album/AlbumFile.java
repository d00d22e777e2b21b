package com.hubengagesdk.hemediapicker.album;

import com.hubengagesdk.content.new_models.MentionedUser;

import java.util.ArrayList;
import java.util.List;

/**
 * A picked image or video: where it is, what it is (media type 1 image, 2 video, 3 GIF, 0 other),
 * its size, duration and thumbnail, whether a filter disabled it, and its caption and mentions.
 */
public class AlbumFile {
    public long id;
    public String path;
    public String sourcePath;
    public String bucketName;
    public String mimeType;
    public String extension;
    public long addDate;
    public long size;
    public int mediaType;
    public long duration;
    public int mediaDuration;
    public boolean disable;
    public boolean checked = true;
    public String thumbPath;
    public String caption;
    public String rawCaption;
    public List<MentionedUser> mentionedUsers = new ArrayList<>();

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The path the file was picked at; setOriginalPath and setSourcePath both record it.
     */
    public void setOriginalPath(String path) {
        sourcePath = path;
    }

    public void setSourcePath(String path) {
        sourcePath = path;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The playing time MediaPlayer reports; setPlaybackDuration and setMediaDuration both record it.
     */
    public void setPlaybackDuration(int duration) {
        mediaDuration = duration;
    }

    public void setMediaDuration(int duration) {
        mediaDuration = duration;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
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
