/*
 * Handles a single JSON result from an RxJava Maybe. When the result holds a non-empty
 * "messageIds" array, the whole object is passed to the view model's repository along with the
 * application. Exceptions thrown while reading the JSON or sending are logged as message errors,
 * while errors signalled by the source are logged as load errors.
 */
package app.chat.sync;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class MessageIdsResponseObserver implements MaybeObserver<JSONObject> {

    public final ChatViewModel chatViewModel;

    public MessageIdsResponseObserver(ChatViewModel chatViewModel) {
        this.chatViewModel = chatViewModel;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(JSONObject resultQuery) {
        try {

            if (resultQuery.has("messageIds")) {

                if (resultQuery.getJSONArray("messageIds").length() > 0) {

                    ChatViewModel.repositoryOf(chatViewModel).sendMessageIds(chatViewModel.getApplication(), resultQuery);
                }
            }

        } catch (Exception e) {

            ChatViewModel.logMessageError(chatViewModel,e);
        }

    }

    @Override
    public void onError(Throwable e) {

        ChatViewModel.logLoadError(chatViewModel,e);

    }

    /**
     * An empty Maybe reaches the repository with nothing and logs nothing.
     */
    @Override
    public void onComplete() {

    }

}
