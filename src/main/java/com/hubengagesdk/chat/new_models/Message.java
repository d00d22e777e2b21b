package com.hubengagesdk.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import app.network.JsonHolder;

/**
 * A chat room as the room list has it: its id, type ("group" or "individual"), name and when the
 * last message came. It travels in a Parcel as its JSON.
 */
public class Message implements Parcelable {
    public String roomId;
    public String roomType;
    public String name;
    public String lastSeen;

    public String getRoomId() {
        return roomId;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonHolder.getInstance().toJson(this));
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return JsonHolder.getInstance().fromJson(source.readString(), Message.class);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
