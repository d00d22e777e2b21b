package app.album.ui;

import android.app.Activity;

import com.hubengagesdk.socialfeed.tokenization.QueryToken;

import java.util.TimerTask;

/**
 * Runs the search for what was typed: a last word starting with "@" looks for people to mention,
 * anything else ends the search.
 */
public class SearchTask extends TimerTask {
    public final SearchTextWatcher watcher;
    public final CharSequence text;

    public SearchTask(SearchTextWatcher watcher, CharSequence text) {
        this.watcher = watcher;
        this.text = text;
    }

    @Override
    public void run() {
        String typed = text.toString();
        String lastWord = typed.substring(Math.max(typed.lastIndexOf(' '), typed.lastIndexOf('\n')) + 1);
        Activity activity = watcher.fragment.getActivity();
        if (activity == null) {
            return;
        }
        if (lastWord.startsWith("@")) {
            activity.runOnUiThread(new MentionSearchTask(watcher.fragment, new QueryToken(lastWord)));
        } else {
            activity.runOnUiThread(watcher.fragment::endSearch);
        }
    }
}
