package com.hubengagesdk.chat.new_models;

/**
 * The status of one message: delivered to and read by the other members.
 */
public class MessageStatus {
    public int messageId;
    public boolean delivered;
    public boolean read;
}
