package app.network;

import com.google.gson.Gson;

/**
 * The one Gson instance the app reads and writes JSON with.
 */
public class JsonHolder {
    private static final JsonHolder INSTANCE = new JsonHolder();

    public final Gson gson = new Gson();

    public static JsonHolder getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
