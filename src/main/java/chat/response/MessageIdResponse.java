/*
 * Holds a response decoded by Gson: message ids under data, error strings, an optional permission
 * and a page. isAllowed treats a missing permission as allowed, and isUsableResponse decides
 * whether the ids can be used.
 */
package chat.response;

import com.google.gson.annotations.SerializedName;

import com.hubengagesdk.chat.new_models.ChatPermission;
import com.hubengagesdk.chat.new_models.MessageId;
import com.hubengagesdk.dashboard.newmodels.unifiedfeed.Pagination;

import java.util.ArrayList;

public class MessageIdResponse {

    @SerializedName("data")
    public MessageId messages;

    @SerializedName("errors")
    public ArrayList<String> errors;

   @SerializedName("permission")
    public ChatPermission permission;

    public MessageId getMessages() {
        return messages;
    }

    @SerializedName("page")
    public Pagination pagination;


    public boolean isAllowed() {
        return permission == null || permission.isAllowed();
    }

    // True when there are no errors and either an empty error list or usable ids came back
    public boolean isUsableResponse() {
        // With errors null: data with a null id list gives true, data with an empty id list gives
        // false, and no data gives false.
        return (errors == null || errors.size() <= 0) && (errors != null || getMessages() != null
                && (getMessages() == null || getMessages().getMessageIds() == null || !getMessages().getMessageIds().isEmpty()));
    }


}
