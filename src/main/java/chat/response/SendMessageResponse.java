/*
 * Holds the result of sending a message as decoded by Gson, with the sent message data, error
 * strings, an optional permission and a page. Callers can check for errors, read the first error,
 * and test whether sending is permitted.
 */
package chat.response;

import com.google.gson.annotations.SerializedName;

import com.hubengagesdk.chat.new_models.ChatPermission;
import com.hubengagesdk.chat.new_models.SendMessage;
import com.hubengagesdk.dashboard.newmodels.unifiedfeed.Pagination;

import java.util.ArrayList;

public class SendMessageResponse {

    @SerializedName("data")
    public SendMessage messages;

    @SerializedName("errors")
    public ArrayList<String> errors;

    @SerializedName("permission")
    public ChatPermission permission;

    /**
     * Call only when hasNoErrors() is false; with a null or empty errors list this lookup throws.
     */
    public String getErrorMessage() {
        return getErrors().get(0);
    }

    public SendMessage getMessages() {
        return messages;
    }


    public boolean isAllowed() {
        // A response without a permission object counts as allowed.
        return permission == null || permission.isAllowed();
    }

    public ArrayList<String> getErrors() {
        return errors;
    }

    @SerializedName("page")
    public Pagination pagination;


    public boolean hasNoErrors() {

        return (errors == null || errors.size() <= 0);
    }


}
