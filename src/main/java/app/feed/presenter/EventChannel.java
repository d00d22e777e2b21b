/*
 * A small main-thread event channel: observers register with observe, and each post queues one
 * task on the main looper that hands the value to every observer in registration order.
 */
package app.feed.presenter;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Hands each posted value to every observer on the main thread.
 */
public class EventChannel<T>
{
    public final List<Consumer<T>> observers = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void observe(Consumer<T> observer)
    {
        observers.add(observer);
    }

    public void post(T value)
    {
        handler.post(() -> {
            for (Consumer<T> observer : observers)
            {
                try
                {
                    observer.accept(value);
                }
                catch (Exception e)
                {
                    // A checked exception from an observer is rethrown unchecked inside the
                    // main-thread task, so the observers after it do not get that value.
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
