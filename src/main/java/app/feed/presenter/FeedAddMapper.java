/*
 * Raw-typed RxJava mapper that passes each emitted model to presenter.addFeed as a side effect and
 * returns the same object unchanged.
 */
package app.feed.presenter;

import com.hubengagesdk.base.BaseModel;

import io.reactivex.functions.Function;

public final class FeedAddMapper implements Function
{
    private final FeedPresenter presenter;

    public FeedAddMapper(FeedPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object o) throws Exception
    {
        // A value that is not a BaseModel throws ClassCastException here.
        BaseModel model = (BaseModel)o;

        presenter.addFeed(model);

        return model;
    }
}
