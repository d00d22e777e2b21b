package app.chat.sync;

import com.hubengagesdk.socialfeed.newmodels.UrlPreview;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Publishes the preview of the link being typed; a failed preview is published as an error.
 */
public class UrlPreviewObserver implements Observer<UrlPreview> {
    public final ChatViewModel viewModel;

    public UrlPreviewObserver(ChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(UrlPreview preview) {
        viewModel.urlPreview.postValue(preview);
    }

    @Override
    public void onError(Throwable e) {
        viewModel.errorLiveData.postValue(e);
    }

    @Override
    public void onComplete() {
    }
}
