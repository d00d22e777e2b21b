/*
 * Logs the failure and returns an empty JSONObject in its place. That object has no "messageIds"
 * key, so MessageIdsObserver.onSuccess sends nothing for it.
 */
package app.chat.sync;

import com.hubengagesdk.util.Utilities;

import org.json.JSONObject;

import io.reactivex.functions.Function;

/**
 * A failed look-up of unread messages marks nothing read.
 */
public class MessageIdsErrorFallback implements Function<Throwable, JSONObject> {
    public final ChatViewModel viewModel;

    public MessageIdsErrorFallback(ChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public JSONObject apply(Throwable throwable) {
        Utilities.Log(throwable);
        return new JSONObject();
    }
}
