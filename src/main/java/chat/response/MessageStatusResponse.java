/*
 * Holds a response decoded by Gson: a list of message statuses, error strings and a page; the
 * error check is the only logic.
 */
package chat.response;

import com.google.gson.annotations.SerializedName;

import com.hubengagesdk.chat.new_models.MessageStatus;
import com.hubengagesdk.dashboard.newmodels.unifiedfeed.Pagination;

import java.util.ArrayList;

public class MessageStatusResponse {

    @SerializedName("data")
    public ArrayList<MessageStatus> statuses;

    @SerializedName("errors")
    public ArrayList<String> errors;

    @SerializedName("page")
    public Pagination pagination;


    public ArrayList<MessageStatus> getStatuses() {
        return statuses;
    }

    public boolean hasNoErrors() {

        // A missing errors field and an empty list both count as no errors.
        return (errors == null || errors.size() <= 0);
    }
}
