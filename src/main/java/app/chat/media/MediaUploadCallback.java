/*
 * Receives upload events for one MediaView and the message whose attachment is being sent. It
 * shows progress in the view and hands completion and errors to MediaView's static handlers along
 * with that message.
 */
package app.chat.media;

import android.view.View;

import com.hubengagesdk.chat.new_models.MessageHistory;
import com.hubengagesdk.chat.views.MediaView;
import com.hubengagesdk.util.Utilities;

import app.network.MediaUploader;

public class MediaUploadCallback implements MediaUploader.MediaUploadListener {

    public final MediaView mediaView;
    public final MessageHistory message;

    public MediaUploadCallback(MediaView mediaView, MessageHistory message) {
        this.mediaView = mediaView;
        this.message = message;
    }

    @Override
    public void onUploadCompleted(String url) {
        // This handler has no try block, unlike the other two, so an exception from
        // handleUploadCompleted reaches the uploader.
        MediaView.handleUploadCompleted(mediaView, url, message);
    }

    @Override
    public void onUploadProgress(int percentage) {
        try {
            Utilities.e("File Upload", "PROGRESS: " + message.getAttachment().getUrl() + " " + percentage);
            mediaView.showProgress();
            // This flag is set on every progress event and is not cleared in this class.
            mediaView.uploadInProgress = true;
            mediaView.msg_progressbar_attach.setVisibility(View.VISIBLE);
            mediaView.tvProgress.setVisibility(View.VISIBLE);
            mediaView.msg_progressbar_attach.setProgress(percentage);
            // As with downloads, a value of 100 or more shows as "99%".
            if (percentage < 100) {
                mediaView.tvProgress.setText(percentage + "%");
            } else {
                mediaView.tvProgress.setText(99 + "%");
            }

        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onError(Throwable t) {
        try {
            MediaView.handleUploadError(mediaView, t, message);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

}
