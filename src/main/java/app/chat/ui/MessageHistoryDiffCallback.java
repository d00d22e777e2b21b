/*
 * Lets DiffUtil pair chat messages by message id and redraw a pair when equals reports a change.
 * An old item with a null id never pairs, not even with another null id.
 */
package app.chat.ui;

import com.hubengagesdk.chat.new_models.MessageHistory;
import androidx.recyclerview.widget.DiffUtil;

public final class MessageHistoryDiffCallback extends DiffUtil.ItemCallback<MessageHistory> {
    public MessageHistoryDiffCallback() {
    }

    @Override
    public boolean areContentsTheSame(MessageHistory oldItem, MessageHistory newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(MessageHistory oldItem, MessageHistory newItem) {
        return oldItem.getMessageId() != null && oldItem.getMessageId().equals(newItem.getMessageId());
    }
}
