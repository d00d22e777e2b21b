/*
 * Clickable text span for a hashtag in a feed post. It holds the post model, link mode, hosting
 * activity and hashtag text. A tap hands a HashtagCallback to the shared ActionExecutor, and that
 * callback reads these public fields later.
 */
package app.feed.item.action;

import android.app.Activity;
import android.view.View;

import autolink.LinkMode;
import autolink.PressableSpan;

import common.action.ActionExecutor;

import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

/**
 * Span for hashtags. Unlike the other link spans, it passes boldText through to PressableSpan.
 */
public class HashtagClickListener extends PressableSpan
{
    public final SocialFeedDataModel model;
    public final LinkMode mode;
    public final Activity activity;
    public final String text;

    public HashtagClickListener(SocialFeedDataModel model, int normalColor, int pressedColor, boolean underlined, boolean boldText, LinkMode mode, Activity activity, String text)
    {
        super(normalColor, pressedColor, underlined, boldText);
        this.model = model;
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View widget)
    {
        // The callback keeps a reference to this span rather than copies of its fields, so it sees
        // the values set in the constructor.
        ActionExecutor.getInstance().execute(new HashtagCallback(this));
    }
}
