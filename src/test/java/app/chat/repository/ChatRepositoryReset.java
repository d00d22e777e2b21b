package app.chat.repository;

/**
 * Test helper: forgets the chat connection and store of the test before.
 */
public final class ChatRepositoryReset {

    private ChatRepositoryReset() {
    }

    public static void reset() {
        if (ChatRepository.instance != null && ChatRepository.instance.socket != null) {
            ChatRepository.instance.socket.off();
            ChatRepository.instance.socket.disconnect();
        }
        ChatRepository.instance = null;
    }
}
