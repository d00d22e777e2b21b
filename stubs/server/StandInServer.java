package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server: its REST API, on 127.0.0.1 at a free port, keeping in
 * memory what it is sent and answering from that. Answers come in the app's envelope
 * {"success", "data", "errorMessage"}. Its feed is what addFeed was given, in that order.
 * <ul>
 * <li>GET /feed?page=N: the N-th page (from 1) of PAGE_SIZE entries, empty past the end.</li>
 * <li>GET /contents/{id}: one content.</li>
 * <li>POST /contents/{id}/like {"like": bool}: likes or unlikes, refused where the content's
 * permissions say canLike false.</li>
 * <li>GET /social?key=K&page=N: a page of the social posts, newest first, whose text holds K
 * (ignoring case; all for an empty K), as {"posts": [...]}.</li>
 * <li>POST /social {post}: adds a post (given the next id); DELETE /social/{id} removes one;
 * POST /social/{id}/flag flags one; each answers the post.</li>
 * <li>GET /social/{id}/translation?language=L: stands in for a translation service: the post's
 * text marked with the language, "[L] text".</li>
 * <li>GET /chat/rooms/{id}/messages?userId=N, GET /chat/rooms/{id}/participants and
 * GET /preview?url=U: the REST side of the chat server given to it (see ChatServer).</li>
 * <li>POST /files?name=N (the file's bytes): keeps the file and answers the URL it is served at,
 * GET /files/{n}/N.</li>
 * <li>GET /profile: the user's profile, {"attributes": [...], "groups": [...]}, as setProfile gave it.</li>
 * <li>POST /profile/attributes [...]: replaces the profile's attributes.</li>
 * <li>DELETE /profile/groups/{id}: removes one of the user's groups; answers the groups left.</li>
 * </ul>
 */
public final class StandInServer implements AutoCloseable {
    public static final int PAGE_SIZE = 10;

    private static final Pattern CONTENT = Pattern.compile("/contents/(\\d+)(/like)?");
    private static final Pattern POST = Pattern.compile("/social/(\\d+)(/flag|/translation)?");
    private static final Pattern ROOM = Pattern.compile("/chat/rooms/([^/]+)/(messages|participants)");
    private static final Pattern GROUP = Pattern.compile("/profile/groups/(\\d+)");

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final List<JsonObject> feed = new ArrayList<>();
    private final Map<Integer, JsonObject> contents = new HashMap<>();
    private final List<JsonObject> posts = new ArrayList<>();
    private final List<byte[]> files = new ArrayList<>();
    private JsonObject profile = new JsonObject();
    private int failures;
    private int lastPostId;
    /**
     * The chat server whose REST calls this one answers.
     */
    public ChatServer chat;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * The next count requests fail with HTTP 503, as when the server is down.
     */
    public synchronized void failNext(int count) {
        failures = count;
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        JsonElement body = "POST".equals(method) && !path.equals("/files")
                ? gson.fromJson(new String(raw, StandardCharsets.UTF_8), JsonElement.class)
                : null;
        if (failures > 0) {
            failures--;
            send(exchange, 503, null);
            return;
        }
        Matcher content = CONTENT.matcher(path);
        Matcher group = GROUP.matcher(path);
        Matcher post = POST.matcher(path);
        Matcher room = ROOM.matcher(path);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.equals("/files") && "POST".equals(method)) {
            files.add(raw);
            send(exchange, 200, success(new JsonPrimitive(baseUrl() + "files/" + files.size() + "/" + query.get("name"))));
        } else if (path.startsWith("/files/")) {
            int id = Integer.parseInt(path.split("/")[2]);
            byte[] file = id <= files.size() ? files.get(id - 1) : new byte[0];
            exchange.sendResponseHeaders(id <= files.size() ? 200 : 404, file.length == 0 ? -1 : file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
        } else if (path.equals("/feed")) {
            send(exchange, 200, success(page(feed, Integer.parseInt(query.get("page")))));
        } else if (path.equals("/social") && "POST".equals(method)) {
            send(exchange, 200, success(addPost(body.getAsJsonObject())));
        } else if (path.equals("/social")) {
            JsonObject answer = new JsonObject();
            answer.add("posts", page(postsWith(query.get("key")), Integer.parseInt(query.get("page"))));
            send(exchange, 200, success(answer));
        } else if (post.matches()) {
            send(exchange, 200, post(Integer.parseInt(post.group(1)), method, post.group(2), query.get("language")));
        } else if (content.matches()) {
            JsonObject found = contents.get(Integer.parseInt(content.group(1)));
            if (found == null) {
                send(exchange, 200, failure("No content " + content.group(1)));
            } else if (content.group(2) == null) {
                send(exchange, 200, success(found));
            } else {
                send(exchange, 200, like(found, body.getAsJsonObject().get("like").getAsBoolean()));
            }
        } else if (room.matches() && room.group(2).equals("messages")) {
            send(exchange, 200, chat.roomMessages(room.group(1), Integer.parseInt(query.get("userId"))));
        } else if (room.matches()) {
            send(exchange, 200, success(chat.participants(room.group(1))));
        } else if (path.equals("/preview")) {
            JsonObject preview = ChatServer.preview(query.get("url"));
            send(exchange, 200, preview == null ? failure("Not a link: " + query.get("url")) : success(preview));
        } else if (path.equals("/profile")) {
            send(exchange, 200, success(profile));
        } else if (path.equals("/profile/attributes")) {
            profile.add("attributes", body);
            send(exchange, 200, success(body));
        } else if (group.matches() && "DELETE".equals(method)) {
            send(exchange, 200, deleteGroup(Integer.parseInt(group.group(1))));
        } else {
            send(exchange, 404, null);
        }
    }

    /**
     * Appends one feed entry (JSON); the contents it carries become known by their id.
     */
    public synchronized void addFeed(String json) {
        JsonObject entry = gson.fromJson(json, JsonObject.class);
        if (entry.has("content")) {
            entry.add("content", known(entry.getAsJsonObject("content")));
        }
        if (entry.has("contents")) {
            JsonArray list = new JsonArray();
            for (JsonElement each : entry.getAsJsonArray("contents")) {
                list.add(known(each.getAsJsonObject()));
            }
            entry.add("contents", list);
        }
        feed.add(entry);
    }

    /**
     * The user's profile (JSON): {"attributes": [...], "groups": [...]}.
     */
    public synchronized void setProfile(String json) {
        profile = gson.fromJson(json, JsonObject.class);
    }

    public synchronized JsonObject profile() {
        return profile.deepCopy();
    }

    private JsonObject deleteGroup(int id) {
        JsonArray groups = profile.getAsJsonArray("groups");
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getAsJsonObject().get("id").getAsInt() == id) {
                groups.remove(i);
                return success(groups);
            }
        }
        return failure("No group " + id);
    }

    private JsonObject known(JsonObject content) {
        return contents.computeIfAbsent(content.get("id").getAsInt(), id -> content);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        return query;
    }

    private static JsonArray page(List<JsonObject> all, int page) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            data.add(all.get(i));
        }
        return data;
    }

    /**
     * Adds one social post (JSON) as the newest, giving it the next id.
     */
    public synchronized JsonObject addPost(JsonObject post) {
        post.addProperty("id", ++lastPostId);
        posts.add(0, post);
        return post;
    }

    public synchronized void addPost(String json) {
        addPost(gson.fromJson(json, JsonObject.class));
    }

    private List<JsonObject> postsWith(String key) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : posts) {
            if (post.get("text").getAsString().toLowerCase().contains(key.toLowerCase())) {
                found.add(post);
            }
        }
        return found;
    }

    private JsonObject post(int id, String method, String action, String language) {
        for (JsonObject post : posts) {
            if (post.get("id").getAsInt() != id) {
                continue;
            }
            if ("DELETE".equals(method)) {
                posts.remove(post);
            } else if ("/flag".equals(action)) {
                post.addProperty("flagged", true);
            } else if ("/translation".equals(action)) {
                JsonObject translation = new JsonObject();
                translation.addProperty("language", language);
                translation.addProperty("text", "[" + language + "] " + post.get("text").getAsString());
                return success(translation);
            }
            return success(post);
        }
        return failure("No post " + id);
    }

    private JsonObject like(JsonObject content, boolean like) {
        JsonObject permissions = content.getAsJsonObject("permissions");
        if (permissions != null && permissions.has("canLike") && !permissions.get("canLike").getAsBoolean()) {
            return failure("Liking this content is not allowed");
        }
        boolean liked = content.has("liked") && content.get("liked").getAsBoolean();
        int count = content.has("likesCount") ? content.get("likesCount").getAsInt() : 0;
        if (liked != like) {
            content.addProperty("liked", like);
            content.addProperty("likesCount", count + (like ? 1 : -1));
        }
        return success(content);
    }

    private static JsonObject success(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("errorMessage", message);
        return answer;
    }

    private void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
