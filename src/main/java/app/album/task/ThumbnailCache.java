/*
 * Produces a JPEG frame for a video path or URL and keeps it in a cache directory, so a later call
 * for the same path returns the stored file without decoding again. The constructor prepares the
 * directory. getThumbnailFile maps a path to its cache file, and getThumbnail uses that file both
 * to check for a hit and to write a new frame.
 */
package app.album.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.webkit.URLUtil;

import app.sdk.media.picker.util.MimeTypes;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ThumbnailCache{
    public File cacheDir;
    public Context mContext;

    public ThumbnailCache(Context context) {
        this.mContext = context;
        cacheDir = MimeTypes.getCacheDir(context);
        // A plain file sitting at the cache location is removed so that mkdirs can create the
        // directory in its place.
        if (cacheDir.exists() && cacheDir.isFile()) {
            cacheDir.delete();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public String getThumbnail(String path, long id) {
        if (TextUtils.isEmpty(path)){
            return null;
        }
        File cacheThumbFile = getThumbnailFile(path);
        if (cacheThumbFile.exists()) {
            return cacheThumbFile.getAbsolutePath();
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network URLs use the overload that takes request headers, here with none; local
            // paths use the plain overload.
            if (URLUtil.isNetworkUrl(path)) {
                retriever.setDataSource(path, new HashMap<>());
            } else {
                retriever.setDataSource(path);
            }
            // With no time given, the retriever picks a representative frame itself.
            Bitmap image = retriever.getFrameAtTime();
            cacheThumbFile.createNewFile();
            try (FileOutputStream outputStream = new FileOutputStream(cacheThumbFile)) {
                // Quality is 80 on a 0–100 scale, and try-with-resources closes the stream before
                // the path is returned.
                image.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            }
            return cacheThumbFile.getAbsolutePath();

        } catch (Exception e) {
            // No thumbnail if the frame can't be read or written, and no partial file is kept.
            cacheThumbFile.delete();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // Nothing is left to free.
            }
        }

        return null;
    }

    public final File getThumbnailFile(String path) {
        String fileName = MimeTypes.toFileName(path);
        fileName += ".png";
        return new File(cacheDir, fileName);
    }
}
