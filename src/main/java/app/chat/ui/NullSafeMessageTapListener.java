/*
 * Passes a tap to the adapter's item click listener with the position captured at construction,
 * the message's type, the message and the tapped view. It does nothing when the adapter has no
 * listener.
 */
package app.chat.ui;

import android.view.View;

import com.hubengagesdk.chat.new_models.MessageHistory;

public class NullSafeMessageTapListener implements View.OnClickListener {

    public final MessageAdapter adapter;
    public final int position;
    public final MessageHistory message;

    public NullSafeMessageTapListener(MessageAdapter adapter, int position, MessageHistory message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (MessageAdapter.getOnItemClickListener(adapter) != null) {
            MessageAdapter.getOnItemClickListener(adapter).onItemClick(position, message.getType(), message, view);
        }
    }

}
