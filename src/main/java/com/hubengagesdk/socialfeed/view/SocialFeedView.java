/*
 * The constructor stacks four text views and three buttons and wires each button to the model,
 * position and SocialFeedListener the row holds at click time. setData stores the listener and
 * calls updateData. updateData can also be called alone to rebind a row that keeps the same
 * listener. updateData stores the model and position, sets the linked post text built by linked
 * and a share link that is one span, and shows or hides the translation, delete and flag states.
 * release clears the model and listener.
 */
package com.hubengagesdk.socialfeed.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hubengagesdk.autolinklibrary.RichTextView;
import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import app.R;
import app.feed.item.action.HashtagClickListener;
import app.feed.item.action.IndexedLinkClickListener;
import app.feed.item.action.LinkClickListener;
import app.feed.item.action.ShareClickListener;
import autolink.LinkMode;
import autolink.SpanLinkMovementMethod;
import app.list.adapter.ContentAdapterListener;
import sdk.core.social.listener.SocialFeedListener;

/**
 * A social post row: the author, the post text with its links, hashtags and a share link, its
 * translation once asked for, and the delete (own posts only), flag and translate actions.
 */
public class SocialFeedView extends LinearLayout {
    public final TextView userName;
    public final TextView text;
    public final TextView translation;
    public final TextView share;
    public final Button delete;
    public final Button flag;
    public final Button translate;
    public SocialFeedDataModel model;
    public int position;
    public SocialFeedListener socialFeedListener;

    public SocialFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        userName = addText();
        text = addText();
        translation = addText();
        share = addText();
        // A TextView needs a link movement method for taps to reach its clickable spans, so text
        // and share each get one.
        text.setMovementMethod(new SpanLinkMovementMethod());
        share.setMovementMethod(new SpanLinkMovementMethod());
        delete = addButton(R.string.delete);
        flag = addButton(R.string.flag);
        translate = addButton(R.string.translate);
        // The lambdas read model, position and socialFeedListener when clicked, not when built.
        // They act on the last bound post, and setData must have run first, since the listener is
        // null before it and after release.
        delete.setOnClickListener(v -> socialFeedListener.onDeleteFeed(model, position));
        flag.setOnClickListener(v -> socialFeedListener.onFlagFeed(model, position));
        translate.setOnClickListener(v -> socialFeedListener.onTranslateFeed(model, position));
    }

    private TextView addText() {
        TextView view = new TextView(getContext());
        addView(view);
        return view;
    }

    private Button addButton(int label) {
        Button button = new Button(getContext());
        button.setText(label);
        addView(button);
        return button;
    }

    public void setData(SocialFeedDataModel model, int position, ContentAdapterListener listener, SocialFeedListener socialFeedListener) {
        this.socialFeedListener = socialFeedListener;
        updateData(model, position);
    }

    public void updateData(SocialFeedDataModel model, int position) {
        this.model = model;
        this.position = position;
        // A post without a user shows an empty name.
        userName.setText(model.user == null ? null : model.user.getName());
        text.setText(linked(model));
        SpannableString shareLink = new SpannableString(getResources().getString(R.string.share));
        // The whole share string is one span. The context is cast to Activity, so the view must
        // live inside an Activity.
        shareLink.setSpan(new ShareClickListener(model, linkColor(), pressedColor(), false, (Activity) getContext(), position, model.text),
                0, shareLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        share.setText(shareLink);
        translation.setText(model.translation);
        // Each bind resets visibility, so a reused row does not keep an earlier post's
        // translation.
        translation.setVisibility(model.translation == null ? GONE : VISIBLE);
        // Also reset on every bind, so a reused row never keeps the delete button of an earlier
        // post that was marked mine.
        delete.setVisibility(model.mine ? VISIBLE : GONE);
        flag.setText(model.flagged ? R.string.flagged : R.string.flag);
        // A flagged post shows the flagged label on a disabled button, so it cannot be flagged
        // again from this row.
        flag.setEnabled(!model.flagged);
    }

    /**
     * Both colors are looked up on each call and passed to every span this view builds.
     */
    private int linkColor() {
        return ContextCompat.getColor(getContext(), R.color.social_feed_username_color);
    }

    private int pressedColor() {
        return ContextCompat.getColor(getContext(), R.color.link_pressed);
    }

    /**
     * The post text with a tappable span on each link; a URL whose real address the post stores
     * by index opens that address.
     */
    public SpannableString linked(SocialFeedDataModel model) {
        // The context is cast to Activity, so this has the same Activity requirement as the share
        // link.
        SpannableString spanned = new SpannableString(model.text);
        Activity activity = (Activity) getContext();
        // Counts only URL links that get an indexed span. In "see a.com #tag b.com", a.com gets 0
        // and b.com gets 1, and the hashtag takes no index.
        int urlIndex = 0;
        for (RichTextView.Link link : RichTextView.findLinks(model.text)) {
            // The matched text itself, such as "#tag", is handed to the span.
            String linkText = model.text.substring(link.start, link.end);
            Object span;
            if (link.mode == LinkMode.MODE_HASHTAG) {
                span = new HashtagClickListener(model, linkColor(), pressedColor(), false, true, link.mode, activity, linkText);
            } else if (link.mode == LinkMode.MODE_URL && !SocialFeedDataModel.getLinkData(model).getUrls().isEmpty()) {
                span = new IndexedLinkClickListener(model, linkColor(), pressedColor(), false, link.mode, linkText, urlIndex++, activity);
            } else {
                span = new LinkClickListener(model, linkColor(), pressedColor(), false, link.mode, linkText, activity);
            }
            // Each found link gets exactly one span over its own range.
            spanned.setSpan(span, link.start, link.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanned;
    }

    public void release() {
        // A released row no longer holds the post or listener, and it must be bound again with
        // setData before its buttons are used.
        model = null;
        socialFeedListener = null;
    }
}
