/*
 * Clickable span for a URL, email or phone link in a feed post, working only from the displayed
 * text. A tap queues a lambda on the shared ActionExecutor that opens, mails or dials according to
 * the mode, and other modes do nothing.
 */
package app.feed.item.action;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.BrowserLauncher;
import autolink.LinkMode;
import autolink.PressableSpan;
import app.util.ContentPermissions;

import common.action.ActionExecutor;

import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

public class LinkClickListener extends PressableSpan
{
    public final SocialFeedDataModel model;
    public final LinkMode mode;
    public final String text;
    public final Activity activity;

    public LinkClickListener(SocialFeedDataModel model, int normalColor, int pressedColor, boolean underlined, LinkMode mode, String text, Activity activity)
    {
        super(normalColor, pressedColor, underlined);
        this.model = model;
        this.mode = mode;
        this.text = text;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget)
    {
        ActionExecutor.getInstance().execute(() ->
        {
            if (mode == LinkMode.MODE_URL)
            {
                // Empty or null text opens nothing.
                if (!TextUtils.isEmpty(text))
                {
                    String link = text;

                    if(!text.toLowerCase().startsWith("http://") && !text.toLowerCase().startsWith("https://"))
                        link = "http://" + link;

                    BrowserLauncher.openUrl(activity, link, "", false, false);
                }
            }
            else if (mode == LinkMode.MODE_EMAIL)
                ContentPermissions.sendEmail(activity, text);
            else if (mode == LinkMode.MODE_PHONE)
                ContentPermissions.callPhone(activity, text);
        });
    }
}
