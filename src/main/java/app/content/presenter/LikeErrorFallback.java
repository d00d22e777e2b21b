/*
 * Serves as the onErrorReturn function of a like request: every failure becomes the presenter's
 * current, unchanged Content, so the stream still emits a value instead of an error. A
 * TypedException of type ERROR_TOAST also has its message shown as a toast.
 */
package app.content.presenter;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hubengagesdk.content.new_models.Content;

import app.error.ErrorType;
import app.error.TypedException;
import io.reactivex.functions.Function;

/**
 * A failed like keeps the content as it was; a refusal marked ERROR_TOAST shows its message.
 */
public class LikeErrorFallback implements Function<Throwable, Content> {
    public final ContentPresenter presenter;

    public LikeErrorFallback(ContentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Content apply(Throwable throwable) throws Exception {
        if (throwable instanceof TypedException && ((TypedException) throwable).getType() == ErrorType.ERROR_TOAST) {
            // The toast is posted to the main looper because apply runs on whatever thread the
            // error reached.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(
                    presenter.view.getCurrentContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show());
        }
        // Because the held content is returned, an observer that copies liked and likesCount from
        // it leaves both values as they were.
        return presenter.getContent();
    }
}
