package sdk.core.social.listener;

import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

/**
 * Receives the actions taken on a social post row.
 */
public interface SocialFeedListener {
    void onDeleteFeed(SocialFeedDataModel post, int position);

    void onFlagFeed(SocialFeedDataModel post, int position);

    void onTranslateFeed(SocialFeedDataModel post, int position);
}
