package app.chat.ui;

import com.hubengagesdk.chat.new_models.MessageHistory;

public final class MessageHistoryDiffCallback extends b.w.b.p.c_2<MessageHistory> {
    public MessageHistoryDiffCallback() {
    }

    @Override
    public boolean i(MessageHistory oldItem, MessageHistory newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public boolean j(MessageHistory oldItem, MessageHistory newItem) {
        // A null old message id never matches, even when the new id is also null.
        return oldItem.getMessageId() != null && oldItem.getMessageId().equals(newItem.getMessageId());
    }
}
