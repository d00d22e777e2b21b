/*
 * Observer for flag update responses. Each emitted model first posts UPDATE_FLAG_DATA_FEED on the
 * presenter's feed events. If the model carries data, it is then passed to the repository's
 * updateFlag. Errors are only logged, and subscription and completion are ignored.
 */
package app.feed.presenter;

import com.hubengagesdk.base.BaseModel;
import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.hubengagesdk.util.Utilities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UpdateFlagObserver implements Observer<BaseModel<SocialFeedDataModel>>
{
    public final FeedPresenter presenter;

    public UpdateFlagObserver(FeedPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d)
    {

    }

    @Override
    public void onNext(BaseModel<SocialFeedDataModel> model)
    {
        // The event is posted even for a null model or one without data, since it comes before the
        // check.
        presenter.feedEvents.post(FeedPresenter.FeedEvent.UPDATE_FLAG_DATA_FEED);

        if(model != null && model.getData() != null)
        {
            presenter.repository.updateFlag(model);
        }
    }

    @Override
    public void onError(Throwable e)
    {
        Utilities.Log(e);
    }

    @Override
    public void onComplete()
    {

    }
}
