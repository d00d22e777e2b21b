package app.util;

import com.hubengagesdk.content.new_models.Content;

/**
 * What the current user may do with a content.
 */
public class ContentPermissions {

    public static boolean canComment(Content content) {
        return content.getPermissions().canComment;
    }

    public static boolean canViewComment(Content content) {
        return content.getPermissions().canViewComment;
    }
}
