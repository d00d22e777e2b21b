/*
 * Receives link clicks with the link mode, its matched text and an optional feed data model.
 */
package autolink;

import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

public interface OnLinkClickListener {
    void onLinkClicked(LinkMode mode, String matchedText, SocialFeedDataModel obj);
}
