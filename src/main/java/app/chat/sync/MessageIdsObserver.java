/*
 * Receives a JSON object of message ids and passes the whole object to the repository's
 * sendReadIds when its "messageIds" array has at least one entry. A failure while reading the
 * object is logged as a message error; a failure of the source is logged as a load error.
 */
package app.chat.sync;

import org.json.JSONObject;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

/**
 * Marks the room's unread messages read, on this device and on the server.
 */
public class MessageIdsObserver implements MaybeObserver<JSONObject> {
    public final ChatViewModel chatViewModel;

    public MessageIdsObserver(ChatViewModel chatViewModel) {
        this.chatViewModel = chatViewModel;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onSuccess(JSONObject messageIds) {
        try {
            // Example: {"messageIds":[]} sends nothing, while {"messageIds":[7]} is sent
            // unchanged.
            if (messageIds.has("messageIds") && messageIds.getJSONArray("messageIds").length() > 0) {
                ChatViewModel.repositoryOf(chatViewModel).sendReadIds(messageIds);
            }
        } catch (Exception e) {
            ChatViewModel.logMessageError(chatViewModel, e);
        }
    }

    @Override
    public void onError(Throwable e) {
        ChatViewModel.logLoadError(chatViewModel, e);
    }

    @Override
    public void onComplete() {
    }
}
