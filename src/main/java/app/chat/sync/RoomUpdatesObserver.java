package app.chat.sync;

import com.hubengagesdk.chat.new_models.MessageHistory;

import java.util.List;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

/**
 * Takes in the messages the server changed since they were stored: they are shown as they are
 * now and no longer count as updated.
 */
public class RoomUpdatesObserver implements MaybeObserver<List<MessageHistory>> {
    public final ChatViewModel chatViewModel;

    public RoomUpdatesObserver(ChatViewModel chatViewModel) {
        this.chatViewModel = chatViewModel;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onSuccess(List<MessageHistory> updated) {
        for (MessageHistory message : updated) {
            message.updated = false;
            ChatViewModel.repositoryOf(chatViewModel).saveMessage(chatViewModel.getApplication(), message);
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
