package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hubengagesdk.base.model.UserData;

import app.network.ApiClient;

/**
 * The signed-in user and the app's stored flags, kept in the app's settings.
 */
public class NumberUtils {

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
