package app.chat.sync;

import app.chat.typing.TypingState;

/**
 * The user stopped typing a while ago: their typing state ends.
 */
public class ClearStateRunnable implements Runnable {
    public final ChatViewModel viewModel;

    public ClearStateRunnable(ChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        TypingState.typingInProgress = false;
    }
}
