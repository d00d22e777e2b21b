/*
 * A Room entity for the message_history table, one row per message keyed by localMessageId.
 * Non-primitive fields such as user, attachment, URL preview and mentions go through Converters
 * when stored. Equality compares the JSON of both objects, while the hash uses only
 * localMessageId. setUser also copies the user's id into senderId, which keeps the two in step
 * only when that setter is used.
 */
package com.hubengagesdk.chat.new_models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.hubengagesdk.base.model.UserData;
import com.hubengagesdk.content.new_models.MentionedUser;
import com.hubengagesdk.socialfeed.newmodels.UrlPreview;

import java.util.List;

import app.chat.repository.Converters;
import app.network.JsonHolder;

/**
 * One chat message, as stored on this device: the local id it was made with, and the server's
 * id once the server has it. status is 2 while the server has not confirmed it, 1 after; updated
 * marks a message the server changed since it was stored.
 */
@Entity(tableName = "message_history")
@TypeConverters(Converters.class)
public class MessageHistory {
    /**
     * autoGenerate is not set, so the creating code must assign this before insert, and two
     * messages given the same value clash on insert.
     */
    @PrimaryKey
    public long localMessageId;
    /**
     * Boxed so it can be null, unlike localMessageId.
     */
    public Integer id;
    /**
     * Room treats this column as non-null; the empty default lets a fresh instance meet that
     * before setRoomId is called.
     */
    @NonNull
    public String roomId = "";
    public String roomType;
    public String type;
    public String message;
    public String rawMessage;
    public String createdAt;
    public int status;
    public String thumbnail;
    /**
     * Follows user only through setUser; assigning the user field directly leaves it unchanged.
     */
    public int senderId;
    public UserData user;
    public Attachment attachment;
    public UrlPreview urlPreview;
    public List<MentionedUser> mentionedUsers;
    public boolean delivered;
    public boolean read;
    public boolean updated;

    public long getLocalMessageId() {
        return localMessageId;
    }

    public void setLocalMessageId(long localMessageId) {
        this.localMessageId = localMessageId;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Returns the same field as getId.
     */
    public Integer getMessageId() {
        return id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
        // user must not be null here, because its id is read at once.
        senderId = user.getId();
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public UrlPreview getUrlPreview() {
        return urlPreview;
    }

    public void setUrlPreview(UrlPreview urlPreview) {
        this.urlPreview = urlPreview;
    }

    public List<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }

    public void setMentionedUsers(List<MentionedUser> mentionedUsers) {
        this.mentionedUsers = mentionedUsers;
    }

    /**
     * Equal when every field is, so that a changed message is redrawn.
     */
    @Override
    public boolean equals(Object o) {
        // Both objects are rendered to JSON and the strings compared, so a difference in any
        // serialized field, such as status or read, makes them unequal.
        return o instanceof MessageHistory && JsonHolder.getInstance().toJson(this).equals(JsonHolder.getInstance().toJson(o));
    }

    @Override
    public int hashCode() {
        // Hashes only localMessageId, so changing other fields does not move the object within a
        // hash-based set.
        return Long.hashCode(localMessageId);
    }
}
