package sdk.core.feed.listener;

/**
 * Told when the user taps a sticky header.
 */
public interface OnStickyHeaderClickListener {
    void onStickyHeaderClick();
}
