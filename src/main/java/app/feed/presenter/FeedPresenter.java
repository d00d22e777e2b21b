/*
 * Runs the social feed's server calls, each deferred so the request starts only on subscription,
 * on the io scheduler, with results observed on the main thread. Answers go to the
 * SocialFeedRepository it shares with the screen. Outcomes are posted to feedEvents and failures
 * to errorEvents. The constructor links the repository back to this presenter, which
 * repository.reload needs before it can call loadFeed. currentKey and page hold the paging
 * position across loadFeed calls.
 */
package app.feed.presenter;

import android.content.Context;

import com.hubengagesdk.base.BaseModel;
import com.hubengagesdk.base.model.UserData;
import com.hubengagesdk.socialfeed.models.Translation;
import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import java.util.Locale;

import app.error.ErrorType;
import app.error.TypedThrowable;
import app.locale.Language;
import app.network.LikeApi;
import app.util.NumberUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the server calls of the social feed (load, add, delete, flag, translate), hands their
 * answers to the repository and posts what happened to feedEvents, and errors to errorEvents.
 */
public class FeedPresenter
{

    /**
     * These are the values posted to feedEvents; within this code, addFeed posts ADD_FEED.
     */
    public enum FeedEvent
    {
        START_DELETE_FEED,
        COMPLETED_DELETE_FEED,
        UPDATE_DELETE_DATA,
        UPDATE_FLAG_DATA_FEED,
        ADD_FEED
    }

    public final EventChannel<FeedEvent> feedEvents = new EventChannel<>();
    /**
     * addPost posts its failures here, typed ERROR_TOAST.
     */
    public final EventChannel<TypedThrowable> errorEvents = new EventChannel<>();
    public final SocialFeedRepository repository;
    /**
     * The signed-in user; currentKey is the hashtag whose posts are shown, empty for all.
     */
    public final UserData currentModel;
    public String currentKey = "";
    public int page;

    public FeedPresenter(Context context, SocialFeedRepository repository)
    {
        this.repository = repository;
        // This back-reference must be set before repository.reload runs, because reload calls
        // presenter.loadFeed with the repository's key.
        repository.presenter = this;
        currentModel = NumberUtils.getUserData(context);
    }

    /**
     * Loads the first page of the key's posts, or with appendData the page after the last one.
     */
    public void loadFeed(String key, boolean appendData)
    {
        currentKey = key;
        // A fresh load resets page to 1, and each append adds one, e.g. a first load and then two
        // appends request pages 1, 2 and 3. The counter advances before the request, even if the
        // request then fails.
        page = appendData ? page + 1 : 1;
        // With defer, both getInstance and the request are built at subscription on the io thread.
        // appendData picks which mapper turns a failure into a value.
        Observable.defer(() -> LikeApi.getInstance().getSocialFeed(key, page))
                .onErrorReturn(appendData ? new ErrorModelMapper(this) : new ErrorEmptyMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FeedDataObserver(this, appendData));
    }

    public void addPost(String text)
    {
        SocialFeedDataModel post = new SocialFeedDataModel();
        post.user = currentModel;
        post.text = text;
        // map comes after observeOn, so FeedAddMapper runs on the main thread. The success
        // callback does nothing, and any error is posted as ERROR_TOAST.
        Observable.defer(() -> LikeApi.getInstance().addSocialFeed(post))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new FeedAddMapper(this))
                .subscribe(model -> { }, error -> errorEvents.post(new TypedThrowable((Throwable) error, ErrorType.ERROR_TOAST)));
    }

    public void deletePost(SocialFeedDataModel post)
    {
        // DeleteStartConsumer runs at subscription, before the request. DeleteCompleteAction runs
        // only after a successful completion, not after an error.
        Observable.defer(() -> LikeApi.getInstance().deleteSocialFeed(post.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DeleteStartConsumer(this))
                .map(new FeedRemoveMapper(this))
                .doOnComplete(new DeleteCompleteAction(this))
                .subscribe(new UpdateDeleteObserver(this));
    }

    public void flagPost(SocialFeedDataModel post)
    {
        Observable.defer(() -> LikeApi.getInstance().flagSocialFeed(post.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateFlagObserver(this));
    }

    /**
     * Translates a post into the device's language, English where the app has no such language.
     */
    public void translatePost(SocialFeedDataModel post)
    {
        Language language = Language.fromCode(Locale.getDefault().getLanguage());
        // A device language that Language.fromCode does not match gives null, which falls back to
        // English's code.
        String code = (language == null ? Language.English : language).value();
        // TranslationErrorMapper turns a failed call into a model, so the subscriber has no error
        // path.
        Observable.defer(() -> LikeApi.getInstance().translateSocialFeed(post.getId(), code))
                .onErrorReturn(new TranslationErrorMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> showTranslation(post, model));
    }

    public void showTranslation(SocialFeedDataModel post, BaseModel<Translation> model)
    {
        // When there is no data, the post keeps its old translation and the list is not refreshed.
        if (model.getData() != null)
        {
            post.translation = model.getData().text;
            repository.listener.refreshFeed();
        }
    }

    public void addFeed(BaseModel model)
    {
        // An unsuccessful answer is ignored. A successful one puts the new post first in the list,
        // marks it as the user's own, refreshes the screen, then posts ADD_FEED.
        if (model.isSuccess())
        {
            SocialFeedDataModel post = (SocialFeedDataModel) model.getData();
            post.mine = true;
            repository.posts.add(0, post);
            repository.listener.refreshFeed();
            feedEvents.post(FeedEvent.ADD_FEED);
        }
    }

    public void removeFeed(BaseModel model)
    {
        if (model.isSuccess())
        {
            // repository.remove drops every post with the same id, but it does not refresh the
            // screen itself.
            repository.remove((SocialFeedDataModel) model.getData());
        }
    }
}
