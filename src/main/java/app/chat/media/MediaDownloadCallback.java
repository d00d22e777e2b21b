/*
 * Receives download events for one MediaView and one target file, and shows them in that view's
 * progress bar and percentage text. Start, progress, completion and failure each update the view.
 * Completion and failure also hide the progress widgets and reset them to zero, and completion
 * then passes the file to MediaView.handleDownloadedFile. Each handler wraps its view work in a
 * try block that logs any exception instead of throwing it back to the download service.
 */
package app.chat.media;

import android.view.View;

import com.hubengagesdk.chat.views.MediaView;
import com.hubengagesdk.network.FileDownloadService;
import com.hubengagesdk.util.Utilities;

import java.io.File;

public class MediaDownloadCallback implements FileDownloadService.DownloadListener {

    public final MediaView mediaView;
    public final File file;

    public MediaDownloadCallback(MediaView mediaView, File file) {
        this.mediaView = mediaView;
        this.file = file;
    }

    @Override
    public void onDownloadCompleted(String file_name) {
        try {
            Utilities.e("FileDownloadService", "onDownloadCompleted " + file_name);
            mediaView.showDownloadCompleted();
            // The bar and text are hidden and reset before the file is handled, so an exception in
            // handleDownloadedFile still leaves the progress widgets cleared.
            mediaView.msg_progressbar_attach.setVisibility(View.GONE);
            mediaView.tvProgress.setVisibility(View.GONE);
            mediaView.msg_progressbar_attach.setProgress(0);
            MediaView.handleDownloadedFile(mediaView, file);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onDownloadFailed() {
        try {
            Utilities.e("FileDownloadService", "onDownloadFailed");
            mediaView.showDownloadFailed();
            mediaView.msg_progressbar_attach.setVisibility(View.GONE);
            mediaView.tvProgress.setVisibility(View.GONE);
            mediaView.msg_progressbar_attach.setProgress(0);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onDownloadStarted() {
        Utilities.e("FileDownloadService", "onDownloadStarted");
        try {
            mediaView.showDownloadStarted();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onDownloadProgress(int percentage) {
        try {
            Utilities.e("File Download", "PROGRESS: " + percentage);
            mediaView.setDownloadProgress(percentage);
            mediaView.showProgress();
            mediaView.msg_progressbar_attach.setVisibility(View.VISIBLE);
            mediaView.tvProgress.setVisibility(View.VISIBLE);
            mediaView.msg_progressbar_attach.setProgress(percentage);
            // The text never reads 100%. A percentage of 100 shows as "99%" while the bar itself
            // is set to 100, and any value below 100 is shown as given.
            if (percentage < 100) {
                mediaView.tvProgress.setText(percentage + "%");
            } else {
                mediaView.tvProgress.setText(99 + "%");
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

}
