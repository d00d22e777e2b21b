/*
 * Presents one content item at a fixed list position. It binds the Content into a
 * ContentDetailView, reports user actions to a ContentAdapterListener, and opens video, media
 * preview and comments-and-likes screens from the view's context or activity. The content field is
 * shared state: setContent can swap it, and every method reads it when called. Liking runs as an
 * RxJava chain that uses the content's loading flag to keep one request in flight.
 */
package app.content.presenter;

import android.os.Bundle;
import android.widget.ImageView;

import app.util.ContentPermissions;
import app.content.contract.ContentItemView;
import app.content.contract.ContentDetailView;
import app.list.adapter.ContentAdapterListener;
import app.network.JsonHolder;
import app.network.LikeApi;
import app.error.ErrorType;
import app.error.TypedException;

import com.hubengagesdk.base.BaseModel;
import com.hubengagesdk.common.activities.VideoPlayerActivity;
import com.hubengagesdk.content.activities.CommentsAndLikesActivity;
import com.hubengagesdk.content.new_models.Comment;
import com.hubengagesdk.content.new_models.Content;
import com.hubengagesdk.content.new_models.Request.LikeRequest;
import com.hubengagesdk.dragtodismiss.DragToDismissActivity;
import com.hubengagesdk.dragtodismiss.MediaData;
import com.hubengagesdk.util.Utilities;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ContentPresenter implements ContentItemView {

    public ContentDetailView view;
    public Content content;
    public ContentAdapterListener listener;
    public int position;

    public ContentPresenter(
            ContentAdapterListener listener,
            ContentDetailView view,
            Content content,
            int position
    ) {
        this.view = view;
        this.content = content;
        this.listener = listener;
        this.position = position;
    }

    /**
     * Binds the sections in a fixed order. If any bind throws, the remaining sections are skipped
     * and the exception is only logged.
     */
    public void bindContent() {
        try {
            view.bindHeader(content);
            view.bindAuthor(content);
            view.bindTime(content);
            view.bindTitle(content);
            view.bindDescription(content);
            view.bindTags(content);
            view.bindCategory(content);
            view.bindStatus(content);
            view.bindReadCount(content);
            view.bindThumbnail(content);
            // content of type 7 gets its own media and action layout
            if (content.getType() == 7) {
                view.bindSpecialMedia(content);
            } else {
                view.bindMedia(content);
            }
            view.bindLikes(content);
            view.bindComments(content);
            view.bindShare(content);
            if (content.getType() == 7) {
                view.bindSpecialActions(content);
            } else {
                view.bindActions(content);
            }
            view.bindFooter(content);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void openVideo() throws Exception {
        // Any exception from reading the video URL or starting the player reaches the caller.
        VideoPlayerActivity.start(view.getCurrentContext(), content.getVideo().getUrl());
    }

    @Override
    public void setContent(Content content) {
        // Replaces the content that every later bind, action and like request uses, while position
        // stays unchanged.
        this.content = content;
    }

    @Override
    public void openMediaPreview(ImageView thumbnail, String url) {
        // The preview gets a one-element list holding this content's id and the given URL, opened
        // at index 0 with the thumbnail passed along.
        ArrayList<MediaData> mediaDatas = new ArrayList<>();
        MediaData data = new MediaData();
        data.setId(content.getId());
        data.setUrl(url);
        mediaDatas.add(data);
        DragToDismissActivity.start(this.view.getCurrentActivity(), mediaDatas, content.getId(), 0, thumbnail);
    }

    @Override
    public Content getContent() {
        return content;
    }

    @Override
    public void sendShareEvent() throws Exception {
        // Actions reach the listener as numeric codes plus this item's position: 0 for an item
        // click, 1 before a like request, 3 for share, and 17 and 23 for the two report calls.
        // Code 16 goes through onUserAction with a user id.
        listener.onContentAction(3, content, position);
    }

    @Override
    public void notifyItemClicked() {
        try {
            listener.onContentAction(
                    0,
                    content,
                    position
            );
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void openComments() {
        try {
            // openComments, openCommentsForType and openLikes build the same extras. The last two
            // also add CONTENT_TYPE, and only openLikes sets extra_is_for_comment to false.
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_content", getContent());
            bundle.putInt("extra_id", content.getId());
            bundle.putBoolean("extra_is_for_comment", true);
            bundle.putBoolean("extra_can_like", content.getPermissions().canLike());
            bundle.putBoolean("extra_is_liked", content.isLiked());
            bundle.putBoolean("extra_can_comment", ContentPermissions.canComment(content));
            bundle.putBoolean("extra_can_view_comment", ContentPermissions.canViewComment(content));
            bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
            bundle.putString("extra_label", content.getTitle());
            CommentsAndLikesActivity.start(view.getCurrentActivity(), bundle);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void openCommentsForType() throws Exception {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_content", getContent());
            bundle.putInt("extra_id", content.getId());
            bundle.putBoolean("extra_is_for_comment", true);
            bundle.putBoolean("extra_can_like", content.getPermissions().canLike());
            bundle.putBoolean("extra_is_liked", content.isLiked());
            bundle.putBoolean("extra_can_comment", ContentPermissions.canComment(content));
            bundle.putBoolean("extra_can_view_comment", ContentPermissions.canViewComment(content));
            bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
            bundle.putString("extra_label", content.getTitle());
            bundle.putInt("CONTENT_TYPE", content.getType());
            CommentsAndLikesActivity.start(view.getCurrentActivity(), bundle);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void reportFirstCommentId() throws Exception {
        // Takes the user of the first comment. With an empty comment list get(0) throws, and the
        // exception reaches the caller because this method has no try block.
        listener.onUserAction(16, ((Comment) content.getComments().get(
                0)).getUser().getId(), position);
    }

    @Override
    public void reportContent() throws Exception {
        listener.onContentAction(17, content, position);
    }

    @Override
    public void reportContentSpam() throws Exception {
        listener.onContentAction(23, content, position);
    }

    /**
     * Created once per presenter and reused for every like request it sends.
     */
    public Observer<Content> likeObserver = new LikeObserver(this);

    /**
     * A successful model yields getData(). Anything else becomes a TypedException carrying the
     * response's error message and the ERROR_TOAST type, which the chain's onErrorReturn step then
     * receives.
     */
    public final Content unwrapContent(BaseModel<Content> contentBaseModel) throws Exception {
        if (contentBaseModel.isSuccess()) {
            return contentBaseModel.getData();
        } else {
            throw new TypedException(contentBaseModel.getErrorMessage(), ErrorType.ERROR_TOAST);
        }
    }

    public void toggleLike() {
        try {
            // While the flag is set, a second tap does nothing. This method sets the flag but
            // never clears it.
            if (!content.isLoading()) {
                content.setLoading(true);
                listener.onContentAction(
                        1,
                        content,
                        position
                );
                // The request asks for the opposite of the current state, so a liked content sends
                // {"like":false}. Building the body and the API call run on the io scheduler, and
                // results arrive on the main thread. Any error in the chain is replaced by
                // LikeErrorFallback's value before it reaches likeObserver.
                Observable
                        .fromCallable(createLikeRequest(!content.isLiked()))
                        .flatMap(likeRequest -> LikeApi.getInstance().likeContent(content.getId(), likeRequest))
                        .map(this::unwrapContent)
                        .onErrorReturn(new LikeErrorFallback(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(likeObserver);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * The Integer is ignored, so a retry just repeats the item-click action with code 0.
     */
    public void onRetry(Integer integer) throws Exception {
        notifyItemClicked();
    }

    public final Callable<LikeRequest> createLikeRequest(boolean isLiked) {
        // The JSONObject is created at call time but filled only when the Callable runs, which in
        // toggleLike happens on the io scheduler. Its text is then parsed into a LikeRequest.
        final JSONObject jsonObject = new JSONObject();

        return () -> {
            jsonObject.put("like", isLiked);
            return JsonHolder.getInstance().fromJson(jsonObject.toString(), LikeRequest.class);
        };
    }

    @Override
    public void openLikes() {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_content", getContent());
            bundle.putInt("extra_id", content.getId());
            bundle.putBoolean("extra_is_for_comment", false);
            bundle.putBoolean("extra_can_like", content.getPermissions().canLike());
            bundle.putBoolean("extra_is_liked", content.isLiked());
            bundle.putBoolean("extra_can_comment", ContentPermissions.canComment(content));
            bundle.putBoolean("extra_can_view_comment", ContentPermissions.canViewComment(content));
            bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
            bundle.putString("extra_label", content.getTitle());
            bundle.putInt("CONTENT_TYPE", content.getType());
            CommentsAndLikesActivity.start(view.getCurrentActivity(), bundle);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void reportCommentId() throws Exception {
        // Sends the content author's id under code 16, where reportFirstCommentId sends the first
        // comment's user id.
        listener.onUserAction(16, content.getAuthor().getId(), position);
    }
}
