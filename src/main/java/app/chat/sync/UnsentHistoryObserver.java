/*
 * Handles a list of message-history entries from an RxJava Maybe. Each entry is turned into JSON
 * by the view model and emitted through its repository, together with the value from
 * ChatViewModel.messageOf. The list size is logged first, even when it is zero.
 */
package app.chat.sync;

import com.hubengagesdk.chat.new_models.MessageHistory;
import com.hubengagesdk.util.Utilities;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class UnsentHistoryObserver implements MaybeObserver<List<MessageHistory>> {

    public final ChatViewModel chatViewModel;

    public UnsentHistoryObserver(ChatViewModel chatViewModel) {
        this.chatViewModel = chatViewModel;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(List<MessageHistory> resultQuery) {
        try {

            Utilities.e("UnSentSize", String.valueOf(resultQuery.size()));

            if (!resultQuery.isEmpty()) {

                // An exception on one entry ends the loop, so later entries are not emitted, and
                // it is logged as a start error.
                for (MessageHistory messageHistoryEntity : resultQuery) {
                    ChatViewModel.repositoryOf(chatViewModel).emitMessage(chatViewModel.buildMessageJson(messageHistoryEntity), ChatViewModel.messageOf(chatViewModel));
                }
            }

        } catch (Exception e) {

            ChatViewModel.logStartError(chatViewModel,e);

        }
    }

    @Override
    public void onError(Throwable e) {

        ChatViewModel.logInitError(chatViewModel,e);

    }

    /**
     * An empty Maybe emits nothing.
     */
    @Override
    public void onComplete() {

    }

}
