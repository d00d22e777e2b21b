/*
 * Observer for delete update responses. Each emitted model first posts UPDATE_DELETE_DATA on the
 * presenter's feed events. If the model carries data, it is then passed to the repository's
 * updateDelete. Errors are only logged, and subscription and completion are ignored.
 */
package app.feed.presenter;

import com.hubengagesdk.base.BaseModel;
import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.hubengagesdk.util.Utilities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UpdateDeleteObserver implements Observer<BaseModel<SocialFeedDataModel>>
{
    public final FeedPresenter presenter;

    public UpdateDeleteObserver(FeedPresenter presenter)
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
        presenter.feedEvents.post(FeedPresenter.FeedEvent.UPDATE_DELETE_DATA);

        if(model != null && model.getData() != null)
        {
            presenter.repository.updateDelete(model);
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
