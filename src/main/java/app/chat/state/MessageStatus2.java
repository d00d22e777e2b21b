package app.chat.state;

/**
 * What happened to the message the user sent.
 */
public enum MessageStatus2 {
    MESSAGE_SENT
}
