/*
 * Holds one content item's fields as the server's JSON fills them, with nested Video and
 * Permissions types. The lists and permissions start non-null, and every permission defaults to
 * allowed. A field left unset by JsonHolder therefore reads as empty or allowed. The object
 * crosses a Parcel as one JSON string: writeToParcel writes it and CREATOR parses it back, so both
 * directions depend on JsonHolder.
 */
package com.hubengagesdk.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.hubengagesdk.base.model.UserData;
import com.hubengagesdk.socialfeed.models.LinkData;

import java.util.ArrayList;
import java.util.List;

import app.network.JsonHolder;

/**
 * A content item (article or media) as the server sends it. It travels in a Parcel as its JSON.
 */
public class Content implements Parcelable {
    public int id;
    public int type;
    public String header;
    public UserData author;
    public String time;
    public String title;
    public String description;
    public List<String> tags = new ArrayList<>();
    public String category;
    public String status;
    public int readCount;
    public String thumbnail;
    public Video video;
    public boolean liked;
    public int likesCount;
    public List<Comment> comments = new ArrayList<>();
    public Permissions permissions = new Permissions();
    public String footer;
    /**
     * The real URLs of the description's links, by their order in the text.
     */
    public LinkData linkData = new LinkData();
    /**
     * With a serializer that skips transient fields, a parcelled copy comes back with loading
     * false.
     */
    public transient boolean loading;

    public static class Video {
        public String url;

        public String getUrl() {
            return url;
        }
    }

    public static class Permissions {
        public boolean canLike = true;
        public boolean canComment = true;
        public boolean canViewComment = true;

        public boolean canLike() {
            return canLike;
        }
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public UserData getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public Video getVideo() {
        return video;
    }

    public boolean isLiked() {
        return liked;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    /**
     * A raw List of Comment, so callers must cast each element.
     */
    public List getComments() {
        return comments;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, nested lists included, becomes one string; flags are ignored.
        dest.writeString(JsonHolder.getInstance().toJson(this));
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel source) {
            // Reads back the single string that writeToParcel wrote and parses it into a new
            // Content object.
            return JsonHolder.getInstance().fromJson(source.readString(), Content.class);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
