package com.hubengagesdk.socialfeed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import app.R;
import app.list.adapter.ContentAdapterListener;
import sdk.core.social.listener.SocialFeedListener;

/**
 * A social post row: the author, the post text, its translation once asked for, and the delete
 * (own posts only), flag and translate actions.
 */
public class SocialFeedView extends LinearLayout {
    public final TextView userName;
    public final TextView text;
    public final TextView translation;
    public final Button delete;
    public final Button flag;
    public final Button translate;
    public SocialFeedDataModel model;
    public int position;
    public ContentAdapterListener listener;
    public SocialFeedListener socialFeedListener;

    public SocialFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        userName = addText();
        text = addText();
        translation = addText();
        delete = addButton(R.string.delete);
        flag = addButton(R.string.flag);
        translate = addButton(R.string.translate);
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
        this.listener = listener;
        this.socialFeedListener = socialFeedListener;
        updateData(model, position);
    }

    public void updateData(SocialFeedDataModel model, int position) {
        this.model = model;
        this.position = position;
        userName.setText(model.user == null ? null : model.user.getName());
        text.setText(model.text);
        translation.setText(model.translation);
        translation.setVisibility(model.translation == null ? GONE : VISIBLE);
        delete.setVisibility(model.mine ? VISIBLE : GONE);
        flag.setText(model.flagged ? R.string.flagged : R.string.flag);
        flag.setEnabled(!model.flagged);
    }

    public void release() {
        model = null;
        listener = null;
        socialFeedListener = null;
    }
}
