package com.hubengagesdk.content.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hubengagesdk.content.new_models.Comment;
import com.hubengagesdk.content.new_models.Content;
import com.hubengagesdk.util.Utilities;

import app.R;
import app.network.LikeApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows the comments of a content (extra_is_for_comment), or how many like it, as the server
 * has them now.
 */
public class CommentsAndLikesActivity extends AppCompatActivity {

    /**
     * Where the screen was opened from.
     */
    public enum Source {
        CONTENT
    }

    public TextView label;
    public TextView likes;
    public LinearLayout comments;

    public static void start(Activity activity, Bundle bundle) {
        activity.startActivity(new Intent(activity, CommentsAndLikesActivity.class).putExtras(bundle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_and_likes);
        label = findViewById(R.id.tvLabel);
        likes = findViewById(R.id.tvLikes);
        comments = findViewById(R.id.commentList);
        Bundle extras = getIntent().getExtras();
        label.setText(extras.getString("extra_label"));
        LikeApi.getInstance().getContent(extras.getInt("extra_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> show(answer.getData(), extras), Utilities::Log);
    }

    public void show(Content content, Bundle extras) {
        if (!extras.getBoolean("extra_is_for_comment")) {
            likes.setText(getString(R.string.likes, content.likesCount));
        } else if (extras.getBoolean("extra_can_view_comment")) {
            for (Object comment : content.getComments()) {
                TextView line = new TextView(this);
                line.setText(getString(R.string.comment_line, ((Comment) comment).getUser().getName(), ((Comment) comment).getComment()));
                comments.addView(line);
            }
        }
    }
}
