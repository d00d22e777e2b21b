/*
 * Turns edits in a search field into delayed SearchTask runs on a Timer thread. After each edit,
 * while the fragment's search state is inactive, it also reports the pager's current item to the
 * presenter through onScrollDragging.
 */
package app.album.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.sdk.media.picker.album.AlbumView;

import java.util.Timer;

public class SearchTextWatcher implements TextWatcher {
    public final AlbumFragment fragment;
    /**
     * A non-daemon timer whose single background thread runs the queued tasks one after another.
     */
    public final Timer timer = new Timer(false);

    public SearchTextWatcher(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        // Every change goes to the watcher's one Timer. Each keystroke runs a SearchTask 300 ms
        // later.
        timer.schedule(new SearchTask(this,s),300);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(!fragment.searchState.active) {
            ((AlbumView) fragment.getPresenter()).onScrollDragging(fragment.getViewPager().getCurrentItem());
        }
    }


}
