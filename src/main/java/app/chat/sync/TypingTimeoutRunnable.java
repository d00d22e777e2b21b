package app.chat.sync;

/**
 * No typing event came for a while: nobody counts as typing any more.
 */
public class TypingTimeoutRunnable implements Runnable {
    public final ChatViewModel viewModel;

    public TypingTimeoutRunnable(ChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        viewModel.typingUsers.clear();
        viewModel.typingObserver.onNext(viewModel.typingUsers);
    }
}
