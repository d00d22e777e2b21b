/*
 * Click handler that forwards the position captured at construction, the message's type, the
 * message and the clicked view to the listener returned by MessageAdapter.getOnItemClickListener.
 * If that listener is null, the click throws a NullPointerException.
 */
package app.chat.ui;

import android.view.View;

import com.hubengagesdk.chat.new_models.MessageHistory;

public class MessageTypeClickListener implements View.OnClickListener {

    public final MessageAdapter adapter;
    public final int position;
    public final MessageHistory message;

    public MessageTypeClickListener(MessageAdapter adapter, int position, MessageHistory message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        MessageAdapter.getOnItemClickListener(adapter).onItemClick(position, message.getType(), message, view);
    }

}
