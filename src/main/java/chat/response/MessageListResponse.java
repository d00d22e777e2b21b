package chat.response;

import com.google.gson.annotations.SerializedName;

import com.hubengagesdk.chat.new_models.Message;
import com.hubengagesdk.dashboard.newmodels.unifiedfeed.Pagination;

import java.util.ArrayList;
import java.util.List;

public class MessageListResponse {

    @SerializedName("data")
    public List<Message> messages;

    @SerializedName("errors")
    public ArrayList<String> errors;

    @SerializedName("page")
    public Pagination pagination;


    public List<Message> getMessages() {
        return messages;
    }

    public Pagination getPagination() {
        return pagination;
    }

    // True when there are no errors and either an empty error list or non-empty data came back
    public boolean isUsableResponse() {
        // For example, no errors field with data [] gives false, and any
        // error gives false.
        return (errors == null || errors.size() <= 0)
                && (errors != null || getMessages() != null && (getMessages() == null || !getMessages().isEmpty()));
    }
}
