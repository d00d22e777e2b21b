/*
 * Room calls these static pairs to store a message's user, attachment, link preview and mentions.
 * Each one goes into its own text column as JSON and is read back, all through JsonHolder's shared
 * instance. Each reader must accept what its writer produced, so changing one side alone leaves
 * rows already stored unreadable.
 */
package app.chat.repository;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;
import com.hubengagesdk.base.model.UserData;
import com.hubengagesdk.chat.new_models.Attachment;
import com.hubengagesdk.content.new_models.MentionedUser;
import com.hubengagesdk.socialfeed.newmodels.UrlPreview;

import java.util.List;

import app.network.JsonHolder;

/**
 * Stores a message's nested parts as JSON columns.
 */
public class Converters {

    @TypeConverter
    public static String fromUser(UserData value) {
        return JsonHolder.getInstance().toJson(value);
    }

    @TypeConverter
    public static UserData toUser(String json) {
        return JsonHolder.getInstance().fromJson(json, UserData.class);
    }

    @TypeConverter
    public static String fromAttachment(Attachment value) {
        return JsonHolder.getInstance().toJson(value);
    }

    @TypeConverter
    public static Attachment toAttachment(String json) {
        return JsonHolder.getInstance().fromJson(json, Attachment.class);
    }

    @TypeConverter
    public static String fromUrlPreview(UrlPreview value) {
        return JsonHolder.getInstance().toJson(value);
    }

    @TypeConverter
    public static UrlPreview toUrlPreview(String json) {
        return JsonHolder.getInstance().fromJson(json, UrlPreview.class);
    }

    @TypeConverter
    public static String fromMentions(List<MentionedUser> value) {
        return JsonHolder.getInstance().toJson(value);
    }

    @TypeConverter
    public static List<MentionedUser> toMentions(String json) {
        // A list needs a TypeToken because List<MentionedUser>.class cannot exist after erasure.
        // The token keeps the element type, so Gson builds MentionedUser items rather than maps.
        return JsonHolder.getInstance().gson.fromJson(json, new TypeToken<List<MentionedUser>>() { }.getType());
    }
}
