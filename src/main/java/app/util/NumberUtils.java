package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hubengagesdk.base.model.UserData;

import app.HubApplication;
import app.network.ApiClient;

/**
 * The signed-in user and the app's stored flags, kept in the app's settings.
 */
public class NumberUtils {
    /**
     * Set while picked media is being turned into messages.
     */
    public static boolean mediaSending;
    /**
     * The id of the audio message playing.
     */
    public static int currentPlaybackId;

    public static int toInt(String number) {
        return Integer.parseInt(number);
    }

    /**
     * The signed-in user's id, from the setting "user_id".
     */
    public static int getUserId() {
        return getStoredUserId(HubApplication.instance);
    }

    public static int getStoredUserId(Context context) {
        return settings(context).getInt("user_id", 0);
    }

    public static SharedPreferences settings(Context context) {
        return context.getSharedPreferences(ApiClient.SETTINGS, Context.MODE_PRIVATE);
    }

    public static void saveFlag(Context context, String key, boolean value) {
        settings(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The signed-in user, from the settings "user_id" and "user_name".
     */
    public static UserData getUserData(Context context) {
        UserData user = new UserData();
        user.setId(settings(context).getInt("user_id", 0));
        user.setName(settings(context).getString("user_name", ""));
        return user;
    }
}
