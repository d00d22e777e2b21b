/*
 * Error fallback for translation requests that turns a failure into a value.
 */
package app.feed.presenter;

import com.hubengagesdk.base.BaseModel;
import com.hubengagesdk.socialfeed.models.Translation;

import app.error.ErrorType;
import app.error.TypedThrowable;

import io.reactivex.functions.Function;

public class TranslationErrorMapper implements Function<Throwable, BaseModel<Translation>>
{
    public final FeedPresenter presenter;

    public TranslationErrorMapper(FeedPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public BaseModel<Translation> apply(Throwable throwable) throws Exception
    {
        // Posts the Throwable as a toast-type error first, then returns a new empty translation
        // model so downstream receives a value.
        presenter.errorEvents.post(new TypedThrowable(throwable, ErrorType.ERROR_TOAST));

        return new BaseModel<>();
    }
}
