/*
 * Callbacks from the chat repository to the screen of the open room. Most receive the raw
 * Socket.IO event arguments; the two that may throw are only called inside try blocks or error
 * handlers.
 */
package app.chat.listener;

/**
 * What the chat connection reports to the open room's screen.
 */
public interface ChatEventListener {
    void onMessageReceived(Object... args);

    void onMessageRead(Object... args);

    void onTypingStart(Object... args);

    void onTypingEnd(Object... args);

    void onUserJoined(Object... args);

    void onUserLeft(Object... args);

    void onMessageDeleted(Object... args);

    void onRoomClosed(Object... args);

    void onRoomUpdated(Object... args);

    void onChatOpened(Object... args);

    void onError(Throwable throwable) throws Exception;

    void onPermissionDenied() throws Exception;

    void onLastMessageChanged(String lastSeenDate);

    void resetRoomState();
}
