package chat.response;

import c.f.c.a.c_2;

import com.hubengagesdk.chat.new_models.ChatPermission;
import com.hubengagesdk.chat.new_models.SendMessage;
import com.hubengagesdk.dashboard.newmodels.unifiedfeed.Pagination;

import java.util.ArrayList;

public class SendMessageResponse {

    @c_2("data")
    public SendMessage messages;

    @c_2("errors")
    public ArrayList<String> errors;

    @c_2("permission")
    public ChatPermission permission;

    /**
     * Reads the first error only. It throws if errors is null or empty, so check hasNoErrors
     * first.
     */
    public String getErrorMessage() {
        return getErrors().get(0);
    }

    public SendMessage getMessages() {
        return messages;
    }


    /**
     * A missing permission counts as allowed.
     */
    public boolean isAllowed() {
        return permission == null || permission.isAllowed();
    }

    public ArrayList<String> getErrors() {
        return errors;
    }

    @c_2("page")
    public Pagination pagination;


    public boolean hasNoErrors() {

        return (errors == null || errors.size() <= 0);
    }


}
