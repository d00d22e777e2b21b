/*
 * The constructor stacks two text views vertically, the question above the options. setData and
 * updateData fill them from an Interaction, with the options joined one per line.
 */
package com.hubengagesdk.interactions.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hubengagesdk.interactions.models.Interaction;

import app.list.adapter.ContentAdapterListener;

/**
 * A survey row: the question and its options.
 */
public class SurveyView extends LinearLayout {
    public final TextView question;
    public final TextView options;

    public SurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        question = new TextView(context);
        options = new TextView(context);
        addView(question);
        addView(options);
    }

    public void setData(ContentAdapterListener listener, Interaction interaction, int position) {
        updateData(interaction);
    }

    public void updateData(Interaction interaction) {
        question.setText(interaction.question);
        // Options such as "Yes" and "No" show as two lines, and an empty option list shows empty
        // text.
        options.setText(TextUtils.join("\n", interaction.options));
    }
}
