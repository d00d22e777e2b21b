/*
 * Plays one video full screen in a VideoView with the platform's media controls. start puts the
 * URL in the "url" extra, and onCreate reads it back.
 */
package com.hubengagesdk.common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video at the URL it is started with.
 */
public class VideoPlayerActivity extends AppCompatActivity {
    public VideoView videoView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, VideoPlayerActivity.class).putExtra("url", url);
        // startActivity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or it
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        // A missing "url" extra gives null here, and Uri.parse fails on null.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
