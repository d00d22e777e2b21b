/*
 * Forwards a clicked item's adapter position to the fragment's presenter, cast to AlbumView, as a
 * preview request.
 */
package app.album.ui;

import android.view.View;

import app.sdk.media.picker.album.AlbumView;
import app.sdk.media.picker.listener.OnItemClickListener;

public class ItemClickListener implements OnItemClickListener {
    public final AlbumFragment fragment;

    public ItemClickListener(AlbumFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(View v, int adapterPosition) {
        ((AlbumView) fragment.getPresenter()).previewItem(adapterPosition);
    }
}
