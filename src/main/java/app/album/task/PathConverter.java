/*
 * Builds an AlbumFile that describes a file path: its location, folder name, MIME type, size,
 * media type, extension and, for videos, the duration read with MediaPlayer. When built with an
 * AlbumFile, convert fills in and returns that same instance on every call; with null it creates a
 * new one per call. The three optional filters mark the result disabled when they return true, and
 * nothing here ever clears that flag.
 */
package app.album.task;

import android.media.MediaPlayer;
import android.text.TextUtils;

import app.sdk.media.picker.ValueFilter;
import app.sdk.media.picker.util.MimeTypes;

import com.hubengagesdk.hemediapicker.album.AlbumFile;

import java.io.File;

public class PathConverter {
    /**
     * When non-null, every convert call reuses this instance, so each conversion overwrites the
     * fields of the previous one.
     */
    public AlbumFile albumFile;

    /**
     * Each filter is optional, and a true result from any of them disables the file.
     */
    public ValueFilter<String> mimeFilter;
    public ValueFilter<Long> sizeFilter;
    public ValueFilter<Long> durationFilter;

    public PathConverter(AlbumFile albumFile) {
        this.albumFile = albumFile;
    }

    /**
     * Returns null for a null path; otherwise both branches assign the result, so it is never
     * null.
     */
    public AlbumFile convert(String path){
        AlbumFile albumFile;

        if (path == null){
            return null;
        }

        // Shared-instance branch: it records setOriginalPath and setPlaybackDuration, where the
        // new-instance branch below uses setSourcePath and setMediaDuration.
        if (this.albumFile != null){

            File file = new File(path);

            this.albumFile.setOriginalPath(path);
            this.albumFile.setPath(path);
            this.albumFile.setBucketName(file.getParentFile().getName());

            // mime type
            String mime = MimeTypes.getMimeType(path);
            this.albumFile.setMimeType(mime);

            // Date
            this.albumFile.setAddDate(System.currentTimeMillis());

            // File.length() is 0 for a missing file, so the size filter then sees 0.
            this.albumFile.setSize(file.length());

            // Media Type: 1 image, 2 video, 3 gif, otherwise 0
            int mediaType = 0;
            // The checks run in order and the last match wins: "video/mp4" gives 2, "image/jpeg"
            // gives 1, and "image/gif" first gives 1 and then 3.
            if (!TextUtils.isEmpty(mime)) {
                if (mime.contains("video")) {
                    mediaType = 2;

                }
                if (mime.contains("image")) {
                    mediaType = 1;

                }
                if (mime.contains("gif")) {
                    mediaType = 3;

                }
            }

            this.albumFile.setMediaType(mediaType);
            // Size
            if (sizeFilter != null && sizeFilter.filter(file.length())) {
                this.albumFile.setDisable(true);
            }
            // Mime Type
            if (mimeFilter != null && mimeFilter.filter(mime)) {
                this.albumFile.setDisable(true);
            }

            this.albumFile.setExtension(FileUtils.getExtentionFromPath(path));

            // Duration
            if (this.albumFile.getMediaType() == 2){
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource(path);
                    mp.prepare();
                    // getDuration reports milliseconds and is reached only after prepare succeeds.
                    int duration = mp.getDuration();

                    this.albumFile.setPlaybackDuration(duration);

                    this.albumFile.setDuration(duration);
                } catch (Exception e) {
                    // The duration stays unset if the file can't be read.

                } finally {
                    mp.release();
                }
                // This runs even when reading failed, so the filter then sees whatever duration
                // the instance already held.
                if (durationFilter != null && durationFilter.filter(this.albumFile.getDuration())) {
                    this.albumFile.setDisable(true);
                }

            }
            albumFile = this.albumFile;
        }
        else{

            File file = new File(path);
            albumFile = new AlbumFile();

            // New-instance branch: the same steps as above, but the extension is set before the
            // media type and the video test uses the local mediaType.
            albumFile.setSourcePath(path);
            albumFile.setPath(path);
            albumFile.setBucketName(file.getParentFile().getName());

            // mime type
            String mime = MimeTypes.getMimeType(path);
            albumFile.setMimeType(mime);

            // Date
            albumFile.setAddDate(System.currentTimeMillis());

            albumFile.setSize(file.length());

            albumFile.setExtension(FileUtils.getExtentionFromPath(path));

            // Media Type: 1 image, 2 video, 3 gif, otherwise 0
            int mediaType = 0;
            if (!TextUtils.isEmpty(mime)) {
                if (mime.contains("video")) {
                    mediaType = 2;

                }
                if (mime.contains("image")) {
                    mediaType = 1;

                }
                if (mime.contains("gif")) {
                    mediaType = 3;

                }
            }

            albumFile.setMediaType(mediaType);
            // Size
            if (sizeFilter != null && sizeFilter.filter(file.length())) {
                albumFile.setDisable(true);
            }
            // Mime Type
            if (mimeFilter != null && mimeFilter.filter(mime)) {
                albumFile.setDisable(true);
            }

            if (mediaType == 2){
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource(path);
                    mp.prepare();
                    int duration = mp.getDuration();

                    albumFile.setMediaDuration(duration);

                    albumFile.setDuration(duration);
                } catch (Exception e) {
                    // The duration stays unset if the file can't be read.

                } finally {
                    mp.release();
                }

                // Duration
                if (durationFilter != null && durationFilter.filter(albumFile.getDuration())) {
                    albumFile.setDisable(true);
                }
            }
        }
        return albumFile;
    }
}
