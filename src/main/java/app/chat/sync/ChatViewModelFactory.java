package app.chat.sync;

import android.app.Application;
import android.os.Bundle;

import b.o.K;
import b.o.L;

/**
 * Ignores the requested class and always builds a ChatViewModel from the stored Application and
 * Bundle.
 */
public class ChatViewModelFactory implements L.b_2 {

    public Application mApplication;
    public Bundle bundle;

    public ChatViewModelFactory(Application application,Bundle bundle) {
        this.mApplication = application;
        this.bundle=bundle;
    }

    @Override
    public <T extends K> T a(Class<T> modelClass) {
        T viewModel=(T)new ChatViewModel(mApplication,bundle);

        return viewModel;

    }
}
