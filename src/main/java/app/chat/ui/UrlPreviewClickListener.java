/*
 * Click handler for URL previews. It sends the fixed type "UrlPreview" instead of the message's
 * own type, along with the stored position, the message and the view, to the adapter's item click
 * listener, which must not be null.
 */
package app.chat.ui;

import android.view.View;

import com.hubengagesdk.chat.new_models.MessageHistory;

public class UrlPreviewClickListener implements View.OnClickListener {

    public final MessageAdapter adapter;
    public final int position;
    public final MessageHistory message;

    public UrlPreviewClickListener(MessageAdapter adapter, int position, MessageHistory message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        MessageAdapter.getOnItemClickListener(adapter).onItemClick(position, "UrlPreview", message, view);
    }

}
