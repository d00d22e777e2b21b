/*
 * Observer for feed load results that forwards each emitted model to the presenter's repository.
 * It appends or replaces according to the flag fixed at construction; subscription, errors and
 * completion are ignored.
 */
package app.feed.presenter;

import com.hubengagesdk.base.BaseModel;
import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FeedDataObserver implements Observer<BaseModel<SocialFeedDataModel>>
{
    public final FeedPresenter presenter;
    public final boolean appendData;

    public FeedDataObserver(FeedPresenter presenter, boolean appendData)
    {
        this.presenter = presenter;
        this.appendData = appendData;
    }

    @Override
    public void onSubscribe(Disposable d)
    {

    }

    @Override
    public void onNext(BaseModel<SocialFeedDataModel> model)
    {
        // When data is present, the presenter's current model id is passed too, so currentModel
        // must be non-null then. Without data, only the current key is sent.
        if (model.getData() != null)
        {
            presenter.repository.loadFeed(model, appendData, presenter.currentModel.getId(), presenter.currentKey);
        }
        else
        {
            presenter.repository.loadFeed(model, appendData, presenter.currentKey);
        }
    }

    @Override
    public void onError(Throwable e)
    {

    }

    @Override
    public void onComplete()
    {

    }
}
