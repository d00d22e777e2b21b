package app.chat.ui;

import static app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import app.R;
import app.Screens;
import app.chat.repository.ChatRepositoryReset;
import app.chat.state.MessageStatus2;
import app.chat.typing.TypingState;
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
        chat.addRoom(room, "[{'id':1,'name':'Me'},{'id':2,'name':'Bob'},{'id':3,'name':'Cy'}]");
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
        options.transports = new String[]{WebSocket.NAME};
        options.forceNew = true;
        Socket socket = IO.socket(chat.url(), options);
        for (String event : new String[]{"message", "typing_start", "message_deleted", "joined"}) {
            socket.on(event, args -> events.add(event + " " + args[0]));
        }
        socket.connect();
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

    private static String row(ChatActivity activity, int position, int view) {
        activity.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.messageList).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.messageList)).getLayoutManager().findViewByPosition(position);
        return row == null ? null : ((TextView) row.findViewById(view)).getText().toString();
    }

    private boolean received(String start) {
        synchronized (chat) {
            return chat.received.stream().anyMatch(e -> e.startsWith(start));
        }
    }

    @Test
    public void openingARoomShowsItsHistoryAndAcknowledgesIt() throws Exception {
        List<String> bob = new ArrayList<>();
        member(2, "Bob", bob).emit("message", new JSONObject().put("roomId", room).put("type", "text")
                .put("message", "Hi @{1}").put("localMessageId", 5).put("mentionUsers", new org.json.JSONArray().put(1)));
        waitFor(() -> bob.stream().anyMatch(e -> e.startsWith("message")));

        ChatActivity first = open("group");
        waitFor(() -> first.adapter.getItemCount() == 1 && "Hi @Me".equals(row(first, 0, R.id.tvMessage)));
        assertEquals("Bob", row(first, 0, R.id.tvSender));
        assertTrue(first.header.getText().toString().startsWith("Last message "));

        ChatActivity again = open("group");
        waitFor(() -> again.adapter.getItemCount() == 1);
        waitFor(() -> received("delivered 1") && received("read 1") && received("mark_read 1"));
    }

    @Test
    public void sentTextReachesTheOtherMembersWithItsMentionAndPreview() throws Exception {
        List<String> bob = new ArrayList<>();
        member(2, "Bob", bob);
        ChatActivity activity = open("group");
        waitFor(() -> activity.userListViewModel.participants.getValue() != null);

        activity.input.setText("See www.hub.org/news @Bob");
        waitFor(() -> "www.hub.org".equals(activity.preview.getText().toString()));
        activity.findViewById(R.id.btnSend).performClick();
        waitFor(() -> bob.stream().anyMatch(e -> e.startsWith("message")));
        JSONObject sent = new JSONObject(bob.stream().filter(e -> e.startsWith("message")).findFirst().get().substring(8));
        assertEquals("See www.hub.org/news @{2}", sent.getString("message"));
        assertEquals("Bob", sent.getJSONArray("mentionedUsers").getJSONObject(0).getString("firstName"));
        assertEquals("www.hub.org", sent.getJSONObject("urlPreview").getString("title"));
        assertEquals(MessageStatus2.MESSAGE_SENT, activity.viewModel.getSendStatus().getValue());
        waitFor(() -> "See www.hub.org/news @Bob".equals(row(activity, 0, R.id.tvMessage)));

        List<String> taps = new ArrayList<>();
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

        activity.viewModel.loadUrlPreview("::");
        waitFor(() -> "Not a link: ::".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void typingOfOthersChangesTheHeaderAndOwnTypingIsSent() throws Exception {
        List<String> bob = new ArrayList<>();
        Socket bobSocket = member(2, "Bob", bob);
        Socket cySocket = member(3, "Cy", new ArrayList<>());
        ChatActivity activity = open("group");
        waitFor(() -> received("mark_read 1"));

        activity.input.setText("h");
        waitFor(() -> bob.stream().anyMatch(e -> e.startsWith("typing_start") && e.contains("Me")));
        assertTrue(TypingState.typingInProgress);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(TypingState.typingStopDelay + 100));
        assertFalse(TypingState.typingInProgress);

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
        group.viewModel.typingUsers.put(2, "Bob");
        assertEquals("Bob is typing", group.viewModel.buildTypingText());
        group.viewModel.typingUsers.put(3, "Cy");
        assertEquals("Cy and Bob are typing", group.viewModel.buildTypingText());
        group.viewModel.typingUsers.put(4, "Di");
        assertEquals("3 people are typing", group.viewModel.buildTypingText());

        ChatActivity single = open("individual");
        single.viewModel.typingUsers.put(2, "Bob");
        single.viewModel.typingUsers.put(3, "Cy");
        assertEquals("typing...", single.viewModel.buildTypingText());
        single.viewModel.typingUsers.clear();
        assertTrue(single.viewModel.buildTypingText().startsWith("Last message "));
    }

    @Test
    public void deletingClearingAndResettingTheRoom() throws Exception {
        List<String> bob = new ArrayList<>();
        member(2, "Bob", bob);
        ChatActivity activity = open("group");
        activity.input.setText("first");
        activity.findViewById(R.id.btnSend).performClick();
        activity.input.setText("second");
        activity.findViewById(R.id.btnSend).performClick();
        waitFor(() -> activity.adapter.getItemCount() == 2 && bob.stream().filter(e -> e.startsWith("message")).count() == 2);

        waitFor(() -> activity.adapter.getCurrentList().get(0).getId() != null);
        activity.onItemLongClick(activity.adapter.getCurrentList().get(0));
        waitFor(() -> activity.adapter.getItemCount() == 1 && bob.stream().anyMatch(e -> e.startsWith("message_deleted")));
        assertTrue(received("delete_messages 1"));

        activity.findViewById(R.id.btnClearHistory).performClick();
        waitFor(() -> activity.adapter.getItemCount() == 0);

        activity.viewModel.resetRoomState();
        waitFor(() -> Boolean.FALSE.equals(activity.viewModel.getChatLoaded().getValue()));
    }

    @Test
    public void deniedPermissionAndErrorsFromTheServerReachTheScreen() {
        chat.addRoom("closed", "[{'id':2,'name':'Bob'}]");
        room = "closed";
        ChatActivity closed = open("group");
        waitFor(() -> "You may not take part in this room".equals(closed.header.getText().toString()));
        assertFalse(closed.input.isEnabled());

        room = "missing";
        open("group");
        waitFor(() -> "No room missing".equals(ShadowToast.getTextOfLatestToast()));
    }
}
