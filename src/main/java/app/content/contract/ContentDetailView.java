/*
 * Declares the parts of a content row that a presenter fills in, one bind method per visual part.
 * Each bind method receives the whole Content, so each part reads only the fields it needs. Two
 * accessors expose the hosting Context and Activity for work that needs them, such as showing a
 * toast or starting a screen.
 */
package app.content.contract;

import android.app.Activity;
import android.content.Context;

import com.hubengagesdk.content.new_models.Content;

/**
 * The content row the presenter binds, part by part.
 */
public interface ContentDetailView {
    void bindHeader(Content content);

    void bindAuthor(Content content);

    void bindTime(Content content);

    void bindTitle(Content content);

    void bindDescription(Content content);

    void bindTags(Content content);

    void bindCategory(Content content);

    void bindStatus(Content content);

    void bindReadCount(Content content);

    void bindThumbnail(Content content);

    void bindSpecialMedia(Content content);

    void bindMedia(Content content);

    void bindLikes(Content content);

    void bindComments(Content content);

    void bindShare(Content content);

    void bindSpecialActions(Content content);

    void bindActions(Content content);

    void bindFooter(Content content);

    Context getCurrentContext();

    Activity getCurrentActivity();
}
