package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hubengagesdk.chat.new_models.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.chat.ui.ChatActivity;
import app.util.NumberUtils;
import server.ChatServer;
import server.StandInServer;

/**
 * The README's start command: starts the stand-in server with the app's setting pointed at it,
 * gives it the feed of -Dfeed (a file of JSON feed entries, one a line) and the profile of -Dprofile
 * (a JSON file; samples of both by default), starts the chat server with the room of -Droom (a
 * JSON file: the room and its "members"; a sample by default) for the chat screen, starts
 * the screen named by -Dscreen (a manifest activity, by its simple or full class name; the launcher
 * by default) under Robolectric and prints the views it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenStart {

    @Test
    public void start() throws Exception {
        StandInServer server = Screens.startServer();
        String feed = System.getProperty("feed");
        for (String entry : read(feed, "feed.jsonl").split("\n")) {
            server.addFeed(entry);
        }
        server.setProfile(read(System.getProperty("profile"), "profile.json"));
        android.content.Context context = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("screen",
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        Class<? extends Activity> screenClass = null;
        for (ActivityInfo info : activities) {
            if (info.name.equals(screen) || info.name.endsWith("." + screen)) {
                screenClass = Class.forName(info.name).asSubclass(Activity.class);
            }
        }
        if (screenClass == null) {
            throw new IllegalArgumentException("No screen named '" + screen + "'");
        }
        Intent intent = new Intent(context, screenClass);
        ChatServer chat = null;
        if (screenClass == ChatActivity.class) {
            chat = ChatServer.start();
            server.chat = chat;
            JsonObject room = new Gson().fromJson(read(System.getProperty("room"), "room.json"), JsonObject.class);
            chat.addRoom(room.get("roomId").getAsString(), room.get("members").toString());
            NumberUtils.settings(context).edit().putString("chat_url", chat.url())
                    .putInt("user_id", 1).putString("user_name", "Me").commit();
            intent.putExtra("extra_para_message", new Gson().fromJson(room, Message.class))
                    .putExtra("LAST_SEEN_DATE", room.get("lastSeen").getAsString());
        }
        Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        System.out.println("Screen " + screenClass.getName());
        print(activity.findViewById(android.R.id.content), "");
        server.close();
        if (chat != null) {
            chat.close();
        }
    }

    private String read(String file, String sample) throws Exception {
        return file == null
                ? new String(getClass().getResourceAsStream("/start/" + sample).readAllBytes(), StandardCharsets.UTF_8)
                : Files.readString(Paths.get(file));
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
