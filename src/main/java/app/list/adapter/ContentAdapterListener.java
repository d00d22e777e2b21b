package app.list.adapter;

import com.hubengagesdk.content.new_models.Content;

/**
 * Receives what the user does on a feed row, with the row's position. Content actions: 0 item
 * click, 1 like toggled, 3 share, 17 report, 23 report as spam, 18 retry after an error; user
 * action 16 reports a user.
 */
public interface ContentAdapterListener {
    void onContentAction(int action, Content content, int position);

    void onUserAction(int action, int userId, int position);
}
