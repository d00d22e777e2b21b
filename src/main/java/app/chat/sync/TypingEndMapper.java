/*
 * Maps the shared typers map by removing the member named in the first socket argument, then
 * returns the same map it changed.
 */
package app.chat.sync;

import org.json.JSONObject;

import java.util.HashMap;

import io.reactivex.functions.Function;

/**
 * Takes the member who stopped typing out of the typers.
 */
public class TypingEndMapper implements Function<HashMap<Integer, String>, Object> {
    public final ChatViewModel viewModel;
    public final Object[] args;

    public TypingEndMapper(ChatViewModel viewModel, Object[] args) {
        this.viewModel = viewModel;
        this.args = args;
    }

    @Override
    public Object apply(HashMap<Integer, String> typingUsers) throws Exception {
        // getInt throws when the payload lacks "userId", which fails this step; an id that is not
        // in the map leaves the map unchanged.
        typingUsers.remove(((JSONObject) args[0]).getInt("userId"));
        return typingUsers;
    }
}
