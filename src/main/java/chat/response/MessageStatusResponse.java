package chat.response;

import c.f.c.a.c_2;

import com.hubengagesdk.chat.new_models.MessageStatus;
import com.hubengagesdk.dashboard.newmodels.unifiedfeed.Pagination;

import java.util.ArrayList;

public class MessageStatusResponse {

    @c_2("data")
    public ArrayList<MessageStatus> statuses;

    @c_2("errors")
    public ArrayList<String> errors;

    @c_2("page")
    public Pagination pagination;


    public ArrayList<MessageStatus> getStatuses() {
        return statuses;
    }

    public boolean hasNoErrors() {

        // A null errors field and an empty list both count as success; statuses are not checked.
        return (errors == null || errors.size() <= 0);
    }
}
