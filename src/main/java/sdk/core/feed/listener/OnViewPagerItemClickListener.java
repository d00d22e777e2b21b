package sdk.core.feed.listener;

import com.hubengagesdk.content.new_models.Content;

/**
 * Told when the user taps a content of the pager row.
 */
public interface OnViewPagerItemClickListener {
    void onViewPagerItemClick(Content content, int position);
}
