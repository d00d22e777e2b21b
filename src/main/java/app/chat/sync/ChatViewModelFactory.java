/*
 * Lets a ViewModelProvider build ChatViewModel with the application and the arguments Bundle;
 * create ignores modelClass and always returns a new ChatViewModel cast to T.
 */
package app.chat.sync;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ChatViewModelFactory implements ViewModelProvider.Factory {

    public Application mApplication;
    public Bundle bundle;

    public ChatViewModelFactory(Application application,Bundle bundle) {
        this.mApplication = application;
        this.bundle=bundle;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T)new ChatViewModel(mApplication,bundle);
    }
}
