/*
 * Clickable span for a URL, email or phone link that also records where the link sits within the
 * post. LinkCallback uses that position to look up the stored URL, and a tap queues a LinkCallback
 * on the shared ActionExecutor.
 */
package app.feed.item.action;

import android.app.Activity;
import android.view.View;

import autolink.LinkMode;
import autolink.PressableSpan;

import common.action.ActionExecutor;

import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

public class IndexedLinkClickListener extends PressableSpan
{
    public final SocialFeedDataModel model;
    public final LinkMode mode;
    public final String text;
    /**
     * Zero-based position of this link, used to pick an entry from the post's stored URL list.
     */
    public final int index;
    public final Activity activity;

    public IndexedLinkClickListener(SocialFeedDataModel model, int normalColor, int pressedColor, boolean underlined, LinkMode mode, String text, int index, Activity activity)
    {
        super(normalColor, pressedColor, underlined);
        this.model = model;
        this.mode = mode;
        this.text = text;
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget)
    {
        ActionExecutor.getInstance().execute(new LinkCallback(this));
    }
}
