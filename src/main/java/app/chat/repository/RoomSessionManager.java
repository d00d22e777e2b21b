package app.chat.repository;

import android.content.Context;

/**
 * Ends a room's session when the chat connection drops: the room is joined again, and synced,
 * once the connection is back.
 */
public class RoomSessionManager {
    private static final RoomSessionManager INSTANCE = new RoomSessionManager();

    public static RoomSessionManager getInstance() {
        return INSTANCE;
    }

    public void resetRoom(Context context, String roomId) {
        ChatRepository repository = ChatRepository.getInstance();
        if (roomId != null && roomId.equals(repository.roomId) && repository.socket != null) {
            repository.socket.once(io.socket.client.Socket.EVENT_CONNECT, args -> repository.startRoomSync(context, roomId));
        }
    }
}
