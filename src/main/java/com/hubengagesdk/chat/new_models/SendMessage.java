package com.hubengagesdk.chat.new_models;

/**
 * The server's answer to a sent message: the id it gave the local message.
 */
public class SendMessage {
    public long localMessageId;
    public int id;
}
