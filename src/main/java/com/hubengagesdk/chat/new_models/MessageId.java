package com.hubengagesdk.chat.new_models;

import java.util.List;

/**
 * The ids of the messages an answer is about.
 */
public class MessageId {
    public List<Integer> messageIds;

    public List<Integer> getMessageIds() {
        return messageIds;
    }
}
