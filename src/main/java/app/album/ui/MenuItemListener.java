/*
 * Runs the album action for a menu item when the ActionExecutor calls back. Done completes, delete
 * deletes, and crop calls cropVideo when the fragment's mode is 2; in any other mode it hides the
 * keyboard and then calls cropImage.
 */
package app.album.ui;

import android.view.MenuItem;

import common.action.ActionExecutor;
import app.R;
import app.sdk.media.picker.album.AlbumView;
import app.sdk.media.picker.util.ActivityUtils;

public class MenuItemListener implements ActionExecutor.Callback {

    public final MenuItem menuItem;
    public final AlbumFragment fragment;

    public MenuItemListener(AlbumFragment fragment, MenuItem item) {
        this.fragment = fragment;
        this.menuItem = item;
    }

    @Override
    public void onExecute() {
        // Any item id other than done, delete or crop does nothing.
        int menuItemId = menuItem.getItemId();
        if (menuItemId == R.id.album_menu_done) {
            ((AlbumView) fragment.getPresenter()).complete();
        } else if (menuItemId == R.id.album_menu_delete) {
            ((AlbumView) fragment.getPresenter()).delete();
        } else if (menuItemId == R.id.album_menu_crop) {
            // With mode 1, for example, this check fails, the inner id check matches crop again,
            // and cropImage runs after the keyboard is hidden.
            if (fragment.getMode() == 2) {
                ((AlbumView) fragment.getPresenter()).cropVideo();
            } else {
                ActivityUtils.hideKeyboard(fragment.getActivity());
                if (menuItemId == R.id.album_menu_done) {
                    ((AlbumView) fragment.getPresenter()).complete();
                } else if (menuItemId == R.id.album_menu_delete) {
                    ((AlbumView) fragment.getPresenter()).delete();
                } else if (menuItemId == R.id.album_menu_crop) {
                    if (fragment.getMode() == 2)
                        ((AlbumView) fragment.getPresenter()).cropVideo();
                    else ((AlbumView) fragment.getPresenter()).cropImage();
                }
            }
        }
    }

}
