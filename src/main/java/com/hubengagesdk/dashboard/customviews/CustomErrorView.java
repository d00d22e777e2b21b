/*
 * Shows a load error and offers a retry. setErrorData puts the throwable's message into the
 * load_failed string. The retry button sends action code 18, with no item and position -1, to the
 * listener from setOnUnifiedFeedItemClickListener, and does nothing while no listener is set.
 */
package com.hubengagesdk.dashboard.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.list.adapter.ContentAdapterListener;

/**
 * The error row: what went wrong and a retry button, which reports action 18 to the listener.
 */
public class CustomErrorView extends LinearLayout {
    public final TextView message;
    public final Button retry;
    public ContentAdapterListener listener;

    public CustomErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        message = new TextView(context);
        retry = new Button(context);
        retry.setText(R.string.retry);
        retry.setOnClickListener(v -> {
            if (listener != null) {
                listener.onContentAction(18, null, -1);
            }
        });
        addView(message);
        addView(retry);
    }

    public void setErrorData(Throwable throwable) {
        message.setText(getResources().getString(R.string.load_failed, throwable.getMessage()));
    }

    public void setOnUnifiedFeedItemClickListener(ContentAdapterListener listener) {
        this.listener = listener;
    }
}
