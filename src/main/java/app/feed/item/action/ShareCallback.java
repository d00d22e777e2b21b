/*
 * Runs a deferred share for a ShareClickListener, passing its activity, position and text to
 * ContentPermissions.share.
 */
package app.feed.item.action;

import app.util.ContentPermissions;

import common.action.ActionExecutor;

public class ShareCallback implements ActionExecutor.Callback
{
    public final ShareClickListener listener;

    public ShareCallback(ShareClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onExecute()
    {
        // Skips the share when the activity is null or finishing.
        if(listener.activity != null && !listener.activity.isFinishing())
            ContentPermissions.share(listener.activity, listener.position, listener.text, true);
    }
}
