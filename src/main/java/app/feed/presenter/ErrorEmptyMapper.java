/*
 * Error fallback for feed requests that turns a Throwable into a value.
 */
package app.feed.presenter;

import com.hubengagesdk.base.BaseModel;
import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import app.error.ErrorType;
import app.error.TypedThrowable;

import io.reactivex.functions.Function;

public class ErrorEmptyMapper implements Function<Throwable, BaseModel<SocialFeedDataModel>>
{
    public final FeedPresenter presenter;

    public ErrorEmptyMapper(FeedPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public BaseModel<SocialFeedDataModel> apply(Throwable throwable) throws Exception
    {
        // The error is posted as a toast-type error before the substitute is returned, so the user
        // is told even though downstream receives an empty model.
        presenter.errorEvents.post(new TypedThrowable(throwable, ErrorType.ERROR_TOAST));

        return new BaseModel<>();
    }
}
