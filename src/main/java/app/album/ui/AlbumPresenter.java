/*
 * Holds the album's files and the index of the page in view, and carries out the screen's actions
 * on them. Captions move between the shared caption field and the files: the page being left or
 * dragged saves the field into its file, and the page arriving loads its file's caption back.
 * Crops write a new file to the cache directory and repoint the file there. Done drops disabled
 * files, builds thumbnails and hands the list as JSON back through the activity result.
 */
package app.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.hubengagesdk.content.new_models.MentionedUser;
import com.hubengagesdk.hemediapicker.album.AlbumFile;
import com.hubengagesdk.util.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.album.task.ThumbnailTask;
import app.network.JsonHolder;
import app.picker.MediaPicker;
import app.sdk.media.picker.album.AlbumView;
import app.sdk.media.picker.util.ActivityUtils;
import app.sdk.media.picker.util.MimeTypes;

/**
 * The album screen's work: each file keeps the caption typed on its page, a tap previews it,
 * delete drops it, crop cuts an image to its centre square or a video to its first
 * MAX_VIDEO_MS, and done returns the files, with video thumbnails, to the chat screen.
 */
public class AlbumPresenter implements AlbumView {
    /**
     * 30 seconds. cropVideo compares sample times in microseconds, so it multiplies this by 1000,
     * giving 30,000,000.
     */
    public static final long MAX_VIDEO_MS = 30_000;

    public final AlbumFragment fragment;
    /**
     * Filled by the fragment's conversion callbacks; the pager adapter counts pages and draws them
     * from this list.
     */
    public final ArrayList<AlbumFile> files = new ArrayList<>();
    /**
     * Index of the page in view, kept by onPageChanged and delete.
     */
    public int current;

    public AlbumPresenter(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void previewItem(int position) {
        Activity activity = fragment.requireActivity();
        File file = new File(files.get(position).getPath());
        // The authority is the package name plus ".files"; getUriForFile throws if no FileProvider
        // is declared with that authority.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", file);
        // Read permission is granted so the chosen viewer can open the content URI.
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, MimeTypes.getMimeType(file.getPath()))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /**
     * Keeps the caption field's text as the file's caption, with the picked mentions that it
     * still holds written "@{id}" in the raw caption.
     */
    public void saveCaption(int position) {
        // Guards calls made before conversions have filled the list, and calls with an index past
        // the end after a deletion.
        if (position >= files.size()) {
            return;
        }
        AlbumFile file = files.get(position);
        String text = fragment.caption.getText().toString();
        // An empty field stores null rather than an empty caption.
        file.caption = TextUtils.isEmpty(text) ? null : text;
        file.rawCaption = file.caption;
        file.mentionedUsers = new ArrayList<>();
        for (MentionedUser mention : fragment.mentions) {
            // Only mentions whose "@firstName" still appears are kept. For example, caption "hi
            // @Joan" with Joan's id 7 gives the raw caption "hi @{7}".
            if (text.contains("@" + mention.firstName)) {
                file.rawCaption = file.rawCaption.replace("@" + mention.firstName, "@{" + mention.userId + "}");
                file.mentionedUsers.add(mention);
            }
        }
    }

    /**
     * Returns the files that no filter disabled.
     */
    @Override
    public void complete() {
        // The page in view has not been saved by any page change, so it is saved first.
        saveCaption(current);
        // A copy, so the filtering leaves the presenter's own list intact.
        ArrayList<AlbumFile> enabled = new ArrayList<>(files);
        enabled.removeIf(file -> file.disable);
        new ThumbnailTask(fragment.requireContext(), enabled, false, new ThumbnailTask.ThumbnailCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinished(ArrayList<AlbumFile> albumFiles) {
                Activity activity = fragment.requireActivity();
                // The files go as JSON under "album_files" and the pick type's enum name under
                // "pick_type"; mode 2 gives VIDEO, anything else IMAGE.
                activity.setResult(Activity.RESULT_OK, new Intent()
                        .putExtra("album_files", JsonHolder.getInstance().toJson(albumFiles))
                        .putExtra("pick_type", (fragment.getMode() == 2 ? MediaPicker.MediaPickType.VIDEO : MediaPicker.MediaPickType.IMAGE).name()));
                activity.finish();
            }
        }).execute();
    }

    @Override
    public void delete() {
        // Removes the page in view, which assumes current is a valid index.
        files.remove(current);
        fragment.viewPager.getAdapter().notifyDataSetChanged();
        // current is re-read from the pager after the redraw, because the pager moves off an index
        // past the new end.
        current = fragment.viewPager.getCurrentItem();
        if (files.isEmpty()) {
            // With nothing left to send, the screen closes without setting a result.
            fragment.requireActivity().finish();
        } else {
            fragment.caption.setText(files.get(current).caption);
        }
    }

    @Override
    public void cropImage() {
        try {
            AlbumFile file = files.get(current);
            Bitmap image = BitmapFactory.decodeFile(file.getPath());
            // Centre square: for a 400×300 image, side is 300 and the crop starts at x 50, y 0.
            int side = Math.min(image.getWidth(), image.getHeight());
            Bitmap square = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
            File cropped = new File(MimeTypes.getCacheDir(fragment.requireContext()), "crop_" + MimeTypes.toFileName(file.getPath()) + ".png");
            cropped.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(cropped)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                square.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            file.setPath(cropped.getPath());
            fragment.viewPager.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Copies the video's samples up to MAX_VIDEO_MS into a new MP4, without re-encoding.
     */
    @Override
    public void cropVideo() {
        try {
            AlbumFile file = files.get(current);
            File cropped = new File(MimeTypes.getCacheDir(fragment.requireContext()), "crop_" + MimeTypes.toFileName(file.getPath()) + ".mp4");
            cropped.getParentFile().mkdirs();
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(file.getPath());
            MediaMuxer muxer = new MediaMuxer(cropped.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[extractor.getTrackCount()];
            // Every track is selected and added, so both audio and video are kept; tracks maps
            // each extractor index to its muxer index.
            for (int i = 0; i < tracks.length; i++) {
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(extractor.getTrackFormat(i));
            }
            muxer.start();
            // Each sample is read into this 1 MiB buffer.
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Stops at the end of the stream, which readSampleData reports as a negative size, or
            // at the first sample later than 30,000,000 µs.
            for (int size = extractor.readSampleData(buffer, 0); size >= 0 && extractor.getSampleTime() <= MAX_VIDEO_MS * 1000;
                 size = extractor.readSampleData(buffer, 0)) {
                // Offset 0, with the sample's own time and flags, keeps the original timing and
                // key frames.
                info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
            muxer.release();
            extractor.release();
            file.setPath(cropped.getPath());
            // Caps the stored duration; for example, a 45,000 ms video records 30,000.
            file.setDuration(Math.min(file.getDuration(), MAX_VIDEO_MS));
            fragment.viewPager.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * The page left keeps its caption; the new page's caption is shown.
     */
    @Override
    public void onPageChanged(int position) {
        // The caption is saved before current moves, so the text goes to the page being left.
        saveCaption(current);
        current = position;
        fragment.caption.setText(files.get(position).caption);
    }

    /**
     * A page settling in view puts the keyboard away.
     */
    @Override
    public void onScrollSettled(int position) {
        ActivityUtils.hideKeyboard(fragment.requireActivity());
    }

    @Override
    public void onScrollDragging(int position) {
        // Dragging saves the field into the given page, so typed text is kept even before a page
        // change completes.
        saveCaption(position);
    }
}
