package app.chat.sync;

import org.json.JSONObject;

import java.util.HashMap;

import io.reactivex.functions.Function;

/**
 * Puts the member who started typing last in the typers, so that the newest typer comes last.
 */
public class TypingStartMapper implements Function<HashMap<Integer, String>, Object> {
    public final ChatViewModel viewModel;
    public final Object[] args;

    public TypingStartMapper(ChatViewModel viewModel, Object[] args) {
        this.viewModel = viewModel;
        this.args = args;
    }

    @Override
    public Object apply(HashMap<Integer, String> typingUsers) throws Exception {
        JSONObject typer = (JSONObject) args[0];
        typingUsers.remove(typer.getInt("userId"));
        typingUsers.put(typer.getInt("userId"), typer.getString("name"));
        return typingUsers;
    }
}
