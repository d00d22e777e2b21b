/*
 * Error fallback for streams of user lists: apply posts the throwable to the owner's error
 * LiveData, wrapped as a TypedThrowable of type ERROR_TOAST, then returns an empty list that the
 * stream can emit in place of the error.
 */
package app.chat.sync;

import com.hubengagesdk.base.model.UserData;

import java.util.ArrayList;
import java.util.List;

import app.error.ErrorType;
import app.error.TypedThrowable;
import io.reactivex.functions.Function;

public class ErrorToEmptyListMapper implements Function<Throwable, List<UserData>> {

    public final UserListViewModel owner;

    public ErrorToEmptyListMapper(UserListViewModel owner) {
        this.owner=owner;
    }

    @Override
    public List<UserData> apply(Throwable throwable) throws Exception {
        UserListViewModel.getErrorLiveData(owner).postValue(new TypedThrowable(throwable, ErrorType.ERROR_TOAST));
        return new ArrayList<>();
    }
}
