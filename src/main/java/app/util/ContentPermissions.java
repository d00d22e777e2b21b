package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hubengagesdk.content.activities.CommentsAndLikesActivity;
import com.hubengagesdk.content.new_models.Content;

/**
 * What the current user may do with a content, and the intents that act on links and shares.
 */
public class ContentPermissions {

    public static boolean canComment(Content content) {
        return content.getPermissions().canComment;
    }

    public static boolean canViewComment(Content content) {
        return content.getPermissions().canViewComment;
    }

    public static void sendEmail(Context context, String address) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    public static void callPhone(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * Shares the text of the row at position, through the system chooser when asked.
     */
    public static void share(Activity activity, int position, String text, boolean chooser) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(chooser ? Intent.createChooser(share, null) : share);
    }

    /**
     * Opens the content with this id: its comments, or its likes.
     */
    public static void openById(Context context, int contentId, boolean forComments) {
        context.startActivity(new Intent(context, CommentsAndLikesActivity.class)
                .putExtra("extra_id", contentId)
                .putExtra("extra_is_for_comment", forComments)
                .putExtra("extra_can_view_comment", true));
    }
}
