/*
 * onCreate builds two view models: the chat one from the intent's extras, and the member list for
 * its room. It binds their LiveData to the header, preview line, input and paged list, and wires
 * the buttons. Attachments make two trips through onActivityResult: sendPicked copies the system
 * picker's result into the cache, sends audio and documents at once and hands images and videos to
 * AlbumActivity, whose result is sent next. typed and send keep previewedUrl in step with the view
 * model's urlPreview, so the preview shown is the one sent.
 */
package app.chat.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hubengagesdk.base.model.UserData;
import com.hubengagesdk.chat.new_models.MessageHistory;
import com.hubengagesdk.chat.views.MediaView;
import com.hubengagesdk.content.new_models.MentionedUser;
import com.hubengagesdk.hemediapicker.album.AlbumFile;
import com.hubengagesdk.hemediapicker.album.AudioFile;
import com.hubengagesdk.hemediapicker.album.DocFile;
import com.hubengagesdk.util.Utilities;

import org.json.JSONArray;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.BrowserLauncher;
import app.R;
import app.album.task.FileUtils;
import app.album.ui.AlbumActivity;
import app.chat.sync.ChatViewModel;
import app.chat.sync.ChatViewModelFactory;
import app.chat.sync.UserListViewModel;
import app.network.JsonHolder;
import app.picker.MediaPicker;
import app.sdk.media.picker.util.MimeTypes;

/**
 * A chat room, opened with its Message ("extra_para_message") and "LAST_SEEN_DATE": the header
 * shows the last-seen or typing text, the list the room's messages; typing a link previews it,
 * "@Name" of a member mentions them, a long press deletes a message, "Clear" the room's history.
 * "Attach" picks files: images and videos go through the album screen, audio and documents are
 * sent as they are.
 */
public class ChatActivity extends AppCompatActivity implements MessageAdapter.OnItemClickListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell the
     * system picker's result from the album screen's.
     */
    public static final int PICK_FILES = 1;
    public static final int ALBUM = 2;

    public ChatViewModel viewModel;
    public UserListViewModel userListViewModel;
    public MessageAdapter adapter;
    public TextView header;
    public TextView preview;
    public EditText input;
    /**
     * The link whose preview was last requested, or null; typed compares new links against it, and
     * send resets it.
     */
    public String previewedUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        header = findViewById(R.id.tvChatHeader);
        preview = findViewById(R.id.tvTypedPreview);
        input = findViewById(R.id.etMessage);
        viewModel = new ViewModelProvider(this, new ChatViewModelFactory(getApplication(), getIntent().getExtras())).get(ChatViewModel.class);
        userListViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(UserListViewModel.class);
        // Members are loaded once here; until they arrive, send finds no names to turn into
        // mentions.
        userListViewModel.loadParticipants(viewModel.getRoomId());
        adapter = new MessageAdapter(this);
        adapter.viewModel = viewModel;
        RecyclerView list = findViewById(R.id.messageList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // A file whose row is not on screen after the list is drawn is uploaded all the same.
        viewModel.getMessageHistories().observe(this, messages -> adapter.submitList(messages, () -> list.post(() -> {
            // submitList runs this callback once the new list is in place, and post defers the
            // scan to a later main-thread message.
            for (MessageHistory message : messages) {
                if (message.getAttachment() != null && message.getAttachment().uploading) {
                    // A detached MediaView is built only to call upload for this message with the
                    // view model.
                    new MediaView(this, null).upload(message, viewModel);
                }
            }
        })));
        viewModel.getLastMessageText().observe(this, header::setText);
        viewModel.getUrlPreview().observe(this, urlPreview -> preview.setText(urlPreview == null ? null : urlPreview.title));
        // Without permission the input is disabled and the header shows the not-allowed text; with
        // permission, the header keeps what it already shows.
        viewModel.getPermission().observe(this, allowed -> {
            input.setEnabled(allowed);
            header.setText(allowed ? header.getText() : getString(R.string.chat_not_allowed));
        });
        // One observer serves both view models, so a failed member load and a chat error both
        // appear as a short toast of the error's message.
        Observer<Throwable> showError = error -> Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        viewModel.getErrorLiveData().observe(this, showError);
        UserListViewModel.getErrorLiveData(userListViewModel).observe(this, showError);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including the one that input.setText(null) in send makes.
                typed(s.toString());
            }
        });
        findViewById(R.id.btnSend).setOnClickListener(v -> send());
        findViewById(R.id.btnClearHistory).setOnClickListener(v -> viewModel.clearRoomHistory());
        // Any file type is offered and several files may be picked; the result comes back under
        // PICK_FILES.
        findViewById(R.id.btnAttach).setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true).addCategory(Intent.CATEGORY_OPENABLE), PICK_FILES));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, does nothing for either request code.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == ALBUM) {
                // Copying into an ArrayList matters because Arrays.asList is fixed-size, and
                // removeIf on it would throw as soon as a file is removed.
                ArrayList<AlbumFile> files = new ArrayList<>(Arrays.asList(JsonHolder.getInstance().fromJson(data.getStringExtra("album_files"), AlbumFile[].class)));
                // A file whose media type is video goes as a video, whatever the album's mode.
                ArrayList<AlbumFile> videos = new ArrayList<>();
                // videos.add returns true, so each file of media type 2 is both moved to videos
                // and removed here. Example: image, video, image leaves two images in files and
                // one video in videos.
                files.removeIf(file -> file.getMediaType() == 2 && videos.add(file));
                // valueOf throws for a missing or unknown pick_type. The catch below then logs it,
                // and nothing is sent, including the videos.
                viewModel.sendMediaAttachments(null, MediaPicker.MediaPickType.valueOf(data.getStringExtra("pick_type")), files);
                viewModel.sendMediaAttachments(null, MediaPicker.MediaPickType.VIDEO, videos);
            } else if (requestCode == PICK_FILES) {
                sendPicked(data);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Copies the picked files here; images and videos open the album (in video mode when all are
     * videos), audio and documents are sent.
     */
    public void sendPicked(Intent data) throws Exception {
        List<Uri> uris = new ArrayList<>();
        // A multiple selection arrives as ClipData; a single pick arrives as the intent's data
        // Uri.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else {
            uris.add(data.getData());
        }
        ArrayList<String> media = new ArrayList<>();
        ArrayList<Object> audio = new ArrayList<>();
        ArrayList<Object> documents = new ArrayList<>();
        boolean allVideo = true;
        for (Uri uri : uris) {
            // Each pick gets its own copy, named with the extension of the type the resolver gives.
            String name = uri.getLastPathSegment();
            String type = getContentResolver().getType(uri);
            // The resolver's type supplies an extension only when the name alone yields no MIME
            // type. Example: a segment "1234" with type image/jpeg becomes "1234.jpg".
            if (type != null && MimeTypes.getMimeType(name) == null) {
                name += "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            }
            File copy = new File(getCacheDir(), "picked/" + name);
            // An existing copy is never overwritten: with "a.jpg" taken, the next tries are
            // "1-a.jpg", then "2-a.jpg", until a name is free.
            for (int n = 1; copy.exists(); n++) {
                copy = new File(getCacheDir(), "picked/" + n + "-" + name);
            }
            copy.getParentFile().mkdirs();
            // Any failure here propagates out of the loop, so nothing from this pick is sent, and
            // onActivityResult logs the failure.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // Files are sorted by the MIME type of the copy's file name, not by the resolver's
            // type.
            String mime = MimeTypes.getMimeType(copy.getPath());
            if (mime != null && (mime.startsWith("image") || mime.startsWith("video"))) {
                media.add(copy.getPath());
                // allVideo stays true only while every image or video file is a video.
                allVideo &= mime.startsWith("video");
            } else if (mime != null && mime.startsWith("audio")) {
                AudioFile file = new AudioFile();
                file.filePath = copy.getPath();
                audio.add(file);
            } else {
                DocFile file = new DocFile();
                file.path = copy.getPath();
                file.title = name;
                file.extension = FileUtils.getExtentionFromPath(copy.getPath());
                documents.add(file);
            }
        }
        // Audio and documents go out before the album opens for the media; either list may be
        // empty.
        viewModel.sendMediaAttachments(null, MediaPicker.MediaPickType.PICK_AUDIO, audio);
        viewModel.sendMediaAttachments(null, MediaPicker.MediaPickType.DOCUMENTS, documents);
        if (!media.isEmpty()) {
            // Mode 2 is used when all media are videos, otherwise 1. The chat's message goes
            // along, and the album's choice comes back under ALBUM.
            startActivityForResult(new Intent(this, AlbumActivity.class).putStringArrayListExtra("paths", media)
                    .putExtra("mode", allVideo ? 2 : 1).putExtra("extra_para_message", viewModel.getMessage()), ALBUM);
        }
    }

    /**
     * The user is typing: the others are told, and a link in the text is previewed; the preview
     * goes once its link is gone from the text.
     */
    public void typed(String text) {
        try {
            // Empty text, such as after send clears the input, does not announce typing.
            if (!text.isEmpty()) {
                viewModel.startTypingTimer();
            }
            // This check runs before the new match, so removing a link clears its preview even
            // when another link then takes its place.
            if (previewedUrl != null && !text.contains(previewedUrl)) {
                previewedUrl = null;
                viewModel.urlPreview.setValue(null);
            }
            Matcher link = Patterns.WEB_URL.matcher(text);
            // Only the first link in the text counts, and it is fetched only when it differs from
            // the one last fetched. Text typed after a link does not refetch it, but each change
            // to the link itself does.
            if (link.find() && !link.group().equals(previewedUrl)) {
                previewedUrl = link.group();
                viewModel.loadUrlPreview(previewedUrl);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Sends the text, with each "@Name" of a member written as "@{id}" and the member mentioned
     * (the whole name, longer names tried first), and the link preview shown for it.
     */
    public void send() {
        String text = input.getText().toString();
        ArrayList<MentionedUser> mentions = new ArrayList<>();
        // Works on a copy, or on an empty list while members have not loaded, so sorting never
        // reorders the LiveData's own list.
        List<UserData> members = new ArrayList<>(userListViewModel.participants.getValue() == null
                ? Collections.<UserData>emptyList() : userListViewModel.participants.getValue());
        // Longest names go first. Example: with members "Ann" and "Ann Lee", "@Ann Lee" is
        // replaced whole before "@Ann" could match its start.
        members.sort((a, b) -> b.getName().length() - a.getName().length());
        for (UserData member : members) {
            // Pattern.quote makes the name match literally; (?!\w) stops "@Ann" from matching
            // inside "@Anna".
            Matcher named = Pattern.compile("@" + Pattern.quote(member.getName()) + "(?!\\w)").matcher(text);
            if (named.find()) {
                // Every occurrence is replaced, but the member is added to mentions only once.
                text = named.replaceAll(Matcher.quoteReplacement("@{" + member.getId() + "}"));
                MentionedUser mention = new MentionedUser();
                mention.userId = member.getId();
                mention.firstName = member.getName();
                mentions.add(mention);
            }
        }
        // The preview on screen is sent with the message as a JSON string, or null when there is
        // none.
        String urlPreview = viewModel.getUrlPreview().getValue() == null ? null
                : JsonHolder.getInstance().toJson(viewModel.getUrlPreview().getValue());
        viewModel.sendTextMessage("text", text, urlPreview, null, mentions);
        // setText(null) fires afterTextChanged, so typed runs with empty text before the two
        // resets below.
        input.setText(null);
        previewedUrl = null;
        viewModel.urlPreview.setValue(null);
    }

    @Override
    public void onItemClick(int position, String type, MessageHistory message, View view) {
        // Only a tap on a preview opens a page; taps of other types are ignored here.
        if ("UrlPreview".equals(type)) {
            BrowserLauncher.openUrl(this, message.getUrlPreview().url, message.getUrlPreview().title, false, false);
        }
    }

    /**
     * Deletes the message: on the server where it has reached it, and on this device.
     */
    @Override
    public void onItemLongClick(MessageHistory message) {
        try {
            JSONArray ids = new JSONArray();
            // getId stays null until the server's id is stored, which leaves the id array empty;
            // the local id is always passed.
            if (message.getId() != null) {
                ids.put(message.getId());
            }
            viewModel.deleteMessagesByIds(ids, new ArrayList<>(Collections.singletonList(message.getLocalMessageId())));
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
