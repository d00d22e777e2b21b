package app.chat.sync;

import io.reactivex.functions.Action;

/**
 * Once the room has been open a moment, its unread count is cleared.
 */
public class RoomLoadTimerAction implements Action {
    public final ChatViewModel viewModel;

    public RoomLoadTimerAction(ChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() throws Exception {
        viewModel.clearUnreadCount();
    }
}
