/*
 * RxJava Action that posts COMPLETED_DELETE_FEED on the presenter's feed events each time it is
 * run.
 */
package app.feed.presenter;

import io.reactivex.functions.Action;

public class DeleteCompleteAction implements Action
{
    public final FeedPresenter presenter;

    public DeleteCompleteAction(FeedPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void run() throws Exception
    {
        presenter.feedEvents.post(FeedPresenter.FeedEvent.COMPLETED_DELETE_FEED);
    }
}
