/*
 * Exercises ChatActivity against the shared REST and chat servers. Each test signs in as member 1
 * and gets a fresh five-member room, and the chat server's received log is cleared under its lock.
 * Other members join through member() as separate socket.io clients that record what they receive.
 * Tests then wait on the screen's adapter and header and on the server's log. After each test, its
 * members' sockets are disconnected and the repository is reset.
 */
package app.chat.ui;

import static app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hubengagesdk.chat.new_models.Message;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.R;
import app.Screens;
import app.chat.repository.ChatRepository;
import app.chat.repository.ChatRepositoryReset;
import app.chat.state.SendStatus;
import app.chat.typing.TypingState;
import app.network.ApiClient;
import io.reactivex.schedulers.Schedulers;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;
import server.ChatServer;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private static StandInServer rest;
    private static ChatServer chat;
    private static int rooms;
    /**
     * Sockets opened by member() in this test; tearDown disconnects each one.
     */
    private final List<Socket> members = new ArrayList<>();
    private String room;

    @BeforeClass
    public static void startServers() throws Exception {
        rest = Screens.startChatServers();
        chat = rest.chat;
    }

    @AfterClass
    public static void stopServers() {
        Screens.stopChatServers(rest);
    }

    @Before
    public void setUp() throws Exception {
        Screens.signInToChat(rest);
        room = "room" + ++rooms;
        chat.addRoom(room, "[{'id':1,'name':'Me'},{'id':2,'name':'Bob'},{'id':3,'name':'Cy'},{'id':4,'name':'Ann'},{'id':5,'name':'Anna'}]");
        // count reads received under the chat server's lock, so clearing takes the same lock.
        synchronized (chat) {
            chat.received.clear();
        }
    }

    @After
    public void tearDown() {
        members.forEach(Socket::disconnect);
        ChatRepositoryReset.reset();
    }

    /**
     * Another member of the room, connected as its own client; what it receives lands in events.
     */
    private Socket member(int id, String name, List<String> events) throws Exception {
        IO.Options options = new IO.Options();
        // WebSocket only, and forceNew gives each member its own connection instead of a shared
        // manager for the same URL.
        options.transports = new String[]{WebSocket.NAME};
        options.forceNew = true;
        Socket socket = IO.socket(chat.url(), options);
        for (String event : new String[]{"message", "typing_start", "message_deleted", "joined"}) {
            socket.on(event, args -> events.add(event + " " + args[0]));
        }
        socket.connect();
        // Join is sent after connect, and the test waits for "joined" so that later emits come
        // from a member already in the room.
        socket.emit("join", new JSONObject().put("roomId", room).put("userId", id).put("name", name));
        members.add(socket);
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("joined")));
        return socket;
    }

    private ChatActivity open(String roomType) {
        Message message = new Message();
        message.roomId = room;
        message.roomType = roomType;
        message.lastSeen = "2026-12-16T10:05:00Z";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("extra_para_message", message).putExtra("LAST_SEEN_DATE", "2026-12-16T10:05:00Z");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /**
     * Scrolls and idles so the row gets laid out. It returns null while the row has no view, which
     * lets waitFor callers keep retrying.
     */
    private static String row(ChatActivity activity, int position, int view) {
        activity.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.messageList).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.messageList)).getLayoutManager().findViewByPosition(position);
        return row == null ? null : ((TextView) row.findViewById(view)).getText().toString();
    }

    private boolean received(String start) {
        return count(start) > 0;
    }

    private long count(String start) {
        synchronized (chat) {
            return chat.received.stream().filter(e -> e.startsWith(start)).count();
        }
    }

    private static void settle() throws InterruptedException {
        // Gives the network half a second and then drains the main looper, before asserting that
        // nothing further arrived.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openingARoomShowsItsHistoryAndAcknowledgesIt() throws Exception {
        List<String> bob = new CopyOnWriteArrayList<>();
        // Bob posts before the screen opens; @{1} names the signed-in member and @{4 you} does not
        // have the plain id form.
        member(2, "Bob", bob).emit("message", new JSONObject().put("roomId", room).put("type", "text")
                .put("message", "Hi @{1} @{4 you}").put("localMessageId", 5).put("mentionUsers", new org.json.JSONArray().put(1)));
        waitFor(() -> bob.stream().anyMatch(e -> e.startsWith("message")));

        ChatActivity first = open("group");
        // Expects @{1} rendered as "@Me" while "@{4 you}" stays as written.
        waitFor(() -> first.adapter.getItemCount() == 1 && "Hi @Me @{4 you}".equals(row(first, 0, R.id.tvMessage)));
        assertEquals("Bob", row(first, 0, R.id.tvSender));
        assertTrue(first.header.getText().toString().startsWith("Last message "));

        // Opening the room is expected to report delivery and reading as member 1.
        waitFor(() -> received("delivered 1") && received("read 1"));
        synchronized (chat) {
            assertTrue(chat.received.stream().filter(e -> e.startsWith("mark_read")).findFirst().get().startsWith("mark_read 1 "));
        }

        // Reopening the same room must not report again: one delivered and one read in all, and no
        // updated messages since "1".
        ChatActivity again = open("group");
        waitFor(() -> again.adapter.getItemCount() == 1 && ChatRepository.getInstance().historyStored.hasComplete());
        settle();
        assertEquals(1, count("delivered"));
        assertEquals(1, count("read"));
        assertTrue(ChatRepository.getInstance().getUpdatedMessages(room, "1", new String[]{"text"})
                .subscribeOn(Schedulers.io()).blockingGet().isEmpty());
    }

    @Test
    public void scrollingToTheNewestOfManyMessagesLoadsTheirPages() throws Exception {
        List<String> bob = new CopyOnWriteArrayList<>();
        Socket bobSocket = member(2, "Bob", bob);
        // 120 messages with local ids 100 to 219; the screen must load page after page until its
        // last row shows "Message 119".
        for (int i = 0; i < 120; i++) {
            bobSocket.emit("message", new JSONObject().put("roomId", room).put("type", "text").put("message", "Message " + i).put("localMessageId", 100 + i));
        }
        waitFor(() -> bob.stream().filter(e -> e.startsWith("message")).count() == 120);
        ChatActivity activity = open("group");
        waitFor(() -> "Message 119".equals(row(activity, activity.adapter.getItemCount() - 1, R.id.tvMessage)));
    }

    @Test
    public void eventsOfAnotherRoomLeaveTheOpenRoomsHeader() throws Exception {
        List<String> bob = new CopyOnWriteArrayList<>();
        Socket bobSocket = member(2, "Bob", bob);
        // Opens the group room, then a two-member one-to-one room; Bob's typing and message in the
        // group must leave that room's header unchanged.
        String group = room;
        open("group");
        waitFor(() -> received("mark_read 1"));
        room = group + "-one";
        chat.addRoom(room, "[{'id':1,'name':'Me'},{'id':2,'name':'Bob'}]");
        ChatActivity single = open("individual");
        waitFor(() -> single.header.getText().length() > 0);
        String header = single.header.getText().toString();

        bobSocket.emit("typing_start", new JSONObject().put("roomId", group).put("userId", 2).put("name", "Bob"));
        bobSocket.emit("message", new JSONObject().put("roomId", group).put("type", "text").put("message", "Elsewhere").put("localMessageId", 9));
        waitFor(() -> bob.stream().anyMatch(e -> e.startsWith("message")));
        settle();
        assertEquals(header, single.header.getText().toString());
    }

    @Test
    public void sentTextReachesTheOtherMembersWithItsMentionAndPreview() throws Exception {
        List<String> bob = new CopyOnWriteArrayList<>();
        member(2, "Bob", bob);
        ChatActivity activity = open("group");
        waitFor(() -> activity.userListViewModel.participants.getValue() != null);

        // Ann (4) and Anna (5) are both members, and "@Anna" is expected to become @{5}. The
        // preview title is expected to be the link's host.
        activity.input.setText("See www.hub.org/news @Bob @Anna");
        waitFor(() -> "www.hub.org".equals(activity.preview.getText().toString()));
        activity.findViewById(R.id.btnSend).performClick();
        waitFor(() -> bob.stream().anyMatch(e -> e.startsWith("message")));
        JSONObject sent = new JSONObject(bob.stream().filter(e -> e.startsWith("message")).findFirst().get().substring(8));
        assertEquals("See www.hub.org/news @{2} @{5}", sent.getString("message"));
        assertEquals(2, sent.getJSONArray("mentionedUsers").length());
        assertEquals("www.hub.org", sent.getJSONObject("urlPreview").getString("title"));
        assertEquals(SendStatus.MESSAGE_SENT, activity.viewModel.getSendStatus().getValue());
        waitFor(() -> "See www.hub.org/news @Bob @Anna".equals(row(activity, 0, R.id.tvMessage)));

        // A preview loaded for one text must not ride along once the text changes; the second
        // message is expected to have no urlPreview.
        activity.input.setText("www.hub.org/x");
        waitFor(() -> "www.hub.org".equals(activity.preview.getText().toString()));
        activity.input.setText("plain");
        activity.findViewById(R.id.btnSend).performClick();
        waitFor(() -> bob.stream().filter(e -> e.startsWith("message")).count() == 2);
        assertFalse(bob.stream().filter(e -> e.startsWith("message")).skip(1).findFirst().get().contains("urlPreview"));

        List<String> taps = new ArrayList<>();
        // Replaces the click listener to record taps: the row reports "text" and its preview view
        // reports "UrlPreview".
        activity.adapter.onItemClickListener = new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String type, com.hubengagesdk.chat.new_models.MessageHistory message, View view) {
                taps.add(position + " " + type);
            }

            @Override
            public void onItemLongClick(com.hubengagesdk.chat.new_models.MessageHistory message) {
            }
        };
        View sentRow = ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.messageList)).getLayoutManager().findViewByPosition(0);
        sentRow.performClick();
        sentRow.findViewById(R.id.tvUrlPreview).performClick();
        assertEquals(List.of("0 text", "0 UrlPreview"), taps);

        // "::" is not a link, so a toast is expected instead of a preview.
        activity.viewModel.loadUrlPreview("::");
        waitFor(() -> "Not a link: ::".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void typingOfOthersChangesTheHeaderAndOwnTypingIsSent() throws Exception {
        List<String> bob = new CopyOnWriteArrayList<>();
        Socket bobSocket = member(2, "Bob", bob);
        Socket cySocket = member(3, "Cy", new CopyOnWriteArrayList<>());
        ChatActivity activity = open("group");
        waitFor(() -> received("mark_read 1"));

        // Typing one letter sends typing_start as Me. typingInProgress stays set until
        // typingStopDelay passes on the main looper.
        activity.input.setText("h");
        waitFor(() -> bob.stream().anyMatch(e -> e.startsWith("typing_start") && e.contains("Me")));
        assertTrue(TypingState.typingInProgress);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(TypingState.typingStopDelay + 100));
        assertFalse(TypingState.typingInProgress);

        // With Bob and then Cy typing, the header names Cy first. typing_end removes Bob, and
        // after typingTimeout with no end Cy drops out too.
        bobSocket.emit("typing_start", new JSONObject().put("roomId", room).put("userId", 2).put("name", "Bob"));
        waitFor(() -> "Bob is typing".equals(activity.header.getText().toString()));
        cySocket.emit("typing_start", new JSONObject().put("roomId", room).put("userId", 3).put("name", "Cy"));
        waitFor(() -> "Cy and Bob are typing".equals(activity.header.getText().toString()));
        bobSocket.emit("typing_end", new JSONObject().put("roomId", room).put("userId", 2).put("name", "Bob"));
        waitFor(() -> "Cy is typing".equals(activity.header.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(TypingState.typingTimeout + 100));
        waitFor(() -> activity.header.getText().toString().startsWith("Last message "));
    }

    @Test
    public void typingTextCountsTypersInGroupsAndNotInOneToOneRooms() throws Exception {
        ChatActivity group = open("group");
        // One typer is named, two are named with the second added shown first, and three or more
        // become a count.
        group.viewModel.typingUsers.put(2, "Bob");
        assertEquals("Bob is typing", group.viewModel.buildTypingText());
        group.viewModel.typingUsers.put(3, "Cy");
        assertEquals("Cy and Bob are typing", group.viewModel.buildTypingText());
        group.viewModel.typingUsers.put(4, "Di");
        assertEquals("3 people are typing", group.viewModel.buildTypingText());

        ChatActivity single = open("individual");
        // A one-to-one room shows "typing..." however many are typing, and the last-message line
        // when none are.
        single.viewModel.typingUsers.put(2, "Bob");
        single.viewModel.typingUsers.put(3, "Cy");
        assertEquals("typing...", single.viewModel.buildTypingText());
        single.viewModel.typingUsers.clear();
        assertTrue(single.viewModel.buildTypingText().startsWith("Last message "));
    }

    @Test
    public void deletingClearingAndResettingTheRoom() throws Exception {
        List<String> bob = new CopyOnWriteArrayList<>();
        member(2, "Bob", bob);
        ChatActivity activity = open("group");
        activity.input.setText("first");
        activity.findViewById(R.id.btnSend).performClick();
        activity.input.setText("second");
        activity.findViewById(R.id.btnSend).performClick();
        waitFor(() -> activity.adapter.getItemCount() == 2 && bob.stream().filter(e -> e.startsWith("message")).count() == 2);

        // Deleting needs the server-assigned id, so the test waits for it before the long click.
        waitFor(() -> activity.adapter.getCurrentList().get(0).getId() != null);
        activity.onItemLongClick(activity.adapter.getCurrentList().get(0));
        waitFor(() -> activity.adapter.getItemCount() == 1 && bob.stream().anyMatch(e -> e.startsWith("message_deleted")));
        assertTrue(received("delete_messages 1"));

        // Clearing history empties the list; resetRoomState is then expected to set chatLoaded to
        // false.
        activity.findViewById(R.id.btnClearHistory).performClick();
        waitFor(() -> activity.adapter.getItemCount() == 0);

        activity.viewModel.resetRoomState();
        waitFor(() -> Boolean.FALSE.equals(activity.viewModel.getChatLoaded().getValue()));
    }

    @Test
    public void deniedPermissionAndErrorsFromTheServerReachTheScreen() {
        // Member 1 is not in "closed", so the header reports the denial and input is disabled.
        chat.addRoom("closed", "[{'id':2,'name':'Bob'}]");
        room = "closed";
        ChatActivity closed = open("group");
        waitFor(() -> "You may not take part in this room".equals(closed.header.getText().toString()));
        assertFalse(closed.input.isEnabled());

        // "missing" was never added; the test expects the same toast on opening and again on
        // sending.
        room = "missing";
        ChatActivity missing = open("group");
        waitFor(() -> "No room missing".equals(ShadowToast.getTextOfLatestToast()));
        int shown = ShadowToast.shownToastCount();
        missing.input.setText("hi");
        missing.findViewById(R.id.btnSend).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == shown + 1 && "No room missing".equals(ShadowToast.getTextOfLatestToast()));

        // Points the REST base URL at a loopback address the test expects to fail. Opening
        // "unreachable" should then raise two more toasts.
        RuntimeEnvironment.getApplication().getSharedPreferences(ApiClient.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(ApiClient.BASE_URL_KEY, "http://127.0.0.1:9/").commit();
        room = "unreachable";
        open("group");
        waitFor(() -> ShadowToast.shownToastCount() == shown + 3);
    }
}
