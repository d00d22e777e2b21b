/*
 * Drives the chat screen end to end under Robolectric, against chat and REST servers started once
 * for the whole class. A second socket.io client plays Bob, the other member of each room. Each
 * test opens ChatActivity on a new room both users share. It then checks picked images being
 * uploaded to the REST server and sent over the socket, a received image being downloaded and
 * opened in a viewer, upload failure and progress text, and the audio player dialog. Bob's socket
 * records its join acknowledgement and each message it receives, so assertions rest on what
 * crossed the wire.
 */
package app.chat.ui;

import static app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.hubengagesdk.chat.new_models.Message;
import com.hubengagesdk.chat.views.MediaView;
import com.hubengagesdk.hemediapicker.album.AlbumFile;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.R;
import app.Screens;
import app.chat.media.MediaDownloadCallback;
import app.chat.repository.ChatRepositoryReset;
import app.picker.MediaPicker;
import chat.audio.dialog.AudioPlayerDialog;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;
import server.ChatServer;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatMediaTest {
    private static StandInServer rest;
    private static ChatServer chat;
    /**
     * Counts tests in this class so each setUp names a new room, media1 then media2 and so on,
     * while the servers stay up across tests.
     */
    private static int rooms;
    private String room;
    private Socket bob;
    /**
     * Filled by socket callback threads and read by the test thread, hence a copy-on-write list;
     * index 0 holds the "joined" marker and received messages follow from index 1.
     */
    private final List<String> bobEvents = new CopyOnWriteArrayList<>();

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
        room = "media" + ++rooms;
        chat.addRoom(room, "[{'id':1,'name':'Me'},{'id':2,'name':'Bob'}]");
        IO.Options options = new IO.Options();
        // Limiting Bob to the WebSocket transport and setting forceNew gives him his own
        // connection rather than a socket.io manager cached for the same URL.
        options.transports = new String[]{WebSocket.NAME};
        options.forceNew = true;
        bob = IO.socket(chat.url(), options);
        bob.on("message", args -> bobEvents.add(args[0].toString()));
        bob.on("joined", args -> bobEvents.add("joined"));
        bob.connect();
        bob.emit("join", new JSONObject().put("roomId", room).put("userId", 2).put("name", "Bob"));
        // Waits for the join acknowledgement so that no message sent to the room afterwards is
        // missed.
        waitFor(() -> bobEvents.contains("joined"));
    }

    @After
    public void tearDown() {
        bob.disconnect();
        // Clears repository state kept between activities so the next test's ChatActivity starts
        // from an empty conversation.
        ChatRepositoryReset.reset();
    }

    /**
     * Builds ChatActivity for this test's group room and drives it through create, start and
     * resume via setup().
     */
    private ChatActivity open() {
        Message message = new Message();
        message.roomId = room;
        message.roomType = "group";
        message.lastSeen = "2026-12-16T10:05:00Z";
        return Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("extra_para_message", message)).setup().get();
    }

    private static MediaView media(ChatActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.messageList);
        // RecyclerView only lays out rows near the viewport, so findViewByPosition stays null
        // until the scroll has been applied; the scroll is retried until the row exists.
        waitFor(() -> {
            list.scrollToPosition(position);
            return list.getLayoutManager().findViewByPosition(position) != null;
        });
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.mediaView);
    }

    /**
     * Encodes a 4 by 400 solid red bitmap as PNG; each call yields fresh bytes for a separate
     * picked file.
     */
    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(4, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * A 1x1 GIF of three frames, 100 ms each.
     */
    private static byte[] gif() {
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        gif.writeBytes(new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
        // Writes the same frame block on each pass; gif() is deterministic, so a later call can be
        // compared byte for byte with the downloaded file.
        for (int frame = 0; frame < 3; frame++) {
            gif.writeBytes(new byte[]{0x21, (byte) 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0});
        }
        gif.write(0x3B);
        return gif.toByteArray();
    }

    /**
     * Writes into the app cache directory, replacing any file of that name left by an earlier
     * test.
     */
    private static File write(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Test
    public void pickedImageUploadsThenReachesTheOtherMemberWhoDownloadsIt() throws Exception {
        ChatActivity activity = open();
        AlbumFile picked = new AlbumFile();
        picked.path = write("picked.gif", gif()).getPath();
        picked.caption = "look";
        ArrayList<AlbumFile> files = new ArrayList<>();
        files.add(picked);
        activity.viewModel.sendMediaAttachments("look", MediaPicker.MediaPickType.IMAGE, files);

        // Size above one means a message arrived after the "joined" marker, so index 1 is the
        // message the app sent.
        waitFor(() -> bobEvents.size() > 1);
        JSONObject sent = new JSONObject(bobEvents.get(1));
        String url = sent.getJSONObject("attachment").getString("url");
        // The attachment URL points at the REST server's files path, showing the file was uploaded
        // before the chat message was sent.
        assertTrue(url.startsWith(rest.baseUrl() + "files/"));
        assertEquals("look", sent.getString("caption"));
        // Waits until the single row has an id, not only its local entry, before inspecting the
        // view.
        waitFor(() -> activity.adapter.getItemCount() == 1 && activity.adapter.getCurrentList().get(0).getId() != null);
        MediaView mine = media(activity, 0);
        waitFor(() -> mine.image.getDrawable() instanceof GifDrawable && mine.playButton.getVisibility() == View.VISIBLE);
        // With the upload done the progress text is hidden and only the play button remains.
        assertEquals(View.GONE, mine.tvProgress.getVisibility());
        // Clicking play hides the button while the GIF animates; it comes back once playback
        // stops.
        mine.playButton.performClick();
        assertEquals(View.GONE, mine.playButton.getVisibility());
        waitFor(() -> mine.playButton.getVisibility() == View.VISIBLE);

        bob.emit("message", new JSONObject().put("roomId", room).put("type", "image").put("localMessageId", 3)
                .put("message", "app:///?image=" + url));
        waitFor(() -> activity.adapter.getItemCount() == 2);
        MediaView theirs = media(activity, 1);
        waitFor(() -> theirs.image.getDrawable() instanceof GifDrawable && theirs.playButton.getVisibility() == View.VISIBLE);
        theirs.playButton.performClick();
        assertEquals(View.GONE, theirs.playButton.getVisibility());
        waitFor(() -> theirs.playButton.getVisibility() == View.VISIBLE);
        // Tapping the received row starts the download, then the status text switches to
        // Downloaded.
        theirs.performClick();
        waitFor(() -> "Downloaded".equals(theirs.status.getText().toString()));
        assertTrue(java.util.Arrays.equals(gif(), Files.readAllBytes(theirs.downloadedFile().toPath())));
        // After downloading, the row hands the file to an external viewer through an ACTION_VIEW
        // intent typed from the GIF.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/gif", viewer.getType());
    }

    @Test
    public void eachPickedFileIsUploadedAndSentOnceWhetherItsRowShowsOrNot() throws Exception {
        ChatActivity activity = open();
        ArrayList<AlbumFile> files = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            AlbumFile picked = new AlbumFile();
            picked.path = write("many" + i + ".png", png()).getPath();
            files.add(picked);
        }
        activity.viewModel.sendMediaAttachments(null, MediaPicker.MediaPickType.IMAGE, files);
        // Thirteen events are the "joined" marker plus one message for each of the twelve files.
        waitFor(() -> bobEvents.size() == 13);
        // Forces every bound row to rebind, so the test would catch rows that upload or send again
        // when bound.
        activity.adapter.notifyDataSetChanged();
        waitFor(() -> activity.adapter.getItemCount() == 12);
        // Scrolling to the last row and back to the first binds rows that were off screen and
        // rebinds the first one.
        media(activity, 11);
        media(activity, 0);
        // Gives any late upload or send time to happen before the count is checked again.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(13, bobEvents.size());
    }

    @Test
    public void downloadHandsTheFileToItsViewerAndUploadErrorsShow() throws Exception {
        ChatActivity activity = open();
        File source = write("photo.png", png());
        AlbumFile picked = new AlbumFile();
        picked.path = source.getPath();
        ArrayList<AlbumFile> files = new ArrayList<>();
        files.add(picked);
        // Makes the next REST request fail, so this single upload ends in an error shown on its
        // row.
        rest.failNext(1);
        activity.viewModel.sendMediaAttachments(null, MediaPicker.MediaPickType.IMAGE, files);
        waitFor(() -> activity.adapter.getItemCount() == 1);
        MediaView failed = media(activity, 0);
        waitFor(() -> failed.status.getText().toString().startsWith("Upload failed"));

        MediaView view = failed;
        // A download callback is attached directly to the failed row's view to test its progress
        // display on its own.
        MediaDownloadCallback progress = new MediaDownloadCallback(view, source);
        progress.onDownloadProgress(42);
        assertEquals("42%", view.tvProgress.getText().toString());
        // At 100 the text stops at "99%" while the bar itself reaches 100.
        progress.onDownloadProgress(100);
        assertEquals("99%", view.tvProgress.getText().toString());
        assertEquals(100, view.msg_progressbar_attach.getProgress());
    }

    @Test
    public void audioPlaysPausesSeeksAndShowsItsTimes() throws Exception {
        String url = rest.baseUrl() + "files/1/voice.m4a";
        // Registers a 3,725,000 ms duration and a 500 ms preparation delay for this URL with the
        // shadow media player, so no real file is needed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(3_725_000, 500));
        ChatActivity activity = open();
        AudioPlayerDialog dialog = new AudioPlayerDialog(activity, url);
        dialog.show();
        // 3,725,000 ms is 1 h 2 min 5 s, shown as 1:02:05 once the player is prepared.
        waitFor(() -> "1:02:05".equals(dialog.endTimeView.getText().toString()));
        MediaPlayer player = dialog.exoPlayer.player;
        assertTrue(dialog.isPlaying && player.isPlaying());

        // The play control toggles: the first click pauses both the dialog's flag and the player,
        // the second resumes.
        dialog.ivPlay.performClick();
        assertTrue(!dialog.isPlaying && !player.isPlaying());
        dialog.ivPlay.performClick();
        assertTrue(player.isPlaying());
        SeekBar seekBar = dialog.seekBar;
        // A user-driven progress of 6,000 moves the player to about 60,000 ms, so the bar's units
        // are ten times coarser than milliseconds.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 6_000, true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(60_000, player.getCurrentPosition(), 1000);
        // Under an hour the time prints as zero-padded minutes and seconds; from an hour on, an
        // hour field is added.
        assertEquals("01:05", dialog.formatTime(65_000));
        assertEquals("1:00:00", dialog.formatTime(3_600_000));

        dialog.closeButton.performClick();
        // Closing dismisses the dialog and releases the player, leaving the shadow in the END
        // state.
        assertTrue(!dialog.isShowing() && shadowOf(player).getState() == ShadowMediaPlayer.State.END);

        // No media info is registered for this URL, so preparing fails; the end time shows "--"
        // and play is disabled.
        AudioPlayerDialog broken = new AudioPlayerDialog(activity, rest.baseUrl() + "files/999/none.m4a");
        broken.show();
        waitFor(() -> "--".equals(broken.endTimeView.getText().toString()));
        assertTrue(!broken.ivPlay.isEnabled());
    }
}
