/*
 * RxJava Consumer that posts START_DELETE_FEED each time it receives a subscription's Disposable.
 * The Disposable itself is ignored and never stored.
 */
package app.feed.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class DeleteStartConsumer implements Consumer<Disposable>
{
    public final FeedPresenter presenter;

    public DeleteStartConsumer(FeedPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void accept(Disposable disposable) throws Exception
    {
        presenter.feedEvents.post(FeedPresenter.FeedEvent.START_DELETE_FEED);
    }
}
