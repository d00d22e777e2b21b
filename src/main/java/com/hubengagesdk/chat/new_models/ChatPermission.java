package com.hubengagesdk.chat.new_models;

/**
 * Whether the user may take part in the room.
 */
public class ChatPermission {
    public boolean allowed;

    public boolean isAllowed() {
        return allowed;
    }
}
