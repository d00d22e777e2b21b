package com.hubengagesdk.socialfeed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import app.list.adapter.ContentAdapterListener;
import sdk.core.social.listener.SocialFeedListener;

/**
 * A social post row: the author and the post text.
 */
public class SocialFeedView extends LinearLayout {
    public final TextView userName;
    public final TextView text;
    public SocialFeedDataModel model;
    public int position;
    public ContentAdapterListener listener;
    public SocialFeedListener socialFeedListener;

    public SocialFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        userName = new TextView(context);
        text = new TextView(context);
        addView(userName);
        addView(text);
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
    }

    public void release() {
        model = null;
        listener = null;
        socialFeedListener = null;
    }
}
