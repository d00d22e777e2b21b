/*
 * Performs the action for a tapped IndexedLinkClickListener once ActionExecutor runs it. It opens
 * a URL in the browser, starts an email, or places a phone call, chosen by the link mode; other
 * modes do nothing.
 */
package app.feed.item.action;

import android.text.TextUtils;

import app.BrowserLauncher;
import autolink.LinkMode;
import app.util.ContentPermissions;

import common.action.ActionExecutor;

import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

public class LinkCallback implements ActionExecutor.Callback
{
    public final IndexedLinkClickListener listener;

    public LinkCallback(IndexedLinkClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onExecute()
    {
        if (listener.mode == LinkMode.MODE_URL)
        {
            // Falls back to the displayed text when the model has no link data, no URL list, or a
            // list too short for the index; for example, index 2 needs at least three URLs.
            String original = listener.text;

            // prefer the url stored for this link index when available
            if (SocialFeedDataModel.getLinkData(listener.model) != null && SocialFeedDataModel.getLinkData(listener.model).getUrls() != null && SocialFeedDataModel.getLinkData(listener.model).getUrls().size() > listener.index)
                original = SocialFeedDataModel.getLinkData(listener.model).getUrls().get(listener.index);

            // A null or empty URL opens nothing.
            if (!TextUtils.isEmpty(original))
            {
                BrowserLauncher.openUrl(listener.activity, original, "", false, false);
            }
        }
        else if (listener.mode == LinkMode.MODE_EMAIL)
            ContentPermissions.sendEmail(listener.activity, listener.text);
        else if (listener.mode == LinkMode.MODE_PHONE)
            ContentPermissions.callPhone(listener.activity, listener.text);
    }
}
