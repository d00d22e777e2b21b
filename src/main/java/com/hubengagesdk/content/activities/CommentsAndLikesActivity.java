/*
 * Shows either the like count or the comments of one content, fetched by the id in extra_id.
 * onCreate sets the label, requests the content on the io scheduler and hands the answer to show
 * on the main thread; a failed request is only logged. show picks likes when extra_is_for_comment
 * is false, and comments only when extra_can_view_comment is also true; otherwise it shows
 * nothing. Each comment becomes a name row and a RichTextView whose link taps call back into this
 * activity.
 */
package com.hubengagesdk.content.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hubengagesdk.autolinklibrary.RichTextView;
import com.hubengagesdk.content.new_models.Comment;
import com.hubengagesdk.content.new_models.Content;
import com.hubengagesdk.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.hubengagesdk.util.Utilities;

import app.R;
import app.network.LikeApi;
import autolink.CommentTextRunnable;
import autolink.LinkMode;
import autolink.OnLinkClickListener;
import hub.HomeActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows the comments of a content (extra_is_for_comment), each with its links and mentions, or
 * how many like it, as the server has them now. A tapped hashtag opens the home feed's posts with it.
 */
public class CommentsAndLikesActivity extends AppCompatActivity implements OnLinkClickListener {

    /**
     * Where the screen was opened from.
     */
    public enum Source {
        CONTENT
    }

    public TextView label;
    public TextView likes;
    public LinearLayout comments;

    /**
     * The caller's bundle becomes the extras that onCreate reads. A missing extra_id reads as 0,
     * and a missing flag reads as false.
     */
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

    @Override
    public void onLinkClicked(LinkMode mode, String matchedText, SocialFeedDataModel obj) {
        // Every link tap, whatever its mode, opens HomeActivity with the matched text in the
        // "hashtag" extra.
        startActivity(new Intent(this, HomeActivity.class).putExtra("hashtag", matchedText));
    }

    public void show(Content content, Bundle extras) {
        if (!extras.getBoolean("extra_is_for_comment")) {
            likes.setText(getString(R.string.likes, content.likesCount));
        } else if (extras.getBoolean("extra_can_view_comment")) {
            // Comments are appended to whatever the list already holds. getComments returns a raw
            // List, hence the casts.
            for (Object comment : content.getComments()) {
                TextView name = new TextView(this);
                name.setText(((Comment) comment).getUser().getName());
                RichTextView text = new RichTextView(this, null);
                text.linkClickListener = this;
                comments.addView(name);
                comments.addView(text);
                // Each comment's text is filled by a CommentTextRunnable on its own new thread,
                // one thread per comment. The views are added first, so they keep comment order
                // whichever thread finishes first.
                new Thread(new CommentTextRunnable(text, (Comment) comment, true)).start();
            }
        }
    }
}
