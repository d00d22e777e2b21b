/*
 * Raw-typed RxJava mapper that passes each emitted model to presenter.removeFeed as a side effect
 * and returns the same object unchanged.
 */
package app.feed.presenter;

import com.hubengagesdk.base.BaseModel;

import io.reactivex.functions.Function;

public final class FeedRemoveMapper implements Function
{
    private final FeedPresenter presenter;

    public FeedRemoveMapper(FeedPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object o) throws Exception
    {
        // A value that is not a BaseModel throws ClassCastException here.
        BaseModel model = (BaseModel)o;

        presenter.removeFeed(model);

        return model;
    }
}
