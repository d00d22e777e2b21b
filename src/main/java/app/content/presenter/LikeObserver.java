package app.content.presenter;

import com.hubengagesdk.content.new_models.Content;
import com.hubengagesdk.util.Utilities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Applies the liked state and count that the server answered a like with (or the unchanged ones
 * after a failure) to the content the feed holds, ends the loading state and redraws the row.
 */
public class LikeObserver implements Observer<Content> {
    public final ContentPresenter presenter;

    public LikeObserver(ContentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Content content) {
        Content held = presenter.getContent();
        held.setLoading(false);
        held.liked = content.liked;
        held.likesCount = content.likesCount;
        presenter.bindContent();
    }

    @Override
    public void onError(Throwable e) {
        presenter.getContent().setLoading(false);
        Utilities.Log(e);
    }

    @Override
    public void onComplete() {
    }
}
