/*
 * Builds mention suggestions for a query token from the fragment's conversation participants. run
 * does nothing unless the participant list is non-empty. For group conversations it first puts an
 * "All" entry at the top, then streams the participants through MentionFilter and hands the
 * matching list to MentionsObserver.
 */
package app.album.ui;

import android.text.TextUtils;

import com.hubengagesdk.base.model.UserData;
import com.hubengagesdk.socialfeed.tokenization.QueryToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class MentionSearchTask implements Runnable {
    public final QueryToken token;
    public final AlbumFragment fragment;

    public MentionSearchTask(AlbumFragment fragment, QueryToken token) {
        this.fragment = fragment;
        this.token = token;
    }

    @Override
    public void run() {

        if (fragment.getConversation() != null && fragment.getConversation().getParticipants() != null &&
                !fragment.getConversation().getParticipants().isEmpty()) {

            // Group conversations get an "All" entry at the top
            if (!TextUtils.isEmpty(fragment.getConversation().getConversationType()) &&
                    fragment.getConversation().getConversationType().equalsIgnoreCase("group") ) {
                // The id -1 marks this entry. The participant list itself is changed, so the entry
                // stays there after this run, and whether a later run adds it again depends on
                // UserData's equals.
                UserData userData = new UserData();
                userData.setId(-1);
                userData.setFirstName("All");
                if (!fragment.getConversation().getParticipants().contains(userData)) {
                    fragment.getConversation().getParticipants().add(0, userData);
                }
            }
            // subscribeOn puts the iteration on an IO thread; observeOn, placed before filter,
            // moves the filtering, the collecting and the observer callbacks to the main thread.
            Observable.fromIterable(fragment.getConversation().getParticipants())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .filter(new MentionFilter(this))
                    .toList()
                    .subscribe(new MentionsObserver(this));
        }

    }
}
