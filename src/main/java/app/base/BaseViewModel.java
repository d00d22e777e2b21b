/*
 * Base view model that exposes failures as LiveData for screens to observe; Log records an
 * exception and posts it to exceptionLiveData.
 */
package app.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.hubengagesdk.util.Utilities;

/**
 * A screen's view model, with the errors its work met.
 */
public class BaseViewModel extends AndroidViewModel {
    public MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();
    public MutableLiveData<Throwable> exceptionLiveData = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public void Log(Exception e) {
        Utilities.Log(e);
        // postValue can be called from any thread; observers receive the value later on the main
        // thread.
        exceptionLiveData.postValue(e);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
