package app.chat.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hubengagesdk.base.model.UserData;
import com.hubengagesdk.chat.new_models.MessageHistory;
import com.hubengagesdk.content.new_models.MentionedUser;
import com.hubengagesdk.util.Utilities;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import app.BrowserLauncher;
import app.R;
import app.chat.sync.ChatViewModel;
import app.chat.sync.ChatViewModelFactory;
import app.chat.sync.UserListViewModel;
import app.network.JsonHolder;

/**
 * A chat room, opened with its Message ("extra_para_message") and "LAST_SEEN_DATE": the header
 * shows the last-seen or typing text, the list the room's messages; typing a link previews it,
 * "@Name" of a member mentions them, a long press deletes a message, "Clear" the room's history.
 */
public class ChatActivity extends AppCompatActivity implements MessageAdapter.OnItemClickListener {
    public ChatViewModel viewModel;
    public UserListViewModel userListViewModel;
    public MessageAdapter adapter;
    public TextView header;
    public TextView preview;
    public EditText input;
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
        userListViewModel.loadParticipants(viewModel.getRoomId());
        adapter = new MessageAdapter(this);
        adapter.viewModel = viewModel;
        RecyclerView list = findViewById(R.id.messageList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        viewModel.getMessageHistories().observe(this, adapter::submitList);
        viewModel.getLastMessageText().observe(this, header::setText);
        viewModel.getUrlPreview().observe(this, urlPreview -> preview.setText(urlPreview == null ? null : urlPreview.title));
        viewModel.getPermission().observe(this, allowed -> {
            input.setEnabled(allowed);
            header.setText(allowed ? header.getText() : getString(R.string.chat_not_allowed));
        });
        viewModel.getErrorLiveData().observe(this, error -> Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                typed(s.toString());
            }
        });
        findViewById(R.id.btnSend).setOnClickListener(v -> send());
        findViewById(R.id.btnClearHistory).setOnClickListener(v -> viewModel.clearRoomHistory());
    }

    /**
     * The user is typing: the others are told, and a link in the text is previewed.
     */
    public void typed(String text) {
        try {
            if (!text.isEmpty()) {
                viewModel.startTypingTimer();
            }
            Matcher link = Patterns.WEB_URL.matcher(text);
            if (link.find() && !link.group().equals(previewedUrl)) {
                previewedUrl = link.group();
                viewModel.loadUrlPreview(previewedUrl);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Sends the text, with each "@Name" of a member written as "@{id}" and the member mentioned,
     * and the link preview shown for it.
     */
    public void send() {
        String text = input.getText().toString();
        ArrayList<MentionedUser> mentions = new ArrayList<>();
        List<UserData> members = userListViewModel.participants.getValue();
        for (UserData member : members == null ? Collections.<UserData>emptyList() : members) {
            if (text.contains("@" + member.getName())) {
                text = text.replace("@" + member.getName(), "@{" + member.getId() + "}");
                MentionedUser mention = new MentionedUser();
                mention.userId = member.getId();
                mention.firstName = member.getName();
                mentions.add(mention);
            }
        }
        String urlPreview = viewModel.getUrlPreview().getValue() == null ? null
                : JsonHolder.getInstance().toJson(viewModel.getUrlPreview().getValue());
        viewModel.sendTextMessage("text", text, urlPreview, null, mentions);
        input.setText(null);
        previewedUrl = null;
        viewModel.urlPreview.setValue(null);
    }

    @Override
    public void onItemClick(int position, String type, MessageHistory message, View view) {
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
            if (message.getId() != null) {
                ids.put(message.getId());
            }
            viewModel.deleteMessagesByIds(ids, new ArrayList<>(Collections.singletonList(message.getLocalMessageId())));
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
