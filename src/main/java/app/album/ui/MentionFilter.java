/*
 * Keeps the participants whose first name starts with the current mention query, ignoring case.
 */
package app.album.ui;

import com.hubengagesdk.base.model.UserData;

import io.reactivex.functions.Predicate;

public class MentionFilter implements Predicate<UserData> {
    public final MentionSearchTask mentionSearchTask;

    public MentionFilter(MentionSearchTask mentionSearchTask){
        this.mentionSearchTask=mentionSearchTask;
    }

    @Override
    public boolean test(UserData userData) throws Exception {

        // Compare without the token's leading character
        return userData.getFirstName().toLowerCase()
                .startsWith(mentionSearchTask.token.getTokenString().substring(1, mentionSearchTask.token.getTokenString().length()).toLowerCase());
    }
}
