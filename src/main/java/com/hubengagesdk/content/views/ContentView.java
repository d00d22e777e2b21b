/*
 * Builds one feed card in code and hands its logic to a ContentPresenter. setData makes a new
 * presenter for a content and position and asks it to bind. updateData reuses that presenter, and
 * release cancels the thumbnail load and drops the presenter. The ContentDetailView bind methods
 * fill the text views, hiding empty ones through show, and attach click handlers that call the
 * presenter. Several of those handlers go through act, so a thrown exception is logged instead of
 * reaching the click dispatch.
 */
package com.hubengagesdk.content.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hubengagesdk.autolinklibrary.RichTextView;
import com.hubengagesdk.content.new_models.Content;
import com.hubengagesdk.util.Utilities;

import java.util.ArrayList;

import app.R;
import app.content.contract.ContentDetailView;
import app.content.presenter.ContentPresenter;
import app.list.adapter.ContentAdapterListener;
import autolink.OnLinkClickListener;

/**
 * One content card of the home feed; its controls act through a ContentPresenter.
 */
public class ContentView extends LinearLayout implements ContentDetailView {
    public ContentPresenter presenter;
    public RichTextView description;
    public TextView header, author, time, title, tags, category, status, readCount, likes, comments, footer;
    public ImageView thumbnail;
    public Button video, share, report, spam;

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = addText();
        author = addText();
        time = addText();
        title = addText();
        description = new RichTextView(context, null);
        // The view-more callback expands this same RichTextView's text in place.
        description.viewMoreListener = description::showFullText;
        addView(description);
        tags = addText();
        category = addText();
        status = addText();
        readCount = addText();
        thumbnail = new ImageView(context);
        addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        video = addButton(R.string.play_video);
        likes = addText();
        comments = addText();
        share = addButton(R.string.share);
        report = addButton(R.string.report);
        spam = addButton(R.string.report_spam);
        footer = addText();
        setOnClickListener(v -> presenter.notifyItemClicked());
    }

    private TextView addText() {
        TextView view = new TextView(getContext());
        addView(view);
        return view;
    }

    private Button addButton(int text) {
        Button button = new Button(getContext());
        button.setText(text);
        addView(button);
        return button;
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        // Hides the view for null or empty text, so an absent field takes no space; for example, a
        // null footer leaves the footer view GONE.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Lets a click action throw checked exceptions, so that act can catch them.
     */
    private interface Action {
        void run() throws Exception;
    }

    /**
     * Wraps an action in a click listener that logs any Exception it throws; the user is shown
     * nothing about the error.
     */
    private static OnClickListener act(Action action) {
        return v -> {
            try {
                action.run();
            } catch (Exception e) {
                Utilities.Log(e);
            }
        };
    }

    public void setData(ContentAdapterListener listener, Content content, int position) {
        // One new presenter per setData call. Handlers reach it through this field, so a tap
        // always uses whichever presenter is current.
        presenter = new ContentPresenter(listener, this, content, position);
        presenter.bindContent();
    }

    public void updateData(Content content, int position) {
        // Keeps the presenter and its listener and replaces only the content and position before
        // rebinding, so setData must have run first.
        presenter.setContent(content);
        presenter.position = position;
        presenter.bindContent();
    }

    public void release() {
        // Cancels any pending thumbnail load, using the same application context the load was
        // started with, before the view is reused.
        Glide.with(getContext().getApplicationContext()).clear(thumbnail);
        presenter = null;
    }

    @Override
    public void bindHeader(Content content) {
        show(header, content.header);
    }

    @Override
    public void bindAuthor(Content content) {
        // A null author shows nothing. A tap on the author row reports a comment id through the
        // presenter.
        show(author, content.getAuthor() == null ? null : content.getAuthor().getName());
        author.setOnClickListener(act(() -> presenter.reportCommentId()));
    }

    @Override
    public void bindTime(Content content) {
        show(time, content.time);
    }

    @Override
    public void bindTitle(Content content) {
        show(title, content.getTitle());
    }

    @Override
    public void bindDescription(Content content) {
        description.setVisibility(TextUtils.isEmpty(content.description) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(content.description)) {
            Activity activity = getCurrentActivity();
            // Link taps go to the hosting activity only if it implements OnLinkClickListener;
            // otherwise they have no listener. linkData is set before the text, so the rich text
            // is built with it.
            description.linkClickListener = activity instanceof OnLinkClickListener ? (OnLinkClickListener) activity : null;
            description.linkData = content.linkData;
            description.setRichText(content.description, new ArrayList<>());
        }
    }

    @Override
    public void bindTags(Content content) {
        // Tags are joined with " #" after a leading "#": ["a","b"] shows "#a #b". An empty list
        // hides the row.
        show(tags, content.tags.isEmpty() ? null : "#" + TextUtils.join(" #", content.tags));
    }

    @Override
    public void bindCategory(Content content) {
        show(category, content.category);
    }

    @Override
    public void bindStatus(Content content) {
        show(status, content.status);
    }

    @Override
    public void bindReadCount(Content content) {
        show(readCount, getResources().getString(R.string.read_count, content.readCount));
    }

    @Override
    public void bindThumbnail(Content content) {
        // Only a null thumbnail hides the image; an empty string still shows it and is passed to
        // Glide.
        thumbnail.setVisibility(content.thumbnail == null ? GONE : VISIBLE);
        if (content.thumbnail != null) {
            Glide.with(getContext().getApplicationContext()).load(content.thumbnail).into(thumbnail);
            thumbnail.setOnClickListener(v -> presenter.openMediaPreview(thumbnail, content.thumbnail));
        }
    }

    @Override
    public void bindSpecialMedia(Content content) {
        // Hides the thumbnail first, then sets up the video button the same way bindMedia does.
        thumbnail.setVisibility(GONE);
        bindMedia(content);
    }

    @Override
    public void bindMedia(Content content) {
        video.setVisibility(content.getVideo() == null ? GONE : VISIBLE);
        // The listener is set whether or not the button shows; a hidden button gets no taps.
        video.setOnClickListener(act(() -> presenter.openVideo()));
    }

    @Override
    public void bindLikes(Content content) {
        // liked picks which string formats the count. Without canLike the row is disabled, which
        // stops both its click and its long click.
        likes.setText(getResources().getString(content.isLiked() ? R.string.likes_liked : R.string.likes, content.likesCount));
        likes.setEnabled(content.getPermissions().canLike());
        likes.setOnClickListener(v -> presenter.toggleLike());
        likes.setOnLongClickListener(v -> {
            presenter.openLikes();
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        });
    }

    @Override
    public void bindComments(Content content) {
        // Counts only the comments in the list loaded with the content.
        comments.setText(getResources().getString(R.string.comment_count, content.getComments().size()));
        comments.setOnLongClickListener(v -> {
            // Builds an act listener and runs it at once, so the long press gets the same logging;
            // returning true consumes the press.
            act(() -> presenter.reportFirstCommentId()).onClick(v);
            return true;
        });
    }

    @Override
    public void bindShare(Content content) {
        share.setOnClickListener(act(() -> presenter.sendShareEvent()));
    }

    @Override
    public void bindSpecialActions(Content content) {
        // bindSpecialActions and bindActions both set the comments click, so whichever runs last
        // decides what a tap on comments opens.
        comments.setOnClickListener(act(() -> presenter.openCommentsForType()));
    }

    @Override
    public void bindActions(Content content) {
        comments.setOnClickListener(v -> presenter.openComments());
    }

    @Override
    public void bindFooter(Content content) {
        show(footer, content.footer);
        report.setOnClickListener(act(() -> presenter.reportContent()));
        spam.setOnClickListener(act(() -> presenter.reportContentSpam()));
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public Activity getCurrentActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity is found. A context chain with no
        // Activity ends in a ClassCastException.
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
