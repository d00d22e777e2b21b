/*
 * Receives the filtered participants and turns them into the fragment's Person list, leaving out
 * the current user. It then installs a new MentionsAdapter for the token and updates the people
 * database. The Person list is cleared first, so each search replaces the previous results; errors
 * are only logged.
 */
package app.album.ui;

import com.hubengagesdk.base.model.UserData;
import com.hubengagesdk.socialfeed.models.Person;
import com.hubengagesdk.util.Utilities;

import app.sdk.social.mention.MentionsAdapter;
import app.util.NumberUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class MentionsObserver implements SingleObserver<List<UserData>> {
    public final MentionSearchTask mentionSearchTask;

    public MentionsObserver(MentionSearchTask mentionSearchTask) {
        this.mentionSearchTask=mentionSearchTask;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(List<UserData> userDatas) {
        mentionSearchTask.fragment.getPersons().clear();
        for(UserData user:userDatas){
            // Skip the current user
            if (user.getId() != NumberUtils.toInt(mentionSearchTask.fragment.getUserId())) {
                Person person = new Person(user.getFirstName(), user.getLastName(),
                        user.getId(), user.getProfileImage());
                mentionSearchTask.fragment.getPersons().add(person);
            }
        }
        mentionSearchTask.fragment.setMentionsAdapter(new MentionsAdapter(mentionSearchTask.token, mentionSearchTask.fragment.getPersons()));
        mentionSearchTask.fragment.getDatabase().update(mentionSearchTask.fragment.getDatabaseName(), "people-database");
    }

    @Override
    public void onError(Throwable e) {
        Utilities.Log(e);

    }
}
