package app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.chat.repository.ChatRepositoryReset;
import app.network.ApiClient;
import server.ChatServer;
import server.StandInServer;

/**
 * Test helpers: the stand-in server with the app's setting pointed at it, and waiting for the
 * main looper to deliver what the server answered.
 */
public final class Screens {

    private Screens() {
    }

    public static StandInServer startServer() throws IOException {
        StandInServer server = StandInServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences(ApiClient.SETTINGS, Context.MODE_PRIVATE)
                .edit().putString(ApiClient.BASE_URL_KEY, server.baseUrl()).commit();
        return server;
    }

    /**
     * The REST and chat stand-ins of a chat test class; the chat server takes seconds to stop, so
     * a class shares one.
     */
    public static StandInServer startChatServers() throws IOException {
        StandInServer rest = StandInServer.start();
        rest.chat = ChatServer.start();
        return rest;
    }

    public static void stopChatServers(StandInServer rest) {
        rest.chat.close();
        rest.close();
    }

    /**
     * Points the app at the servers, signed in as member 1 "Me", with no chat connection or file
     * roots left from the test before.
     */
    public static void signInToChat(StandInServer rest) throws Exception {
        ChatRepositoryReset.reset();
        forgetFileProviderRoots();
        RuntimeEnvironment.getApplication().getSharedPreferences(ApiClient.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(ApiClient.BASE_URL_KEY, rest.baseUrl()).putString("chat_url", rest.chat.url())
                .putInt("user_id", 1).putString("user_name", "Me").commit();
    }

    /**
     * FileProvider keeps the file roots of the first app it served in a static cache; each test
     * has an app of its own.
     */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 10 s");
    }
}
