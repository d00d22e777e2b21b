/*
 * Fetches a room's participants on each loadParticipants call and publishes them in participants,
 * which ChatActivity reads when sending to resolve mentions. Errors go to ErrorToEmptyListMapper,
 * so the stream still emits a list.
 */
package app.chat.sync;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.hubengagesdk.base.BaseModel;
import com.hubengagesdk.base.model.UserData;

import java.util.List;

import app.base.BaseViewModel;
import app.network.LikeApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The members of a room, for mentions; a failed load gives none and an error.
 */
public class UserListViewModel extends BaseViewModel {
    public final MutableLiveData<List<UserData>> participants = new MutableLiveData<>();

    public UserListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * A static accessor for the errorLiveData inherited from BaseViewModel, which ChatActivity
     * observes.
     */
    public static MutableLiveData<Throwable> getErrorLiveData(UserListViewModel viewModel) {
        return viewModel.errorLiveData;
    }

    public void loadParticipants(String roomId) {
        // The request runs on the io scheduler and its result arrives on the main thread, which
        // participants.setValue requires.
        LikeApi.getInstance().getParticipants(roomId)
                .map(BaseModel::getData)
                .onErrorReturn(new ErrorToEmptyListMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(participants::setValue);
    }
}
