/*
 * onBindViewHolder fills a row for each paged MessageHistory: the sender's name, the link preview
 * line, click listeners and, in media rows, the MediaView bound with the view model that the
 * activity sets after construction. Both holder types inflate the same layout; the type only
 * selects which listener classes are attached and which resolver fills the text. show sets the raw
 * text at once and swaps in the resolved text when the background resolver returns.
 */
package app.chat.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.hubengagesdk.chat.new_models.MessageHistory;
import com.hubengagesdk.chat.views.MediaView;

import java.util.concurrent.Callable;

import app.R;
import app.chat.sync.ChatViewModel;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The messages of a room, paged from the local store: text rows, and rows for media with their
 * caption (MediaView). Mentions show by name; taps reach the item-click listener with the message's type,
 * or "UrlPreview" for a link preview, and a long press asks to delete the message.
 */
public class MessageAdapter extends PagedListAdapter<MessageHistory, RecyclerView.ViewHolder> {

    /**
     * The screen's side of the rows.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String type, MessageHistory message, View view);

        void onItemLongClick(MessageHistory message);
    }

    public OnItemClickListener onItemClickListener;
    public ChatViewModel viewModel;

    public MessageAdapter(OnItemClickListener onItemClickListener) {
        // MessageHistoryDiffCallback decides which rows changed when the paged list is replaced.
        super(new MessageHistoryDiffCallback());
        this.onItemClickListener = onItemClickListener;
    }

    public static OnItemClickListener getOnItemClickListener(MessageAdapter adapter) {
        return adapter.onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type "text", in any case, gives view type 0 and a plain holder; every other type gives 1
        // and a caption holder.
        return "text".equalsIgnoreCase(getItem(position).getType()) ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat_message, parent, false);
        return viewType == 0 ? new TextMessageHolder(row) : new CaptionMessageHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageHistory message = getItem(position);
        MessageHolder row = (MessageHolder) holder;
        // A message without a user shows an empty sender.
        row.sender.setText(message.getUser() == null ? null : message.getUser().getName());
        // Returning true consumes the long press, so no click follows it.
        row.itemView.setOnLongClickListener(v -> {
            onItemClickListener.onItemLongClick(message);
            return true;
        });
        // Both preview calls run on every bind; otherwise a recycled row would keep the previous
        // message's preview.
        row.preview.setVisibility(message.getUrlPreview() == null ? View.GONE : View.VISIBLE);
        row.preview.setText(message.getUrlPreview() == null ? null : message.getUrlPreview().title);
        if (holder instanceof TextMessageHolder) {
            row.preview.setOnClickListener(new UrlPreviewClickListener(this, position, message));
            row.itemView.setOnClickListener(new MessageTypeClickListener(this, position, message));
            row.text.setOnClickListener(new MessageTypeTapListener(this, position, message));
            row.show(message.getAttachment() == null ? null : new MentionTextResolver((TextMessageHolder) holder, message), message);
        } else {
            row.media.setVisibility(message.getAttachment() == null ? View.GONE : View.VISIBLE);
            if (message.getAttachment() != null) {
                row.media.bind(message, viewModel);
            }
            row.preview.setOnClickListener(new UrlPreviewTapListener(this, position, message));
            row.itemView.setOnClickListener(new NullSafeMessageClickListener(this, position, message));
            row.text.setOnClickListener(new NullSafeMessageTapListener(this, position, message));
            row.show(message.getAttachment() == null ? null : new MentionTextResolverTask((CaptionMessageHolder) holder, message), message);
        }
    }

    /**
     * A message row: the sender, the text (or caption) and the link preview.
     */
    public abstract static class MessageHolder extends RecyclerView.ViewHolder {
        public final TextView sender;
        public final TextView text;
        public final TextView preview;
        /**
         * Every row finds a media view, since both holder types inflate row_chat_message.
         */
        public final MediaView media;

        MessageHolder(View row) {
            super(row);
            sender = row.findViewById(R.id.tvSender);
            text = row.findViewById(R.id.tvMessage);
            preview = row.findViewById(R.id.tvUrlPreview);
            media = row.findViewById(R.id.mediaView);
        }

        /**
         * Shows the message's text with its "@{id}" mentions by name, resolved off the main
         * thread; a message without attachment text shows as it was written.
         */
        void show(Callable<String> resolver, MessageHistory message) {
            // The raw text is set first, so a recycled row does not keep showing the previous
            // message while the resolver runs.
            text.setText(message.getMessage());
            if (resolver != null) {
                // The resolved text may contain "[Name](id)" links, which are shown as "@Name".
                // Example: "[Ann](42) hi" shows as "@Ann hi". On error the raw text is set again.
                Observable.fromCallable(resolver)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(resolved -> text.setText(resolved.replaceAll("\\[([^\\]]+)\\]\\((-?\\d+)\\)", "@$1")),
                                error -> text.setText(message.getMessage()));
            }
        }
    }

    /**
     * Has the same views as the caption holder; only its class sends onBindViewHolder down the
     * text branch.
     */
    public static class TextMessageHolder extends MessageHolder {
        TextMessageHolder(View row) {
            super(row);
        }
    }

    /**
     * Its class selects the media branch, with MediaView binding and the caption resolver.
     */
    public static class CaptionMessageHolder extends MessageHolder {
        CaptionMessageHolder(View row) {
            super(row);
        }
    }
}
