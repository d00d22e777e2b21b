/*
 * Holds one message history entry decoded by Gson, with error strings and a page, and fills the
 * ResponseModel contract with an empty prepare step.
 */
package chat.response;

import com.google.gson.annotations.SerializedName;
import c.sdk.api.model.ResponseModel;

import com.hubengagesdk.chat.new_models.MessageHistory;
import com.hubengagesdk.dashboard.newmodels.unifiedfeed.Pagination;

import java.util.ArrayList;

public class SingleMessageHistoryResponse  implements ResponseModel {
    @SerializedName("data")
    public MessageHistory messages;

    @SerializedName("errors")
    public ArrayList<String> errors;



    @SerializedName("page")
    public Pagination pagination;

    public MessageHistory getMessages() {
        return messages;
    }

    /**
     * A missing errors field and an empty list both count as no errors.
     */
    public boolean hasNoErrors() {
        return (errors == null || errors.size() <= 0);
    }

    /**
     * Does nothing; the fields are used as they were deserialized.
     */
    @Override
    public void prepare() {}


}
