/*
 * Relays ViewPager events to the fragment's presenter. The position of each selected page goes to
 * onPageChanged, and scroll-state changes report the pager's current item.
 */
package app.album.ui;

import androidx.viewpager.widget.ViewPager;

import app.sdk.media.picker.album.AlbumView;

public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final AlbumFragment fragment;

    public PageChangeListener(AlbumFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {

        ((AlbumView) fragment.getPresenter()).onPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // SETTLING means the pager is animating to a final page and DRAGGING that the user is
        // moving it; IDLE is not forwarded.
        if(state==ViewPager.SCROLL_STATE_SETTLING) {
            ((AlbumView) fragment.getPresenter()).onScrollSettled(fragment.getViewPager().getCurrentItem());
        }else if(state==ViewPager.SCROLL_STATE_DRAGGING){

            ((AlbumView) fragment.getPresenter()).onScrollDragging(fragment.getViewPager().getCurrentItem());

        }
    }
}
