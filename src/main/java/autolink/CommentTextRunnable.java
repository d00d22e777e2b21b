/*
 * Turns a comment into display text for a RichTextView. It copies the comment text and, when
 * asked, replaces each line feed with a space. It then passes the text and the comment's mentioned
 * users to RichTextView.applyText, and queues ReadOnlyRunnable on the UI thread to show
 * view.spannedText and make the view read-only.
 */
package autolink;

import android.app.Activity;

import com.hubengagesdk.autolinklibrary.RichTextView;
import com.hubengagesdk.content.new_models.Comment;

import java.util.ArrayList;

public class CommentTextRunnable implements Runnable {
    public final RichTextView view;
    public final Comment comment;
    public final boolean stripNewlines;

    public CommentTextRunnable(RichTextView view, Comment comment, boolean stripNewlines) {
        this.view = view;
        this.comment = comment;
        this.stripNewlines = stripNewlines;
    }

    @Override
    public void run() {
        try {
            String text = comment.getComment();
            // Stays an empty list when the comment has no mentions, so applyText always receives a
            // non-null list.
            ArrayList mentionedUsers = new ArrayList<>();
            if (comment.getMentionedUsers() != null && !comment.getMentionedUsers().isEmpty()) {
                mentionedUsers.addAll(comment.getMentionedUsers());
            }
            String content = new String(text);
            if (stripNewlines) {
                // A regex match on line feed only: "a\nb" becomes "a b", while a carriage return
                // is left in place.
                content = content.replaceAll("\\n", " ");
            }
            RichTextView.applyText(view, content, mentionedUsers);
            ((Activity) RichTextView.contextOf(view)).runOnUiThread(new ReadOnlyRunnable(this));
        } catch (Exception e) {
            // Any failure is only printed, including a context that is not an Activity when the
            // cast below runs.
            e.printStackTrace();
        }
    }

}
