/*
 * Drives the album flow under Robolectric with native graphics. Most tests tap attach on a chat
 * screen, hand a faked picker result back to it, build the AlbumActivity from the intent the chat
 * screen then started, and inspect its fragment and presenter. The REST and chat servers start
 * once per class and are shared by every test. Each test signs in afresh and gets a room of its
 * own, so messages sent in one test do not reach the next. The remaining tests call PathConverter
 * and ThumbnailCache directly on files written to the app's files directory.
 */
package app.album.ui;

import static app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.database.Cursor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hubengagesdk.chat.new_models.Message;
import com.hubengagesdk.hemediapicker.album.AlbumFile;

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
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.R;
import app.Screens;
import app.album.task.PathConverter;
import app.album.task.ThumbnailCache;
import app.chat.repository.ChatRepositoryReset;
import app.chat.ui.ChatActivity;
import app.network.JsonHolder;
import app.sdk.media.picker.util.MimeTypes;
import server.ChatServer;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {
    /**
     * Shared by every test of the class; started in startServers and stopped in stopServers.
     */
    private static StandInServer rest;
    private static ChatServer chat;
    /**
     * Static so the count survives across tests while the servers keep running, which keeps each
     * room name new.
     */
    private static int rooms;
    private String room;

    @BeforeClass
    public static void startServers() throws Exception {
        rest = Screens.startChatServers();
        // The chat server travels as rest.chat; this field only caches it for shorter calls.
        chat = rest.chat;
    }

    @AfterClass
    public static void stopServers() {
        Screens.stopChatServers(rest);
    }

    @Before
    public void setUp() throws Exception {
        // Resets the chat repository, clears FileProvider's cached roots and writes the settings,
        // so it must run before any ChatActivity is built.
        Screens.signInToChat(rest);
        // Prefix increment: the first test gets "album1", the second "album2".
        room = "album" + ++rooms;
        // Signed in as member 1, so Bob (2) and Cy (3) are the others; the preview test waits for
        // these three participants.
        chat.addRoom(room, "[{'id':1,'name':'Me'},{'id':2,'name':'Bob'},{'id':3,'name':'Cy'}]");
    }

    @After
    public void tearDown() {
        // Drops the socket and repository so the next test's sign-in starts with no connection.
        ChatRepositoryReset.reset();
    }

    /**
     * Overwrites any file of the same name, which matters because tests reuse names such as
     * "photo.png" and "clip.mp4".
     */
    private static File write(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * In native graphics mode, compress writes real PNG data that BitmapFactory can decode back to
     * these dimensions; the crop test relies on that.
     */
    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The extra ChatActivity reads to learn its room; roomType "group" makes it a group chat.
     */
    private Message message() {
        Message message = new Message();
        message.roomId = room;
        message.roomType = "group";
        message.lastSeen = "2026-12-16T10:05:00Z";
        return message;
    }

    private ChatActivity chatScreen() {
        return Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("extra_para_message", message())).setup().get();
    }

    /**
     * Picks the files on the chat screen and returns the album screen it opens, with its files converted.
     */
    private AlbumActivity pick(ChatActivity chatScreen, File... files) {
        Uri[] uris = new Uri[files.length];
        for (int i = 0; i < files.length; i++) {
            uris[i] = Uri.fromFile(files[i]);
        }
        return pick(chatScreen, uris);
    }

    private AlbumActivity pick(ChatActivity chatScreen, Uri... uris) {
        chatScreen.findViewById(R.id.btnAttach).performClick();
        // Robolectric records a start-for-result in both its for-result queue and its general
        // started queue. Popping the general one on the next line lets the later
        // getNextStartedActivity return the album intent rather than the picker.
        Intent picker = shadowOf(chatScreen).getNextStartedActivityForResult().intent;
        shadowOf(chatScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The first URI creates the ClipData and the rest are added as items, so at least one URI
        // is required.
        ClipData clip = ClipData.newRawUri("files", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Delivers RESULT_OK with the clip, as a picker would when it returns.
        shadowOf(chatScreen).receiveResult(picker, Activity.RESULT_OK, picked);
        Intent albumIntent = shadowOf(chatScreen).getNextStartedActivity();
        // Null when the chat screen started no album screen; the audio and document test expects
        // exactly that.
        if (albumIntent == null) {
            return null;
        }
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        // Conversion runs asynchronously. The test waits until the presenter holds as many files
        // as the intent's "paths" extra listed.
        waitFor(() -> album.fragment.presenter.files.size() == albumIntent.getStringArrayListExtra("paths").size());
        return album;
    }

    /**
     * Taps the item in the album screen's action bar.
     */
    private static void menu(AlbumActivity album, int item) {
        // Drains the main looper so the action bar has inflated its items before findViewById
        // looks for one.
        shadowOf(Looper.getMainLooper()).idle();
        album.findViewById(item).performClick();
    }

    /**
     * A gallery app's provider: its content URIs have no extension, their type comes from it.
     */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), "photo.png"), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The album code is not expected to query this provider, so it returns no cursor.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void pickedFilesBecomeAlbumFilesWithTheirKindSizeAndPlace() throws Exception {
        // A 4×2 PNG and six bytes of a GIF header; the test expects media type 1 for the PNG, 3
        // for the GIF, and fragment mode 1.
        AlbumActivity album = pick(chatScreen(), write("photo.png", png(4, 2)), write("anim.gif", new byte[]{'G', 'I', 'F', '8', '9', 'a'}));
        AlbumFile photo = album.fragment.presenter.files.get(0);
        assertEquals("image/png", photo.mimeType);
        assertEquals(1, photo.getMediaType());
        assertEquals("png", photo.extension);
        assertEquals("picked", photo.bucketName);
        assertTrue(photo.size > 0);
        assertFalse(photo.disable);
        assertEquals(3, album.fragment.presenter.files.get(1).getMediaType());
        assertEquals(1, album.fragment.getMode());

        Robolectric.setupContentProvider(Gallery.class, "gallery");
        File photoFile = write("photo.png", png(4, 2));
        // The content URI has no extension, so its image/png type can only come from getType. The
        // same file is picked twice, and the test expects the two converted paths to differ.
        AlbumActivity gallery = pick(chatScreen(), Uri.parse("content://gallery/images/42"), Uri.fromFile(photoFile), Uri.fromFile(photoFile));
        assertEquals("image/png", gallery.fragment.presenter.files.get(0).mimeType);
        assertFalse(gallery.fragment.presenter.files.get(1).getPath().equals(gallery.fragment.presenter.files.get(2).getPath()));
    }

    @Test
    public void previewPagesMenuAndDoneSendTheFilesWithCaptionsAndMentions() throws Exception {
        ChatActivity chatScreen = chatScreen();
        AlbumActivity album = pick(chatScreen, write("a.png", png(4, 2)), write("b.png", png(2, 2)), write("c.png", png(2, 2)),
                write("d.mp4", new byte[]{0}), write("e.png", png(2, 2)));
        AlbumFragment fragment = album.fragment;
        // Mentions need the room's participants, so the test waits for all three members to load.
        waitFor(() -> fragment.getConversation().getParticipants().size() == 3);

        // Tapping the first page is expected to open it with ACTION_VIEW.
        fragment.viewPager.getChildAt(0).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(album).getNextStartedActivity().getAction());

        // Counts the "Timer-" threads before the caption edits. The check below lets those edits
        // leave at most one new thread behind.
        long timers = timerThreads();
        // A trailing "@" opens the mention list with three entries, "All" first.
        fragment.caption.setText("Hi @");
        waitFor(() -> fragment.mentionList.getAdapter() != null && fragment.mentionList.getAdapter().getItemCount() == 3);
        RecyclerView list = fragment.mentionList;
        list.measure(0, 0);
        list.layout(0, 0, 300, 300);
        assertEquals("All", ((TextView) list.getLayoutManager().findViewByPosition(0)).getText().toString());
        // Tapping position 1, Bob, is expected to replace the "@" with "@Bob ".
        list.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals("Hi @Bob ", fragment.caption.getText().toString());
        // "@C" narrows the list to Cy alone and turns the search on; restoring a finished mention
        // turns it off again.
        fragment.caption.setText("Hi @C");
        waitFor(() -> fragment.mentionList.getAdapter().getItemCount() == 1 && fragment.searchState.active);
        fragment.caption.setText("Hi @Bob ");
        waitFor(() -> !fragment.searchState.active);
        assertTrue(timerThreads() <= timers + 1);

        // Paging to the second file makes it current, so "second" becomes b.png's caption.
        // Deleting then leaves 4 files and clears the caption field.
        fragment.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.presenter.current);
        fragment.caption.setText("second");
        menu(album, R.id.album_menu_delete);
        assertEquals(4, fragment.presenter.files.size());
        assertEquals("", fragment.caption.getText().toString());
        // After the delete the files are a, c, d and e; disabling e leaves three to send.
        fragment.presenter.files.get(3).disable = true;

        menu(album, R.id.album_menu_done);
        waitFor(album::isFinishing);
        // The shown caption keeps the name, while the raw caption stores the mention as @{2},
        // Bob's id.
        assertEquals("Hi @Bob ", fragment.presenter.files.get(0).getCaption());
        assertEquals("Hi @{2} ", fragment.presenter.files.get(0).getRawCaption());
        assertEquals(2, fragment.presenter.files.get(0).getMentionedUsers().get(0).getUserId());
        // The result intent carries the sent files as a JSON array under "album_files".
        assertEquals(3, JsonHolder.getInstance().fromJson(shadowOf(album).getResultIntent().getStringExtra("album_files"), AlbumFile[].class).length);
        // Hands the album result back to the chat screen, which is expected to post a, c and d as
        // image, image and video.
        shadowOf(chatScreen).receiveResult(new Intent(chatScreen, AlbumActivity.class), Activity.RESULT_OK, shadowOf(album).getResultIntent());
        waitFor(() -> chatScreen.adapter.getItemCount() == 3);
        ArrayList<String> types = new ArrayList<>();
        chatScreen.adapter.getCurrentList().forEach(m -> types.add(m.getType()));
        assertEquals(List.of("image", "image", "video"), types);
    }

    @Test
    public void audioAndDocumentsAreSentWithTheirPickType() throws Exception {
        ChatActivity chatScreen = chatScreen();
        // An mp3 and a pdf open no album screen. The chat screen is expected to send them directly
        // as an audio and a document message.
        assertEquals(null, pick(chatScreen, write("voice.mp3", new byte[]{1, 2}), write("notes.pdf", new byte[]{3})));
        waitFor(() -> chatScreen.adapter.getItemCount() == 2);
        ArrayList<String> types = new ArrayList<>();
        chatScreen.adapter.getCurrentList().forEach(m -> types.add(m.getType()));
        assertTrue(types.contains("audio") && types.contains("document"));
    }

    @Test
    public void filtersDisableFilesAndVideosGetTheirDuration() throws Exception {
        // An 8×8 PNG is larger than 10 bytes, so the size filter disables it.
        PathConverter converter = new PathConverter(null);
        converter.sizeFilter = size -> size > 10;
        assertTrue(converter.convert(write("big.png", png(8, 8)).getPath()).disable);
        converter = new PathConverter(null);
        // Rejecting every non-image type disables the mp4; the test expects media type 2 for mp4
        // and 0 for txt.
        converter.mimeFilter = mime -> !mime.startsWith("image");
        assertTrue(converter.convert(write("clip.mp4", new byte[]{0}).getPath()).disable);
        assertEquals(2, converter.convert(write("clip.mp4", new byte[]{0}).getPath()).getMediaType());
        assertEquals(0, converter.convert(write("notes.txt", new byte[]{0}).getPath()).getMediaType());
        converter = new PathConverter(null);
        // A filter that accepts every duration of 0 or more still disables a one-byte mp4. The
        // test expects this whether the converter is built with null or with an AlbumFile.
        converter.durationFilter = duration -> duration >= 0;
        assertTrue(converter.convert(write("clip.mp4", new byte[]{0}).getPath()).disable);
        converter = new PathConverter(new AlbumFile());
        converter.durationFilter = duration -> duration >= 0;
        assertTrue(converter.convert(write("clip.mp4", new byte[]{0}).getPath()).disable);
    }

    private static long timerThreads() {
        // java.util.Timer names its threads "Timer-" followed by a number by default, so this
        // counts the live timers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void aCachedThumbnailIsReused() throws Exception {
        // Writes a PNG into the file getThumbnailFile names, then expects getThumbnail to return
        // that path as it is.
        ThumbnailCache cache = new ThumbnailCache(RuntimeEnvironment.getApplication());
        String path = write("clip.mp4", new byte[]{0}).getPath();
        File cached = cache.getThumbnailFile(path);
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(png(2, 2));
        }
        assertEquals(cached.getAbsolutePath(), cache.getThumbnail(path, 1));
        // The file name must come out the same on every call for the cache to be found again.
        assertEquals(cache.getThumbnailFile(path), cache.getThumbnailFile(path));
        assertTrue(MimeTypes.toFileName(path).equals(MimeTypes.toFileName(path)));
        // A one-byte mp4 with no registered track yields no frame: getThumbnail returns null and
        // leaves no file behind.
        String noFrame = write("still.mp4", new byte[]{0}).getPath();
        assertEquals(null, cache.getThumbnail(noFrame, 2));
        assertFalse(cache.getThumbnailFile(noFrame).exists());
    }

    @Test
    public void cropCutsAnImageToItsCentreSquareAndAVideoToItsStart() throws Exception {
        // A 6×2 image is expected to be cropped in place to its 2×2 centre square.
        AlbumActivity album = pick(chatScreen(), write("wide.png", png(6, 2)));
        menu(album, R.id.album_menu_crop);
        Bitmap cropped = BitmapFactory.decodeFile(album.fragment.presenter.files.get(0).getPath());
        assertEquals(2, cropped.getWidth());
        assertEquals(2, cropped.getHeight());

        AlbumActivity videos = pick(chatScreen(), write("long.mp4", new byte[]{0}));
        // Picking a single video puts the fragment in mode 2.
        assertEquals(2, videos.fragment.getMode());
        AlbumFile clip = videos.fragment.presenter.files.get(0);
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16);
        // Registers an AVC track for the clip's path so the crop's media extractor finds something
        // to copy. With the duration set to 60 000 ms, the crop is expected to write a "crop_" mp4
        // cut to MAX_VIDEO_MS.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()), format, new byte[64]);
        clip.setDuration(60_000);
        menu(videos, R.id.album_menu_crop);
        assertTrue(clip.getPath().endsWith(".mp4") && clip.getPath().contains("crop_"));
        assertEquals(AlbumPresenter.MAX_VIDEO_MS, clip.getDuration());
        assertTrue(new File(clip.getPath()).length() > 0);
    }
}
