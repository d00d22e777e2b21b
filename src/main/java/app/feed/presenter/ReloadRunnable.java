/*
 * Runnable that asks the repository of the retry's presenter to reload the feed.
 */
package app.feed.presenter;

public class ReloadRunnable implements Runnable
{
    public final FeedRetry retry;

    public ReloadRunnable(FeedRetry retry)
    {
        this.retry = retry;
    }

    @Override
    public void run()
    {
        retry.presenter.repository.reload();
    }
}
