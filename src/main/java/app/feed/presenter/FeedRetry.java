package app.feed.presenter;

import android.os.Handler;
import android.os.Looper;

/**
 * Reloads the social feed after an error, from the main thread.
 */
public class FeedRetry
{
    public final FeedPresenter presenter;

    public FeedRetry(FeedPresenter presenter)
    {
        this.presenter = presenter;
    }

    public void retry()
    {
        new Handler(Looper.getMainLooper()).post(new ReloadRunnable(this));
    }
}
