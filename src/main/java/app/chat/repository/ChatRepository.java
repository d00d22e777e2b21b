/*
 * Connects the app to the chat server and keeps the local message store in step with it. Socket
 * events and server answers are parsed, stored through write, and forwarded to the listener of the
 * room in view. write queues each change on RxJava's single scheduler, so changes apply in order.
 * connectSocket must run before registerSocketEvents and before any emit. startRoomSync sets the
 * room that join, the typing filters and received messages compare against. Reads of undelivered
 * and unread messages wait on historyStored, so they see a room's history only after it has been
 * stored.
 */
package app.chat.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.room.Room;

import com.hubengagesdk.base.model.UserData;
import com.hubengagesdk.chat.new_models.Message;
import com.hubengagesdk.chat.new_models.MessageHistory;
import com.hubengagesdk.chat.new_models.SendMessage;
import com.hubengagesdk.util.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.HubApplication;
import app.chat.listener.ChatEventListener;
import app.error.TypedException;
import app.network.JsonHolder;
import app.network.LikeApi;
import app.rx.Subscriptions;
import app.util.NumberUtils;
import chat.response.MessageHistoryResponse;
import chat.response.MessageIdResponse;
import chat.response.SendMessageResponse;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.CompletableSubject;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

/**
 * The chat connection (Socket.IO at the "chat_url" setting), the local message store and the
 * chat server calls; tells the open room's listener what happens. Store writes run one after
 * another on a single thread.
 */
public class ChatRepository {
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    static ChatRepository instance;

    /**
     * Every event handler calls this directly, so the room's screen has to set it before events
     * arrive.
     */
    public ChatEventListener listener;
    public Socket socket;
    public ChatDatabase database;
    /**
     * The room in view; set by startRoomSync and read by join and by the filters on incoming
     * events.
     */
    public String roomId;
    /**
     * Replaced by each startRoomSync and completed once that room's history has been stored.
     */
    public CompletableSubject historyStored = CompletableSubject.create();

    /**
     * synchronized, so two threads calling it at once still share one instance.
     */
    public static synchronized ChatRepository getInstance() {
        if (instance == null) {
            instance = new ChatRepository();
        }
        return instance;
    }

    public MessageDao messages() {
        if (database == null) {
            // Built on first use from the application instance, so HubApplication.onCreate must
            // already have run.
            database = Room.databaseBuilder(HubApplication.instance, ChatDatabase.class, "chat.db").build();
        }
        return database.messages();
    }

    private void write(Action action) {
        // Schedulers.single runs every write on one thread in submission order, so a later write
        // sees the earlier ones. Failures are logged, and the subscription is kept in
        // Subscriptions.
        Subscriptions.add(Completable.fromAction(action).subscribeOn(Schedulers.single()).subscribe(() -> { }, Utilities::Log));
    }

    public void setChatEventListener(ChatEventListener listener) {
        this.listener = listener;
    }

    public void connectSocket() throws Exception {
        // Only the first call connects; later calls keep the existing socket.
        if (socket == null) {
            IO.Options options = new IO.Options();
            // WebSocket only, with no polling transport; forceNew asks for a fresh manager instead
            // of a cached one.
            options.transports = new String[]{WebSocket.NAME};
            options.forceNew = true;
            // The URL comes from the settings; if the setting is absent, an empty string is used.
            socket = IO.socket(NumberUtils.settings(HubApplication.instance).getString("chat_url", ""), options);
            socket.connect();
        }
    }

    /**
     * The client sends what was emitted while it was disconnected before it tells of the
     * connection, so the join is emitted first: when the room opens, and again once disconnected.
     */
    public void registerSocketEvents() {
        // off removes every earlier handler, so calling this again does not register each handler
        // twice.
        socket.off();
        socket.on(Socket.EVENT_DISCONNECT, args -> {
            join();
            listener.resetRoomState();
        });
        // joined reaches onChatOpened without any room check.
        socket.on("joined", args -> listener.onChatOpened(args));
        socket.on("message", this::receive);
        socket.on("typing_start", args -> {
            // Typing events for any room other than roomId are dropped.
            if (inOpenRoom(args)) {
                listener.onTypingStart(args);
            }
        });
        socket.on("typing_end", args -> {
            if (inOpenRoom(args)) {
                listener.onTypingEnd(args);
            }
        });
        socket.on("message_read", args -> {
            // The store change is queued on the write thread while the listener is told at once,
            // so the screen may hear of it before the row changes.
            write(() -> messages().markRead(ids((JSONObject) args[0])));
            listener.onMessageRead(args);
        });
        socket.on("message_deleted", args -> {
            write(() -> messages().deleteByIds(ids((JSONObject) args[0])));
            listener.onMessageDeleted(args);
        });
    }

    private boolean inOpenRoom(Object... args) {
        return ((JSONObject) args[0]).optString("roomId").equals(roomId);
    }

    private static List<Integer> ids(JSONObject payload) throws Exception {
        JSONArray array = payload.getJSONArray("messageIds");
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            ids.add(array.getInt(i));
        }
        return ids;
    }

    /**
     * Stores a message the server sent: the user's own one gets its server id, another member's
     * is added, and one stored before with other content is marked updated; this device's
     * delivered and read marks stay. Only a message of the open room reaches its screen.
     */
    private void receive(Object... args) {
        // args[0] is the message JSON, either from the socket or re-serialised by applyHistory.
        MessageHistory received = JsonHolder.getInstance().fromJson(args[0].toString(), MessageHistory.class);
        received.setStatus(1);
        write(() -> {
            // A message without a server id has no stored copy to compare with.
            MessageHistory stored = received.getId() == null ? null : messages().byId(received.getId());
            if (stored != null) {
                received.delivered = stored.delivered;
                received.read = stored.read;
                received.updated = stored.updated;
            }
            // Computed after the copy above, so the stored flag does not carry over. It is true
            // only when a stored copy differs and another member sent it: an edited message from
            // someone else gives true, and the user's own echo gives false.
            received.updated = stored != null && !stored.equals(received) && received.senderId != NumberUtils.getUserId();
            messages().insert(received);
        });
        // Checked at once on the calling thread, before the queued write has run.
        if (received.roomId.equals(roomId)) {
            listener.onMessageReceived(args);
            listener.onLastMessageChanged(received.createdAt);
        }
    }

    /**
     * Does nothing until startRoomSync has set a room.
     */
    private void join() {
        if (roomId != null) {
            UserData user = NumberUtils.getUserData(HubApplication.instance);
            socket.emit("join", payload("roomId", roomId, "userId", user.getId(), "name", user.getName()));
        }
    }

    /**
     * Alternating keys and values; payload("roomId", "r1") gives {"roomId":"r1"}. Any failure is
     * logged, and the pairs put before it are kept.
     */
    private static JSONObject payload(Object... keysAndValues) {
        JSONObject payload = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                payload.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return payload;
    }

    public LiveData<PagedList<MessageHistory>> getChatMessagesFromRoom(Context context, String roomId) {
        // Pages of 30 messages without placeholders; the LiveData builds a new list when the
        // room's rows change.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(30).setEnablePlaceholders(false).build();
        return new LivePagedListBuilder<>(messages().messagesOf(roomId), config).build();
    }

    public void markRoomRead(JSONObject room) {
        socket.emit("mark_read", room);
    }

    public void clearUnreadCount(Context context, String roomId) {
        socket.emit("mark_read", payload("roomId", roomId));
    }

    /**
     * Joins the room and stores the messages the server has for it, as its answer's rules allow;
     * historyStored completes once they are stored.
     */
    public void startRoomSync(Context context, String roomId) {
        // roomId is set first, so join and the event filters use the new room.
        this.roomId = roomId;
        join();
        // Kept in a local variable so completion reaches this sync's subject even if a later sync
        // replaces the field.
        CompletableSubject stored = historyStored = CompletableSubject.create();
        // doFinally queues the completion through write after applyHistory has queued its store
        // writes, so historyStored completes only after they run, on success and on error alike.
        Subscriptions.add(LikeApi.getInstance().getRoomMessages(roomId, NumberUtils.getUserId())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> write(stored::onComplete))
                .subscribe(this::applyHistory, error -> listener.onError(error)));
    }

    public void applyHistory(MessageHistoryResponse response) throws Exception {
        // Checks run in order: refused permission, then errors, then a usable answer; only the
        // last case stores anything.
        if (!response.isAllowed()) {
            listener.onPermissionDenied();
        } else if (!noErrors(response.getErrors())) {
            listener.onError(new TypedException(response.getErrorMessage()));
        } else if (response.isUsableResponse()) {
            for (MessageHistory message : response.getMessages()) {
                // Each message goes through receive as JSON, so history follows the same merge
                // rules and listener calls as live messages.
                receive(JsonHolder.getInstance().toJson(message));
            }
        }
    }

    public void sendTypingStart(String roomId) {
        UserData user = NumberUtils.getUserData(HubApplication.instance);
        // Uses the roomId passed in, not the joined room.
        socket.emit("typing_start", payload("roomId", roomId, "userId", user.getId(), "name", user.getName()));
    }

    /**
     * Tells the server these messages reached this device; they are marked delivered once its
     * answer says so.
     */
    public void sendMessageIds(Context context, JSONObject messageIds) throws Exception {
        // The ack callback receives the server's answer; nothing is marked until that answer
        // arrives.
        socket.emit("delivered", new Object[]{messageIds}, answer -> acknowledged(answer, true));
    }

    /**
     * Tells the server the user has read these messages; they are marked read once its answer
     * says so.
     */
    public void sendReadIds(JSONObject messageIds) throws Exception {
        socket.emit("read", new Object[]{messageIds}, answer -> acknowledged(answer, false));
    }

    private void acknowledged(Object[] answer, boolean delivered) {
        MessageIdResponse response = JsonHolder.getInstance().fromJson(answer[0].toString(), MessageIdResponse.class);
        try {
            if (!response.isAllowed()) {
                listener.onPermissionDenied();
            } else if (!noErrors(response.errors)) {
                // Only the first error is reported.
                listener.onError(new TypedException(response.errors.get(0)));
            } else if (response.isUsableResponse()) {
                List<Integer> ids = response.getMessages().getMessageIds();
                // The ids are read on the socket thread, and the store is updated on the write
                // thread.
                write(() -> {
                    if (delivered) {
                        messages().markDelivered(ids);
                    } else {
                        messages().markRead(ids);
                    }
                });
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Both null and an empty list count as no errors.
     */
    private static boolean noErrors(List<String> errors) {
        return errors == null || errors.isEmpty();
    }

    public void deleteMessages(JSONObject messageIds) {
        // Only asks the server; rows leave the store when the server sends message_deleted.
        socket.emit("delete_messages", messageIds);
    }

    public void deleteLocalMessages(Long[] localMessageIds) {
        // Deletes by local id, the id a message has before confirm pairs it with a server id.
        write(() -> messages().deleteLocal(localMessageIds));
    }

    public Maybe<List<MessageHistory>> getUndeliveredMessages(String roomId, String userId) {
        // Waits on the current history subject. userId must parse as an int, or parseInt throws.
        return historyStored.andThen(messages().undelivered(roomId, Integer.parseInt(userId)));
    }

    public Maybe<List<MessageHistory>> getPendingMessages(String roomId, String userId, String[] types) {
        // Reads at once, without waiting for the history to be stored.
        return messages().pending(roomId, Integer.parseInt(userId), types);
    }

    public Maybe<List<MessageHistory>> getUpdatedMessages(String roomId, String userId, String[] types) {
        return messages().updated(roomId, Integer.parseInt(userId), types);
    }

    public Maybe<List<MessageHistory>> getUnreadMessages(String roomId, String userId) {
        return historyStored.andThen(messages().unread(roomId, Integer.parseInt(userId)));
    }

    public void clearRoomHistory(Context context, String roomId) {
        write(() -> messages().clearRoom(roomId));
    }

    public void saveMessage(Context context, MessageHistory message) {
        write(() -> messages().insert(message));
    }

    /**
     * Sends a message; the server's answer gives the stored message its server id.
     */
    public void emitMessage(JSONObject message, Message room) {
        // The ack arrives on the socket's thread; confirm then runs on the write thread and pairs
        // localMessageId with the server id.
        socket.emit("message", new Object[]{message}, answer -> {
            SendMessageResponse response = JsonHolder.getInstance().fromJson(answer[0].toString(), SendMessageResponse.class);
            try {
                if (!response.isAllowed()) {
                    listener.onPermissionDenied();
                } else if (!response.hasNoErrors()) {
                    listener.onError(new TypedException(response.getErrorMessage()));
                } else if (response.getMessages() != null) {
                    SendMessage sent = response.getMessages();
                    write(() -> messages().confirm(sent.localMessageId, sent.id));
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        });
    }
}
