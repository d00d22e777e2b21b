package app.rx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The Rx subscriptions that last as long as a chat screen.
 */
public class Subscriptions {
    private static CompositeDisposable disposables = new CompositeDisposable();

    public static void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public static void dispose() {
        disposables.dispose();
        disposables = new CompositeDisposable();
    }
}
