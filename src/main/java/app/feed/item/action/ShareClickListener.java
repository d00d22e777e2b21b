/*
 * Clickable span that shares a feed post. It keeps the hosting activity, the item position and the
 * text to share. A tap queues a ShareCallback on the shared ActionExecutor, which reads these
 * fields when it runs.
 */
package app.feed.item.action;

import android.app.Activity;
import android.view.View;

import autolink.PressableSpan;

import common.action.ActionExecutor;

import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

public class ShareClickListener extends PressableSpan
{
    public final SocialFeedDataModel model;
    public final Activity activity;
    public final int position;
    public final String text;

    public ShareClickListener(SocialFeedDataModel model, int normalColor, int pressedColor, boolean underlined, Activity activity, int position, String text)
    {
        super(normalColor, pressedColor, underlined);
        this.model = model;
        this.activity = activity;
        this.position = position;
        this.text = text;
    }

    @Override
    public void onClick(View widget)
    {
        ActionExecutor.getInstance().execute(new ShareCallback(this));
    }
}
