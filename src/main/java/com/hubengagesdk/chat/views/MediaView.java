/*
 * Shows the media of one chat message and moves its file between this device and the server. bind
 * loads the picture with Glide into one of three targets, chosen by sender and extension, and then
 * calls upload. upload starts a file upload only while the message's local id is not yet in the
 * static uploads set, which every MediaView shares. The upload callback ends in
 * handleUploadCompleted or handleUploadError, which hide the progress views and, on success, save
 * and emit the message. A tap calls open, which plays audio in a dialog or downloads the file into
 * the cache and opens it through a FileProvider.
 */
package com.hubengagesdk.chat.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.hubengagesdk.chat.new_models.MessageHistory;
import com.hubengagesdk.network.FileDownloadService;
import com.hubengagesdk.util.Utilities;

import java.io.File;
import java.text.MessageFormat;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.R;
import app.chat.media.GifImageTarget;
import app.chat.media.MediaDownloadCallback;
import app.chat.media.MediaUploadCallback;
import app.chat.repository.ChatRepository;
import app.chat.sync.ChatViewModel;
import app.chat.ui.BitmapImageTarget;
import app.chat.ui.GifDrawableTarget;
import app.network.MediaUploader;
import app.util.NumberUtils;
import chat.audio.dialog.AudioPlayerDialog;

/**
 * A chat message's media: its picture (a GIF plays once, with a button to play it again; the
 * user's own through GifImageTarget, another member's through GifDrawableTarget), the
 * upload of a file still on this device, and, on a tap, the audio player or the download and
 * opening of the file, with the progress of each.
 */
public class MediaView extends LinearLayout {
    public final ImageView image;
    public final ImageView playButton;
    public final ProgressBar msg_progressbar_attach;
    public final TextView tvProgress;
    public final TextView status;
    /**
     * Set true when an upload starts here, and set false again by handleUploadCompleted or
     * handleUploadError.
     */
    public boolean uploadInProgress;
    /**
     * The local ids of the messages whose upload has started.
     */
    public static final Set<Long> uploads = ConcurrentHashMap.newKeySet();
    /**
     * Set by bind or upload. open and the static handlers read these fields, so a tap before bind
     * fails inside open and is only logged.
     */
    public MessageHistory message;
    public ChatViewModel viewModel;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        image = new ImageView(context);
        playButton = new ImageView(context);
        // The horizontal style draws a determinate bar. With the default maximum of 100, the
        // percentage given to setDownloadProgress maps straight onto it.
        msg_progressbar_attach = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        tvProgress = new TextView(context);
        status = new TextView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(playButton);
        addView(msg_progressbar_attach, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(tvProgress);
        addView(status);
        // Both progress views start hidden. showProgress reveals them, and the two upload handlers
        // hide them again.
        msg_progressbar_attach.setVisibility(GONE);
        tvProgress.setVisibility(GONE);
        setOnClickListener(v -> open());
    }

    /**
     * Shows the message's media; a file still on this device is uploaded.
     */
    public void bind(MessageHistory message, ChatViewModel viewModel) {
        this.message = message;
        this.viewModel = viewModel;
        String url = message.getAttachment().getUrl();
        status.setText(message.getType());
        // The sender's own image may still be a local path with no "://", so it is loaded from a
        // File; anything else is loaded as a URL. Branch order matters: the user's own GIF takes
        // this first branch, not the GIF branch.
        if ("image".equalsIgnoreCase(message.getType()) && message.senderId == NumberUtils.getUserId()) {
            Glide.with(getContext().getApplicationContext()).load(local(url) ? new File(url) : url).into(new GifImageTarget(image, playButton));
        } else if ("image".equalsIgnoreCase(message.getType()) && url.endsWith(".gif")) {
            // Only a URL ending exactly in ".gif" takes this branch, because the check is
            // case-sensitive. For example, "a.GIF" falls through to the bitmap branch.
            Glide.with(getContext().getApplicationContext()).load(url).into(new GifDrawableTarget(url, image, playButton));
        } else if ("image".equalsIgnoreCase(message.getType())) {
            // Other image types are decoded to a Bitmap for BitmapImageTarget. Non-image types
            // load no picture and only show their type text in status.
            Glide.with(getContext().getApplicationContext()).asBitmap().load(url).into(new BitmapImageTarget(image, url));
        }
        // Every bind also tries the upload. The uploads set keeps a rebind of the same message
        // from starting a second one.
        upload(message, viewModel);
    }

    /**
     * Uploads the message's file if it is still on this device, once per message.
     */
    public void upload(MessageHistory message, ChatViewModel viewModel) {
        this.message = message;
        this.viewModel = viewModel;
        String url = message.getAttachment().getUrl();
        // The checks run left to right, and add runs last, so an id is recorded only when the
        // attachment is flagged uploading and its URL is local. For example, with two views bound
        // to local id 42, the first view adds 42 and uploads; the second view's add returns false
        // and it does nothing.
        if (message.getAttachment().uploading && local(url) && uploads.add(message.getLocalMessageId())) {
            uploadInProgress = true;
            MediaUploader.upload(new File(url), new MediaUploadCallback(this, message));
        }
    }

    private static boolean local(String url) {
        return url != null && !url.contains("://");
    }

    public File downloadedFile() {
        String url = message.getAttachment().getUrl();
        // Derived on each call: cache/downloads/<localId>-<last path segment>. For example, local
        // id 7 and ".../files/report.pdf" give downloads/7-report.pdf. The id prefix keeps apart
        // two messages with the same file name, and the fixed name lets open find an earlier
        // download.
        return new File(getContext().getCacheDir(), "downloads/" + message.getLocalMessageId() + "-" + Uri.parse(url).getLastPathSegment());
    }

    /**
     * Audio plays in the player; any other file is downloaded once and opened.
     */
    public void open() {
        try {
            if ("audio".equalsIgnoreCase(message.getType())) {
                // Audio skips the cache file and goes to the player dialog with its URL.
                new AudioPlayerDialog(getContext(), message.getAttachment().getUrl()).show();
            } else if (downloadedFile().exists()) {
                handleDownloadedFile(this, downloadedFile());
            } else {
                // The downloads folder may not exist yet. The same derived file is passed to the
                // service as the target and to the callback, so the callback can act on it when
                // the download ends.
                downloadedFile().getParentFile().mkdirs();
                FileDownloadService.download(message.getAttachment().getUrl(), downloadedFile(), new MediaDownloadCallback(this, downloadedFile()));
            }
        } catch (Exception e) {
            // Any failure here, including a null message before bind, is logged, and the tap does
            // nothing more.
            Utilities.Log(e);
        }
    }

    public void showDownloadStarted() {
        status.setText(R.string.downloading);
    }

    public void showDownloadCompleted() {
        status.setText(R.string.downloaded);
    }

    public void showDownloadFailed() {
        status.setText(R.string.download_failed);
    }

    public void setDownloadProgress(int percentage) {
        msg_progressbar_attach.setProgress(percentage);
    }

    public void showProgress() {
        msg_progressbar_attach.setVisibility(VISIBLE);
        tvProgress.setVisibility(VISIBLE);
    }

    /**
     * Opens the file in the app that shows its type.
     */
    public static void handleDownloadedFile(MediaView view, File file) {
        Context context = view.getContext();
        // The MIME type comes from the extension in the file name. An unknown extension gives
        // null, and the intent then carries no type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        // The authority is the package name plus ".files". getUriForFile throws unless a
        // FileProvider with that authority covers the cache's downloads folder.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
        // Grants the receiving app read access to the content URI, since it could not read this
        // app's private cache file otherwise.
        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /**
     * The file is on the server now: the message keeps its URL and is sent.
     */
    public static void handleUploadCompleted(MediaView view, String url, MessageHistory message) {
        try {
            view.uploadInProgress = false;
            view.msg_progressbar_attach.setVisibility(GONE);
            view.tvProgress.setVisibility(GONE);
            message.getAttachment().setUrl(url);
            message.getAttachment().setUploading(false);
            message.setMessage(MessageFormat.format("app:///?{0}={1}", message.getType(), url));
            ChatRepository.getInstance().saveMessage(view.getContext(), message);
            // Uses the view's viewModel, so the view must have been bound first; any failure here
            // is only logged.
            ChatRepository.getInstance().emitMessage(view.viewModel.buildMessageJson(message), view.viewModel.getMessage());
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public static void handleUploadError(MediaView view, Throwable error, MessageHistory message) {
        view.uploadInProgress = false;
        view.msg_progressbar_attach.setVisibility(GONE);
        view.tvProgress.setVisibility(GONE);
        // The error's message fills the upload_failed string. The local id stays in uploads, so a
        // later bind does not start this upload again.
        view.status.setText(view.getResources().getString(R.string.upload_failed, error.getMessage()));
    }
}
