package server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the app's chat server: Socket.IO (netty-socketio) on 127.0.0.1 at a free port,
 * keeping its rooms and their messages in memory. Rooms and their members are given with
 * addRoom. Events from a client: "join" {roomId, userId, name} (answered "joined" when a member),
 * "message" (stored with the next id and its sender, sent to the whole room as "message"; a media
 * message "app:///?type=URL" gets that URL as its attachment's; mentions of users it has no
 * name for are left out; answered with {localMessageId, id}, or refused outside the client's room),
 * "typing_start"/"typing_end" (sent to the other members), "delivered" and "read" {messageIds}
 * (recorded and answered with the ids the room holds; "read" is sent to the room as
 * "message_read"), "mark_read" {roomId}, and
 * "delete_messages" {messageIds} (removed, sent to the room as "message_deleted"). Its REST side,
 * served by StandInServer: a room's messages for a user, its participants, and link previews.
 */
public final class ChatServer implements AutoCloseable {
    private final Gson gson = new Gson();
    private final SocketIOServer socket;
    private final int port;
    private final Map<String, Map<Integer, String>> rooms = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> messages = new LinkedHashMap<>();
    public final List<String> received = new ArrayList<>();
    private int nextId = 1;

    @SuppressWarnings("unchecked")
    private ChatServer() throws IOException {
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        socket = new SocketIOServer(config);
        socket.addEventListener("join", Map.class, (client, data, ack) -> join(client, data));
        socket.addEventListener("message", Map.class, (client, data, ack) -> ack.sendAckData(message(client, data)));
        socket.addEventListener("typing_start", Map.class, (client, data, ack) -> toOthers(client, "typing_start", data));
        socket.addEventListener("typing_end", Map.class, (client, data, ack) -> toOthers(client, "typing_end", data));
        socket.addEventListener("delivered", Map.class, (client, data, ack) -> {
            record(client, "delivered", data);
            ack.sendAckData(held(client, data));
        });
        socket.addEventListener("mark_read", Map.class, (client, data, ack) -> record(client, "mark_read", data));
        socket.addEventListener("read", Map.class, (client, data, ack) -> {
            record(client, "read", data);
            ack.sendAckData(held(client, data));
            socket.getRoomOperations(roomOf(client)).sendEvent("message_read", data);
        });
        socket.addEventListener("delete_messages", Map.class, (client, data, ack) -> {
            record(client, "delete_messages", data);
            synchronized (this) {
                List<Object> ids = (List<Object>) data.get("messageIds");
                messages.get(roomOf(client)).removeIf(m -> ids.contains(m.get("id").getAsInt()));
            }
            socket.getRoomOperations(roomOf(client)).sendEvent("message_deleted", data);
        });
        socket.start();
    }

    public static ChatServer start() throws IOException {
        return new ChatServer();
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    /**
     * A room and its members, as JSON [{"id": 1, "name": "Ann"}, ...].
     */
    public synchronized void addRoom(String roomId, String membersJson) {
        Map<Integer, String> members = new LinkedHashMap<>();
        for (JsonElement member : gson.fromJson(membersJson, JsonArray.class)) {
            members.put(member.getAsJsonObject().get("id").getAsInt(), member.getAsJsonObject().get("name").getAsString());
        }
        rooms.put(roomId, members);
        messages.put(roomId, new ArrayList<>());
    }

    private synchronized void record(SocketIOClient client, String event, Map<?, ?> data) {
        received.add(event + " " + client.get("userId") + " " + gson.toJson(data));
    }

    private void join(SocketIOClient client, Map<?, ?> data) {
        String roomId = (String) data.get("roomId");
        int userId = ((Number) data.get("userId")).intValue();
        Map<Integer, String> members;
        synchronized (this) {
            members = rooms.get(roomId);
        }
        if (members != null && members.containsKey(userId)) {
            client.set("roomId", roomId);
            client.set("userId", userId);
            client.joinRoom(roomId);
            client.sendEvent("joined", data);
        }
    }

    private static String roomOf(SocketIOClient client) {
        return client.get("roomId");
    }

    private void toOthers(SocketIOClient client, String event, Map<?, ?> data) {
        socket.getRoomOperations(roomOf(client)).sendEvent(event, client, data);
    }

    /**
     * Answers {"data", "errors", "permission"}: allowed when the client has joined the room (a
     * room at all), with the data given.
     */
    private Map<?, ?> answer(SocketIOClient client, String roomId, JsonElement data) {
        JsonObject answer = new JsonObject();
        JsonArray errors = new JsonArray();
        JsonObject permission = new JsonObject();
        permission.addProperty("allowed", roomId.equals(roomOf(client)));
        if (rooms.containsKey(roomId)) {
            answer.add("permission", permission);
        } else {
            errors.add("No room " + roomId);
        }
        answer.add("data", data);
        answer.add("errors", errors);
        return gson.fromJson(answer, Map.class);
    }

    /**
     * The answer to "delivered" and "read": of the ids given, those the client's room holds.
     */
    @SuppressWarnings("unchecked")
    private synchronized Map<?, ?> held(SocketIOClient client, Map<?, ?> data) {
        String roomId = roomOf(client) == null ? "" : roomOf(client);
        JsonArray ids = new JsonArray();
        for (Object id : (List<Object>) data.get("messageIds")) {
            if (messages.getOrDefault(roomId, List.of()).stream().anyMatch(m -> m.get("id").getAsInt() == ((Number) id).intValue())) {
                ids.add(((Number) id).intValue());
            }
        }
        JsonObject held = new JsonObject();
        held.add("messageIds", ids);
        return answer(client, roomId, held);
    }

    /**
     * Stores and sends a message of the client's room; answers the id it got for the message's
     * localMessageId, or why it was not sent.
     */
    private Map<?, ?> message(SocketIOClient client, Map<?, ?> data) {
        JsonObject message = gson.toJsonTree(data).getAsJsonObject();
        String roomId = message.get("roomId").getAsString();
        JsonObject sent = new JsonObject();
        synchronized (this) {
            if (!roomId.equals(roomOf(client))) {
                return answer(client, roomId, null);
            }
            Map<Integer, String> members = rooms.get(roomId);
            int userId = client.get("userId");
            message.addProperty("id", nextId++);
            message.addProperty("createdAt", now());
            message.addProperty("senderId", userId);
            JsonObject user = new JsonObject();
            user.addProperty("id", userId);
            user.addProperty("name", members.get(userId));
            message.add("user", user);
            if (message.has("urlPreview")) {
                message.add("urlPreview", gson.fromJson(message.get("urlPreview").getAsString(), JsonObject.class));
            }
            JsonArray mentioned = new JsonArray();
            if (message.has("mentionUsers")) {
                for (JsonElement id : message.getAsJsonArray("mentionUsers")) {
                    if (!members.containsKey(id.getAsInt())) {
                        continue;
                    }
                    JsonObject mention = new JsonObject();
                    mention.addProperty("userId", id.getAsInt());
                    mention.addProperty("firstName", members.get(id.getAsInt()));
                    mentioned.add(mention);
                }
            }
            message.add("mentionedUsers", mentioned);
            JsonObject attachment = new JsonObject();
            attachment.add("text", message.has("caption") ? message.get("caption") : message.get("message"));
            String text = message.get("message").getAsString();
            if (text.startsWith("app:///?")) {
                attachment.addProperty("url", text.substring(text.indexOf('=') + 1));
            }
            message.add("attachment", attachment);
            messages.get(roomId).add(message);
            received.add("message " + userId + " " + message);
            sent.add("localMessageId", message.get("localMessageId"));
            sent.add("id", message.get("id"));
        }
        socket.getRoomOperations(roomId).sendEvent("message", gson.fromJson(message, Map.class));
        return answer(client, roomId, sent);
    }

    private static String now() {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(new Date());
    }

    /**
     * A room's messages as the user may see them: {"data", "errors", "permission"}.
     */
    synchronized JsonObject roomMessages(String roomId, int userId) {
        JsonObject answer = new JsonObject();
        JsonArray errors = new JsonArray();
        JsonObject permission = new JsonObject();
        JsonArray data = new JsonArray();
        if (!rooms.containsKey(roomId)) {
            errors.add("No room " + roomId);
        } else if (rooms.get(roomId).containsKey(userId)) {
            permission.addProperty("allowed", true);
            messages.get(roomId).forEach(data::add);
        } else {
            permission.addProperty("allowed", false);
        }
        answer.add("data", data);
        answer.add("errors", errors);
        if (rooms.containsKey(roomId)) {
            answer.add("permission", permission);
        }
        return answer;
    }

    synchronized JsonArray participants(String roomId) {
        JsonArray users = new JsonArray();
        rooms.getOrDefault(roomId, Map.of()).forEach((id, name) -> {
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("name", name);
            user.addProperty("firstName", name);
            users.add(user);
        });
        return users;
    }

    /**
     * A link's preview, read from the link itself: its host as the title, its path as the
     * description; null for what is not a link.
     */
    static JsonObject preview(String url) {
        try {
            URI uri = new URI(url.contains("://") ? url : "http://" + url);
            if (uri.getHost() == null) {
                return null;
            }
            JsonObject preview = new JsonObject();
            preview.addProperty("url", url);
            preview.addProperty("title", uri.getHost());
            preview.addProperty("description", uri.getPath());
            return preview;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void close() {
        socket.stop();
    }
}
