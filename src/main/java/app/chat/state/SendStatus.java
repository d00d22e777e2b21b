package app.chat.state;

/**
 * What happened to the message the user sent.
 */
public enum SendStatus {
    MESSAGE_SENT
}
