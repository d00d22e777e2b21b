/*
 * Declares the actions a content row's controls can trigger: opening video, media, comments and
 * likes, sharing, and reporting. It also holds the Content the row shows. Many actions throw a
 * checked Exception, so callers must catch it or pass it on.
 */
package app.content.contract;

import android.widget.ImageView;

import com.hubengagesdk.content.new_models.Content;

/**
 * What the controls of one content row can ask of its presenter.
 */
public interface ContentItemView {
    void openVideo() throws Exception;

    void setContent(Content content);

    void openMediaPreview(ImageView thumbnail, String url);

    Content getContent();

    void sendShareEvent() throws Exception;

    void notifyItemClicked();

    void openComments();

    void openCommentsForType() throws Exception;

    void reportFirstCommentId() throws Exception;

    void reportContent() throws Exception;

    void reportContentSpam() throws Exception;

    void openLikes();

    void reportCommentId() throws Exception;
}
