/*
 * Error fallback for feed model requests that swaps a failure for a value.
 */
package app.feed.presenter;

import com.hubengagesdk.base.BaseModel;
import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import app.error.ErrorType;
import app.error.TypedThrowable;

import io.reactivex.functions.Function;

public class ErrorModelMapper implements Function<Throwable, BaseModel<SocialFeedDataModel>>
{
    public final FeedPresenter presenter;

    public ErrorModelMapper(FeedPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public BaseModel<SocialFeedDataModel> apply(Throwable throwable) throws Exception
    {
        // Reports the Throwable to the presenter's error events as a toast-type error, then
        // returns a new empty BaseModel in place of the failure.
        presenter.errorEvents.post(new TypedThrowable(throwable, ErrorType.ERROR_TOAST));

        return new BaseModel<>();
    }
}
