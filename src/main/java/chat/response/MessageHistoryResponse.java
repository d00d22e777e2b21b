package chat.response;

import com.google.gson.annotations.SerializedName;

import com.hubengagesdk.chat.new_models.ChatPermission;
import com.hubengagesdk.chat.new_models.MessageHistory;
import com.hubengagesdk.dashboard.newmodels.unifiedfeed.Pagination;

import java.util.ArrayList;
import java.util.List;

public class MessageHistoryResponse {


    @SerializedName("data")
    public List<MessageHistory> messages;

    @SerializedName("errors")
    public ArrayList<String> errors;


    @SerializedName("page")
    public Pagination pagination;

    /**
     * Throws when errors is null or empty; call it only when errors are present.
     */
    public String getErrorMessage() {
        return getErrors().get(0);
    }

    public List<MessageHistory> getMessages() {
        return messages;
    }


    public boolean isAllowed() {
        // No permission block means allowed.
        return permission == null || permission.isAllowed();
    }

    @SerializedName("permission")
    public ChatPermission permission;

    public ArrayList<String> getErrors() {
        return errors;
    }

    // True when there are no errors and either an empty error list or non-empty data came back
    public boolean isUsableResponse() {
        // For example, errors [] with data [] gives true, while no errors
        // field with data [] gives false.
        return (errors == null || errors.size() <= 0)
                && (errors != null || getMessages() != null && (getMessages() == null || !getMessages().isEmpty()));
    }


}
