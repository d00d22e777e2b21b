/*
 * Runs a hashtag tap that was deferred through ActionExecutor, reading the fields of the
 * HashtagClickListener that created it and forwarding them to that listener's activity.
 */
package app.feed.item.action;

import autolink.LinkMode;
import autolink.OnLinkClickListener;

import common.action.ActionExecutor;

import com.hubengagesdk.util.Utilities;

public class HashtagCallback implements ActionExecutor.Callback
{
    public final HashtagClickListener listener;

    public HashtagCallback(HashtagClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onExecute()
    {
        try
        {
            // Acts only in hashtag mode. The cast assumes the activity implements
            // OnLinkClickListener, and any exception, including a failed cast, is logged and
            // swallowed.
            if(listener.mode == LinkMode.MODE_HASHTAG)
                ((OnLinkClickListener)listener.activity).onLinkClicked(listener.mode, listener.text, listener.model);
        }
        catch (Exception e)
        {
            Utilities.Log(e);
        }
    }
}
