/*
 * Each emission only signals a change. onNext ignores its argument and reads the view model's
 * typingUsers, then posts the indicator's visibility, the count and the header text built from
 * that map.
 */
package app.chat.sync;

import com.hubengagesdk.util.Utilities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Shows who is typing in the header, or the last-seen text once nobody is.
 */
public class TypingStateObserver implements Observer<Object> {
    public final ChatViewModel viewModel;

    public TypingStateObserver(ChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object typingUsers) {
        try {
            viewModel.setTypingVisible(!viewModel.typingUsers.isEmpty());
            viewModel.typingCount = viewModel.typingUsers.size();
            viewModel.typingCountLive.postValue(viewModel.typingCount);
            // postValue can be called from any thread; when several posts happen before the main
            // thread runs, only the last value is delivered.
            viewModel.lastMessageText.postValue(viewModel.buildTypingText());
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        Utilities.Log(e);
    }

    @Override
    public void onComplete() {
    }
}
