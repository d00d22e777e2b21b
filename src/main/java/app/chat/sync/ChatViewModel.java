/*
 * Holds the state of one open chat room for the UI and talks to the chat repository and socket for
 * it. The two-argument constructor reads the room's Message from the arguments Bundle and
 * registers itself as the repository's event listener. It then connects and registers socket
 * events, gets the paged message history, starts room sync, marks the room read and starts three
 * background queries whose results go to separate observer classes. Outgoing text and attachment
 * messages are built as MessageHistory objects and passed to saveMessage; text messages are also
 * emitted as JSON from buildMessageJson. Incoming typing events update typingUsers through mapper
 * classes and the shared typingObserver, and buildTypingText turns that map into a status line
 * that falls back to the last-seen text. Most results reach the UI through MutableLiveData fields
 * set with postValue.
 */
package app.chat.sync;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import app.R;
import app.network.JsonHolder;
import app.network.LikeApi;
import app.base.BaseViewModel;
import app.chat.listener.ChatEventListener;
import app.chat.repository.ChatRepository;
import app.chat.repository.RoomSessionManager;
import app.chat.state.SendStatus;
import app.chat.typing.TypingState;
import app.format.TextFormatter;
import app.picker.MediaPicker;
import app.rx.Subscriptions;
import app.util.NumberUtils;

import app.error.TypedException;

import com.google.gson.Gson;
import com.hubengagesdk.base.BaseModel;
import com.hubengagesdk.base.model.UserData;
import com.hubengagesdk.chat.new_models.Attachment;
import com.hubengagesdk.chat.new_models.MediaDataForCaption;
import com.hubengagesdk.chat.new_models.Message;
import com.hubengagesdk.chat.new_models.MessageHistory;
import com.hubengagesdk.content.new_models.MentionedUser;
import com.hubengagesdk.hemediapicker.album.AlbumFile;
import com.hubengagesdk.hemediapicker.album.AudioFile;
import com.hubengagesdk.hemediapicker.album.DocFile;
import com.hubengagesdk.socialfeed.newmodels.UrlPreview;
import com.hubengagesdk.util.Utilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

public class ChatViewModel extends BaseViewModel implements ChatEventListener {

    /**
     * Starts as an empty MutableLiveData so the getter has something to return until the
     * two-argument constructor replaces it with the repository's paged list.
     */
    public LiveData<PagedList<MessageHistory>> messageHistories = new MutableLiveData<>();
    public MutableLiveData<SendStatus> sendStatus = new MutableLiveData<>();
    public MutableLiveData<String> lastMessageText = new MutableLiveData<>();
    /**
     * Declared as HashMap but created as a LinkedHashMap, so values() come back in insertion
     * order; buildTypingText relies on that order to treat the most recently inserted name as the
     * first typing user.
     */
    public HashMap<Integer, String> typingUsers = new LinkedHashMap<>();
    public Message message;
    public UserData userData;
    public String roomId;
    public MutableLiveData<Boolean> chatLoaded = new MutableLiveData<>();
    public MutableLiveData<Boolean> typingVisible = new MutableLiveData<>();
    public MutableLiveData<Integer> typingCountLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> permission = new MutableLiveData<>();
    /**
     * Plain counter mirrored into typingCountLive by incrementTypingCount and resetTypingCount; it
     * is not read back from the LiveData.
     */
    public int typingCount = 0;
    public ChatRepository chatRepository;
    /**
     * Gate for onChatOpened, so fetchMessageIds runs on the first successful open only.
     */
    public Boolean firstLoad = true;
    /**
     * Empty until set; buildLastMessage falls back to message.getLastSeen() while it is empty, and
     * formatLastMessage overwrites it.
     */
    public String lastSeenDate = "";
    public MutableLiveData<UrlPreview> urlPreview = new MutableLiveData<>();
    /**
     * These runnables and observers are created once per view model, so removeCallbacks on
     * TypingState.handler can cancel the exact instance posted earlier, and the typing start and
     * end streams share one observer.
     */
    public Runnable typingTimeoutRunnable = new TypingTimeoutRunnable(this);
    public Observer<Object> typingObserver = new TypingStateObserver(this);
    public Runnable clearStateRunnable = new ClearStateRunnable(this);
    public Observer<UrlPreview> urlPreviewObserver = new UrlPreviewObserver(this);

    /**
     * Sets none of message, userData, roomId or chatRepository; the methods that read them expect
     * the two-argument constructor to have run.
     */
    public ChatViewModel(Application application) {
        super(application);
    }

    /**
     * Static accessors that take the view model as an argument and return its repository or its
     * room message.
     */
    public static ChatRepository repositoryOf(ChatViewModel viewModel) {
        return viewModel.chatRepository;
    }

    public static Message messageOf(ChatViewModel viewModel) {
        return viewModel.message;
    }

    /**
     * Of these four static loggers, logMessageError and logStartError log through the view model's
     * Log, while logLoadError and logInitError ignore the view model and call Utilities.Log
     * directly.
     */
    public static void logMessageError(ChatViewModel viewModel, Exception e) {
        viewModel.Log(e);
    }

    public static void logLoadError(ChatViewModel viewModel, Throwable e) {
        Utilities.Log(e);
    }

    public static void logStartError(ChatViewModel viewModel, Exception e) {
        viewModel.Log(e);
    }

    public static void logInitError(ChatViewModel viewModel, Throwable e) {
        Utilities.Log(e);
    }

    /**
     * All setup runs in one try block, so a failure at any step, for example a Bundle without
     * "extra_para_message" leaving message null, skips every later step and is only logged;
     * chatLoaded and typingVisible are then never posted.
     */
    public ChatViewModel(Application application, Bundle arguments) {
        super(application);
        try {
            userData = NumberUtils.getUserData(getApplication());
            message = arguments.getParcelable("extra_para_message");
            // lastSeenDate is taken from the message; updateLastMessage then posts display text
            // from the Bundle's "LAST_SEEN_DATE" only when that string is non-empty, and does not
            // change lastSeenDate.
            lastSeenDate = message.getLastSeen();
            updateLastMessage(arguments.getString("LAST_SEEN_DATE"));
            roomId = message.getRoomId();
            chatRepository = ChatRepository.getInstance();
            // The listener is set before the socket is connected and its events registered, so
            // this object is already in place as the receiver when events are wired up.
            chatRepository.setChatEventListener(this);
            chatRepository.connectSocket();
            chatRepository.registerSocketEvents();
            Utilities.appendLog("Calling From ViewModel getChatMessagesFromRoom");
            messageHistories = chatRepository.getChatMessagesFromRoom(getApplication(), roomId);
            try {
                // Runs RoomLoadTimerAction once, two seconds later on the main thread; the inner
                // try block keeps a failure here from skipping the room setup that follows.
                Completable.timer(2L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new RoomLoadTimerAction(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The room is joined before anything else is sent for it.
            startRoomSync();
            // Sends a payload of the form {"roomId": roomId} built by buildRoomIdJson.
            markRoomRead();
            // Each of these three queries returns without doing anything when roomId is empty.
            fetchUnreadMessageIds();
            fetchRoomTypes();
            fetchRoomUpdates();
            // postValue hands the value to the main thread, so observers receive these values only
            // after the constructor has returned.
            chatLoaded.postValue(true);
            typingVisible.postValue(false);
        } catch (Exception e) {
            Log(e);
        }
    }

    public void markRoomRead() throws Exception {
        chatRepository.markRoomRead(buildRoomIdJson());
    }

    /**
     * Catches the repository's exceptions itself, so despite the throws clause nothing propagates
     * to the caller.
     */
    public void clearUnreadCount() throws Exception {
        try {
            chatRepository.clearUnreadCount(getApplication(), roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startRoomSync() throws Exception {
        ChatRepository.getInstance().startRoomSync(getApplication(), roomId);
    }

    /**
     * Marks typing in shared TypingState, sends a typing-start event, then re-arms
     * clearStateRunnable: removing it before posting keeps only one pending run, so it fires
     * typingStopDelay after the latest call rather than after the first.
     */
    public void startTypingTimer() throws Exception {
        TypingState.typingInProgress = true;
        TypingState.lastTypingTime = System.currentTimeMillis();
        chatRepository.sendTypingStart(roomId);
        TypingState.handler.removeCallbacks(clearStateRunnable);
        TypingState.handler.postDelayed(clearStateRunnable, TypingState.typingStopDelay);
    }

    public void setChatLoaded(boolean status) throws Exception {
        chatLoaded.postValue(status);
    }

    /**
     * Always writes the five base fields; the other keys are added only when their source is
     * present. The thumbnail is read from the attachment and added only for type "Video", compared
     * ignoring case, and getType() must not be null.
     */
    public JSONObject buildMessageJson(MessageHistory messageHistory) throws Exception {
        JSONObject messageJson = new JSONObject();
        messageJson.put("localMessageId", messageHistory.getLocalMessageId());
        messageJson.put("type", messageHistory.getType());
        messageJson.put("message", messageHistory.getMessage());
        messageJson.put("roomId", messageHistory.getRoomId());
        messageJson.put("rawMessage", messageHistory.getRawMessage());
        if(messageHistory.getUrlPreview()!=null){
            messageJson.put("urlPreview", JsonHolder.getInstance().toJson(messageHistory.getUrlPreview()));
        }
        if (messageHistory.getAttachment() != null && !TextUtils.isEmpty(messageHistory.getAttachment().getCaption())) {
            messageJson.put("caption", messageHistory.getAttachment().getCaption());
        }
        if (messageHistory.getAttachment() != null && !TextUtils.isEmpty(messageHistory.getAttachment().getRawCaption())) {
            messageJson.put("rawCaption", messageHistory.getAttachment().getRawCaption());
        }
        if (messageHistory.getType().equalsIgnoreCase("Video") && messageHistory.getAttachment() != null
                && !TextUtils.isEmpty(messageHistory.getAttachment().getThumbnail())) {
            messageJson.put("thumbnail", messageHistory.getAttachment().getThumbnail());
        }
        if(messageHistory.getMentionedUsers()!=null && !messageHistory.getMentionedUsers().isEmpty()){
            // Mentioned users are de-duplicated with a HashSet, so duplicates are judged by
            // MentionedUser's equals and hashCode and the id order is not kept; users with ids 5,
            // 5 and 7 give mentionUsers holding 5 and 7.
            Set<MentionedUser> uniqueUser = new HashSet<>(messageHistory.getMentionedUsers());
            List<Integer> mentionUserId=new ArrayList<>();
            for (MentionedUser user : uniqueUser){
                mentionUserId.add(Integer.valueOf(user.getUserId()));
            }
            messageJson.put("mentionUsers", new JSONArray(mentionUserId));
        }
        return messageJson;
    }

    /**
     * Wraps the single message in a list, so buildMessageIdsPayload yields an array with one entry
     * and the send goes ahead whenever no exception is thrown.
     */
    public void sendMessageIds(MessageHistory messageHistory) throws Exception {
        final ArrayList<MessageHistory> chatMessages = new ArrayList<>();
        chatMessages.add(messageHistory);
        JSONObject jsonObject = buildMessageIdsPayload(chatMessages);
        if (jsonObject != null && jsonObject.has("messageIds") && jsonObject.getJSONArray("messageIds").length() > 0) {
            chatRepository.sendMessageIds(getApplication(), jsonObject);
        }
    }

    /**
     * The server-side and local deletes are independent: the first runs only for a non-empty
     * messageIds array, the second only for a non-null, non-empty localMessageIds list, and either
     * can run without the other.
     */
    public void deleteMessagesByIds(JSONArray messageIds, ArrayList<Long> localMessageIds) throws Exception {
        if (messageIds.length() > 0) {
            JSONObject input = new JSONObject();
            input.put("messageIds", messageIds);
            chatRepository.deleteMessages(input);
        }
        if (localMessageIds != null && localMessageIds.size() > 0) {
            chatRepository.deleteLocalMessages(localMessageIds.toArray(new Long[localMessageIds.size()]));
        }
    }

    public MutableLiveData<String> getLastMessageText() {
        return lastMessageText;
    }

    /**
     * Hiding always resets the count and posts false; showing posts true only when the current
     * value is false, which avoids posting true again while it is already shown.
     */
    public void setTypingVisible(boolean visible) {
        if (!visible) {
            resetTypingCount();
            typingVisible.postValue(visible);
        } else if (!typingVisible.getValue()) {
            typingVisible.postValue(visible);
        }
    }

    public boolean isTypingInProgress() {
        return TypingState.typingInProgress;
    }

    public LiveData<PagedList<MessageHistory>> getMessageHistories() {
        return messageHistories;
    }

    public MutableLiveData<SendStatus> getSendStatus() {
        return sendStatus;
    }

    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<Throwable> getException() {
        return exceptionLiveData;
    }

    public LiveData<Integer> getTypingCount() {
        return typingCountLive;
    }

    public void incrementTypingCount() throws Exception {
        typingCount++;
        typingCountLive.postValue(typingCount);
    }

    public final void resetTypingCount() {
        typingCount = 0;
        typingCountLive.postValue(typingCount);
    }

    public Message getMessage() {
        return message;
    }

    /**
     * A null or empty date leaves lastMessageText unchanged; otherwise it posts the last_message
     * string followed by the date formatted by TextFormatter, and any exception is only logged.
     */
    public final void updateLastMessage(String lastSeenDateStr) {
        try {
            if (!TextUtils.isEmpty(lastSeenDateStr)) {
                lastMessageText.postValue(getApplication().getResources().getString(R.string.last_message) + TextFormatter.formatLastSeen(getApplication(), lastSeenDateStr));
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Unlike updateLastMessage, this has no empty check and also stores the date in lastSeenDate,
     * so later calls to buildLastMessage use it.
     */
    public final String formatLastMessage(String lastSeenDateStr) throws Exception {
        lastSeenDate = lastSeenDateStr;
        return getApplication().getResources().getString(R.string.last_message) + TextFormatter.formatLastSeen(getApplication(), lastSeenDateStr);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Calls the static Subscriptions.dispose(), which is not tied to this instance.
        Subscriptions.dispose();
    }

    /**
     * Builds the status line from typingUsers. In a group, one typer gives the name plus
     * is_typing, exactly two are joined through R.string.and, and three or more give the count
     * plus people and are_typing. Any other room type gives chat_typing plus "..." whenever
     * someone is typing. With nobody typing it returns buildLastMessage().
     */
    public synchronized String buildTypingText() throws Exception {
        boolean shouldGetLastSeen = true;
        String formattedTypingText = "";
        if (typingUsers != null && typingUsers.size() > 0) {
            List<String> typingUsersList = new ArrayList<>(typingUsers.values());
            String firstTypingUser = "";
            String secondTypingUser = "";
            if (typingUsersList.size() > 0) {
                // The first name is the last value in insertion order; with Ann inserted before
                // Bob, a group room gets R.string.and filled with "Bob" and "Ann" plus are_typing.
                firstTypingUser = typingUsersList.get(typingUsersList.size() - 1);
            }
            if (typingUsersList.size() == 2) {
                // A second name is taken only when exactly two users are typing; with three or
                // more only the count is shown.
                secondTypingUser = typingUsersList.get(typingUsersList.size() - 2);
            }
            if (message.getRoomType().equalsIgnoreCase("group")) {
                if (typingUsersList.size() > 0) {
                    shouldGetLastSeen = false;
                    if (typingUsersList.size() == 1) {
                        formattedTypingText = firstTypingUser + getApplication().getString(R.string.is_typing);
                    } else if (typingUsersList.size() == 2) {
                        formattedTypingText = getApplication().getString(R.string.and, firstTypingUser, secondTypingUser + getApplication().getString(R.string.are_typing));
                    } else if (typingUsersList.size() > 2) {
                        formattedTypingText = typingUsersList.size() + getApplication().getString(R.string.people) + getApplication().getString(R.string.are_typing);
                    }
                }
            } else {
                formattedTypingText = getApplication().getString(R.string.chat_typing)+"...";
                shouldGetLastSeen = false;
            }
        }
        if (shouldGetLastSeen) {
            return buildLastMessage();
        }
        if (TextUtils.isEmpty(formattedTypingText)) {
            formattedTypingText = "";
        }
        return formattedTypingText;
    }

    /**
     * Prefers lastSeenDate when it is non-empty, otherwise the room message's own last-seen value,
     * and prefixes it with the last_message string.
     */
    public final String buildLastMessage() throws Exception {
        String lastSeenDateToUse;
        if (!TextUtils.isEmpty(lastSeenDate)) {
            lastSeenDateToUse = lastSeenDate;
        } else {
            lastSeenDateToUse = message.getLastSeen();
        }
        return getApplication().getResources().getString(R.string.last_message) + TextFormatter.formatLastSeen(getApplication(), lastSeenDateToUse);
    }

    public MutableLiveData<Boolean> getPermission() {
        return permission;
    }

    public MutableLiveData<Boolean> getChatLoaded() {
        return chatLoaded;
    }

    public MutableLiveData<Boolean> getTypingVisible() {
        return typingVisible;
    }

    /**
     * The query runs on the io scheduler; subscribeOn applies to the whole upstream wherever it is
     * placed, so the map also runs there. Errors are replaced by UnreadErrorFallback's value, and
     * MessageIdsResponseObserver gets the result on the main thread.
     */
    public void fetchUnreadMessageIds() {
        if (!TextUtils.isEmpty(roomId)) {
            chatRepository.getUndeliveredMessages(roomId, "" + NumberUtils.getUserId())
                    .map(this::buildNonEmptyMessageIds)
                    .onErrorReturn(new UnreadErrorFallback(this))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MessageIdsResponseObserver(this));

        }
    }

    /**
     * Asks for pending messages of the five listed types; with no onErrorReturn in this chain, a
     * failure reaches UnsentHistoryObserver's onError.
     */
    public void fetchRoomTypes() {
        if (!TextUtils.isEmpty(roomId)) {
            chatRepository.getPendingMessages(roomId, "" + NumberUtils.getUserId(),
                            new String[]{"text", "content", "interaction", "socialfeed", "profile"})
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new UnsentHistoryObserver(this));
        }
    }

    /**
     * Same type list and threading as fetchRoomTypes, but for updated messages, with results and
     * errors going to RoomUpdatesObserver.
     */
    public void fetchRoomUpdates() {
        if (!TextUtils.isEmpty(roomId)) {
            chatRepository.getUpdatedMessages(roomId, "" + NumberUtils.getUserId(),
                            new String[]{"text", "content", "interaction", "socialfeed", "profile"})
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new RoomUpdatesObserver(this));
        }
    }

    /**
     * Unlike the other queries, this one uses the user id read through getStoredUserId with the
     * application, and maps with buildMessageIdsPayload, so an empty result still produces a
     * messageIds key.
     */
    public final void fetchMessageIds() throws Exception {
        if (!TextUtils.isEmpty(roomId)) {
            ChatRepository.getInstance().getUnreadMessages(roomId, "" + NumberUtils.getStoredUserId(getApplication()))
                    .map(this::buildMessageIdsPayload)
                    .onErrorReturn(new MessageIdsErrorFallback(this))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MessageIdsObserver(this));
        }
    }

    @Override
    public void resetRoomState() {
        try {
            // Resets the room session for this roomId, then posts chatLoaded false; a failure in
            // resetRoom skips the post and is only logged.
            RoomSessionManager.getInstance().resetRoom(getApplication(), roomId);
            setChatLoaded(false);
        } catch (Exception e) {
            Log(e);
        }
    }

    public void clearRoomHistory() {
        chatRepository.clearRoomHistory(getApplication(), getRoomId());
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * The request runs on the io scheduler; extractUrlPreview turns an unsuccessful response into
     * a TypedException, which reaches urlPreviewObserver's onError on the main thread.
     */
    public void loadUrlPreview(String postUrl) {
        LikeApi.getInstance().fetchUrlPreview(postUrl).subscribeOn(Schedulers.io())
                .map(this::extractUrlPreview)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(urlPreviewObserver);
    }

    public LiveData<UrlPreview> getUrlPreview() {
        return urlPreview;
    }

    /**
     * Leaves out the messageIds key for an empty list, so an empty list gives {} where
     * buildMessageIdsPayload gives {"messageIds":[]}.
     */
    public final JSONObject buildNonEmptyMessageIds(List<MessageHistory> messageHistories) throws Exception {
        JSONObject input = new JSONObject();
        if (!messageHistories.isEmpty()) {
            JSONArray messageIdsArray = new JSONArray();
            for (MessageHistory messageHistory : messageHistories) {
                messageIdsArray.put(messageHistory.getId());
            }
            input.put("messageIds", messageIdsArray);
        }
        return input;
    }

    /**
     * Always writes messageIds, even for an empty list, with one id per message in list order.
     */
    public final JSONObject buildMessageIdsPayload(List<MessageHistory> messageHistories) throws Exception {
        JSONObject input = new JSONObject();
        JSONArray messageIdsArray = new JSONArray();
        for (MessageHistory messageHistory : messageHistories) {
            messageIdsArray.put(messageHistory.getId());
        }
        input.put("messageIds", messageIdsArray);
        return input;
    }

    public final JSONObject buildRoomIdJson() throws Exception {
        JSONObject roomIdObj = new JSONObject();
        roomIdObj.put("roomId", roomId);
        return roomIdObj;
    }

    /**
     * Builds an outgoing message with a fresh copy of four user fields, the current UTC time and a
     * generated local id, passes it to saveMessage, then emits the JSON from buildMessageJson.
     * MESSAGE_SENT is posted only if every step before it returns normally.
     */
    public void sendTextMessage(final String messageType,
                         final String messageText,
                         final String url_preview,
                         final String thumbnail,
                         final ArrayList<MentionedUser> mentionedUsers) {
        try {
            MessageHistory sendingMessage = new MessageHistory();
            UserData userData = new UserData();
            userData.setId(this.userData.getId());
            userData.setName(this.userData.getName());
            userData.setUserName(this.userData.getUserName());
            userData.setProfileImage(this.userData.getProfileImage());
            sendingMessage.setUser(userData);
            sendingMessage.setStatus(2);
            sendingMessage.setMessage(messageText);
            sendingMessage.setType(messageType);
            sendingMessage.setCreatedAt(Utilities.getDateInUTCFormat());
            sendingMessage.setLocalMessageId(Utilities.generateUniqueMessageID());
            sendingMessage.setRoomId(message.getRoomId());
            // A non-empty preview string is parsed with Gson; malformed JSON throws, and the outer
            // catch then logs it and skips saving and sending the message.
            if (!TextUtils.isEmpty(url_preview)) {
                Gson gson = new Gson();
                UrlPreview urlPreview = gson.fromJson(url_preview, UrlPreview.class);
                if (urlPreview != null) {
                    sendingMessage.setUrlPreview(urlPreview);
                }
            }
            // Any room type other than "group", compared ignoring case, is stored as "individual".
            if (message.getRoomType().equalsIgnoreCase("group")) {
                sendingMessage.setRoomType("group");
            } else {
                sendingMessage.setRoomType("individual");
            }
            sendingMessage.setThumbnail(thumbnail);
            sendingMessage.setMentionedUsers(mentionedUsers);
            chatRepository.saveMessage(getApplication(), sendingMessage);
            chatRepository.emitMessage(buildMessageJson(sendingMessage), message);
            sendStatus.postValue(SendStatus.MESSAGE_SENT);
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Builds and saves an attachment message the same way as sendTextMessage, but does not emit it
     * or post a send status.
     */
    public final void sendAttachmentMessage(String messageType, String messageText, Attachment attachment) {
        try {
            MessageHistory sendingMessage = new MessageHistory();
            UserData userData = new UserData();
            userData.setId(this.userData.getId());
            userData.setName(this.userData.getName());
            userData.setUserName(this.userData.getUserName());
            userData.setProfileImage(this.userData.getProfileImage());
            sendingMessage.setUser(userData);
            sendingMessage.setStatus(2);
            if (messageType.equalsIgnoreCase("text")) {
                sendingMessage.setMessage(messageText);
            } else {
                // Non-text messages carry their type and attachment URL in the message body
                sendingMessage.setMessage(MessageFormat.format("app:///?{0}={1}", messageType, attachment.getUrl()));
            }
            sendingMessage.setType(messageType);
            sendingMessage.setCreatedAt(Utilities.getDateInUTCFormat());
            sendingMessage.setLocalMessageId(Utilities.generateUniqueMessageID());
            sendingMessage.setRoomId(message.getRoomId());
            if (message.getRoomType().equalsIgnoreCase("group")) {
                sendingMessage.setRoomType("group");
            } else {
                sendingMessage.setRoomType("individual");
            }
            sendingMessage.setAttachment(attachment);
            if(attachment!=null && attachment.getMentionedUsers()!=null && !attachment.getMentionedUsers().isEmpty()){
                // Mentioned users are de-duplicated by their equals and hashCode before being set
                // on the message.
                Set<MentionedUser> uniqueUser = new HashSet<>(attachment.getMentionedUsers());
                ArrayList<MentionedUser> mentionedUsers = new ArrayList<>(uniqueUser);
                sendingMessage.setMentionedUsers(mentionedUsers);
            }
            chatRepository.saveMessage(getApplication(), sendingMessage);
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onMessageReceived(Object... args) {

    }

    @Override
    public void onMessageRead(Object... args) {

    }

    @Override
    public void onTypingStart(Object... args) {
        // args[0] must exist; with no arguments this throws before the timeout is re-armed or the
        // map is changed.
        Utilities.e("onTyping Start Receive", args[0].toString());
        // Re-arms typingTimeoutRunnable so it fires typingTimeout after the latest typing-start
        // event rather than after the first.
        TypingState.handler.removeCallbacks(typingTimeoutRunnable);
        TypingState.handler.postDelayed(typingTimeoutRunnable, TypingState.typingTimeout);
        // Observable.just passes the same typingUsers instance, not a copy, to TypingStartMapper;
        // subscribeOn and observeOn both use the main thread, so the mapper and typingObserver run
        // there.
        Observable.just(typingUsers)
                .map(new TypingStartMapper(this, args))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(typingObserver);

    }

    /**
     * Returns the data of a successful response and otherwise throws a TypedException carrying the
     * server's error message, turning an error reply into a stream error.
     */
    public final UrlPreview extractUrlPreview(BaseModel<UrlPreview> response) throws Exception {
        if (response.isSuccess()) {
            return response.getData();
        } else {
            throw new TypedException(response.getErrorMessage());
        }
    }

    @Override
    public void onTypingEnd(Object... args) {
        Utilities.e("onTyping End Receive", args[0].toString());
        // Goes through the same main-thread chain and shared observer as onTypingStart, but does
        // not touch the typing timeout.
        Observable.just(typingUsers)
                .map(new TypingEndMapper(this, args))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(typingObserver);
    }

    @Override
    public void onUserJoined(Object... args) {

    }

    @Override
    public void onUserLeft(Object... args) {

    }

    @Override
    public void onMessageDeleted(Object... args) {

    }

    @Override
    public void onRoomClosed(Object... args) {

    }

    @Override
    public void onRoomUpdated(Object... args) {

    }

    @Override
    public void onChatOpened(Object... args) {
        try {
            // firstLoad is cleared only after fetchMessageIds returns; if it throws, the flag
            // stays true and the next open tries again.
            if (firstLoad) {
                fetchMessageIds();
                firstLoad = false;
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onError(Throwable throwable) throws Exception {
        // Posts to errorLiveData, which BaseViewModel provides.
        errorLiveData.postValue(throwable);
    }

    @Override
    public void onPermissionDenied() throws Exception {
        permission.postValue(false);
    }

    @Override
    public void onLastMessageChanged(String lastSeenDateStr) {
        try {
            // formatLastMessage also stores the date in lastSeenDate, so a later buildTypingText
            // with nobody typing shows this value.
            lastMessageText.postValue(formatLastMessage(lastSeenDateStr));
        } catch (Exception e) {
            Utilities.Log(e);
            e.printStackTrace();
        }
    }

    /**
     * Works in two passes: first each picked item becomes a MediaDataForCaption according to the
     * pick type, then each of those becomes an Attachment marked uploading at progress 0 and goes
     * to sendAttachmentMessage. Every call gets the same caption argument, while each item's own
     * caption goes on its attachment. Items are cast to AlbumFile, AudioFile or DocFile by pick
     * type, so a list with other element types throws ClassCastException here.
     */
    public void sendMediaAttachments(String caption, MediaPicker.MediaPickType mediaPickType, ArrayList dataList) {

        List<MediaDataForCaption> mediaList = new ArrayList<>();
        if (mediaPickType == MediaPicker.MediaPickType.IMAGE || mediaPickType == MediaPicker.MediaPickType.VIDEO) {
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (mediaPickType == MediaPicker.MediaPickType.IMAGE) {
                        MediaDataForCaption data = new MediaDataForCaption();
                        data.setMediaType("image");
                        data.setImageUrl(((AlbumFile) dataList.get(i)).getPath());
                        data.setCaption(((AlbumFile) dataList.get(i)).getCaption());
                        data.setRawCaption(((AlbumFile) dataList.get(i)).getRawCaption());
                        data.setMentionedUsers(((AlbumFile) dataList.get(i)).getMentionedUsers());
                        data.setVideo(false);


                        mediaList.add(data);
                    } else if (mediaPickType == MediaPicker.MediaPickType.VIDEO) {
                        MediaDataForCaption data = new MediaDataForCaption();
                        data.setMediaType("video");
                        data.setVideo(true);
                        // For video, imageUrl holds the thumbnail path and videoUrl the file path;
                        // the second pass uses them as thumbnail and URL.
                        data.setImageUrl(((AlbumFile) dataList.get(i)).getThumbPath());
                        data.setCaption(((AlbumFile) dataList.get(i)).getCaption());
                        data.setMentionedUsers(((AlbumFile) dataList.get(i)).getMentionedUsers());
                        data.setRawCaption(((AlbumFile) dataList.get(i)).getRawCaption());
                        data.setVideoUrl(((AlbumFile) dataList.get(i)).getPath());
                        mediaList.add(data);
                    }
                }
            }
        } else {
            // Audio items copy only path and caption; no raw caption or mentioned users are taken.
            if (mediaPickType == MediaPicker.MediaPickType.PICK_AUDIO) {
                if (dataList != null && dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        MediaDataForCaption data = new MediaDataForCaption();
                        data.setMediaType("audio");
                        data.setImageUrl(((AudioFile) dataList.get(i)).getFilePath());
                        data.setCaption(((AudioFile) dataList.get(i)).getCaption());
                        data.setVideo(false);

                        mediaList.add(data);
                    }
                }
            } else if (mediaPickType == MediaPicker.MediaPickType.DOCUMENTS) {
                if (dataList != null && dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        MediaDataForCaption data = new MediaDataForCaption();
                        data.setMediaType("document");
                        data.setImageUrl(((DocFile) dataList.get(i)).getPath());
                        data.setCaption(((DocFile) dataList.get(i)).getCaption());
                        data.setRawCaption(((DocFile) dataList.get(i)).getRawCaption());
                        data.setMentionedUsers(((DocFile) dataList.get(i)).getMentionedUsers());
                        data.setExtension(((DocFile) dataList.get(i)).getExtension());
                        data.setTitle(((DocFile) dataList.get(i)).getTitle());
                        data.setVideo(false);

                        mediaList.add(data);
                    }
                }
            }
        }

        if (mediaList.size() > 0) {
            for (int i = 0; i < mediaList.size(); i++) {
                Attachment attachment = new Attachment();
                attachment.setUploading(true);
                attachment.setUploadProgress(0);
                if (!TextUtils.isEmpty(mediaList.get(i).getCaption())) {
                    attachment.setCaption(mediaList.get(i).getCaption());
                }
                if (!TextUtils.isEmpty(mediaList.get(i).getRawCaption())) {
                    attachment.setRawCaption(mediaList.get(i).getRawCaption());
                }
                if(mediaList.get(i).getMentionedUsers()!=null && !mediaList.get(i).getMentionedUsers().isEmpty()){
                    attachment.setMentionedUsers(mediaList.get(i).getMentionedUsers());
                }
                // The video flag is checked before mediaType; image, audio and document
                // attachments use the same path as both URL and thumbnail.
                if (mediaList.get(i).isVideo()) {
                    attachment.setVideo(true);
                    attachment.setThumbnailUrl(mediaList.get(i).getImageUrl());
                    attachment.setUrl(mediaList.get(i).getVideoUrl());
                    sendAttachmentMessage("video", caption, attachment);
                } else {
                    if (mediaList.get(i).getMediaType().equalsIgnoreCase("image")) {
                        attachment.setVideo(false);
                        attachment.setThumbnailUrl(mediaList.get(i).getImageUrl());
                        attachment.setUrl(mediaList.get(i).getImageUrl());
                        sendAttachmentMessage("image", caption, attachment);
                    } else if (mediaList.get(i).getMediaType().equalsIgnoreCase("audio")) {
                        attachment.setVideo(false);
                        attachment.setThumbnailUrl(mediaList.get(i).getImageUrl());
                        attachment.setUrl(mediaList.get(i).getImageUrl());
                        sendAttachmentMessage("audio", caption, attachment);
                    } else if (mediaList.get(i).getMediaType().equalsIgnoreCase("document")) {
                        attachment.setVideo(false);
                        attachment.setThumbnailUrl(mediaList.get(i).getImageUrl());
                        attachment.setUrl(mediaList.get(i).getImageUrl());
                        attachment.setExtension(mediaList.get(i).getExtension());
                        attachment.setTitle(mediaList.get(i).getTitle());
                        sendAttachmentMessage("document", caption, attachment);
                    }
                }
            }
        }

        // Reached even when no messages were built, such as for an unhandled pick type or an empty
        // list, but not when an exception is thrown earlier in this method.
        NumberUtils.mediaSending = false;


    }


}
