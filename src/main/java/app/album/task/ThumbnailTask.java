/*
 * Fills in thumbnail paths for the video entries of an AlbumFile list on a background thread. It
 * reports onStart before the work and onFinished with the same list after it, both on the UI
 * thread. Each eligible video's path goes through ThumbnailCache, which returns a cached or newly
 * made frame, or null.
 */
package app.album.task;

import android.content.Context;
import android.os.AsyncTask;

import com.hubengagesdk.hemediapicker.album.AlbumFile;

import java.util.ArrayList;

public class ThumbnailTask extends AsyncTask<Void, Void, ArrayList<AlbumFile>> {
    /**
     * When true only checked videos are processed; when false every video is.
     */
    public boolean forceAll;
    public ThumbnailCache thumbnailCache;
    public ThumbnailCallback callback;
    public ArrayList<AlbumFile> files;

    public ThumbnailTask(Context context, ArrayList<AlbumFile> files, boolean forceAll, ThumbnailCallback callback) {
        this.files = files;
        this.callback = callback;
        this.forceAll = forceAll;

        thumbnailCache = new ThumbnailCache(context);
    }

    @Override
    public void onPostExecute(ArrayList<AlbumFile> albumFiles) {
        callback.onFinished(albumFiles);
    }

    @Override
    public void onPreExecute() {
        callback.onStart();
    }

    @Override
    public ArrayList<AlbumFile> doInBackground(Void... params) {

        // The list is changed in place, and a null from the cache is still passed to setThumbPath.
        for (AlbumFile albumFile : files) {
            int mediaType = albumFile.getMediaType();
            // For example, a checked video (mediaType 2) passes, while an unchecked video or a
            // checked image (1) is skipped.
            if (forceAll) {
                // Only checked videos get a thumbnail
                if (albumFile.isChecked() && mediaType == 1
                        || !albumFile.isChecked() || mediaType != 2) {
                    continue;
                }

                String thumbnailPath = thumbnailCache.getThumbnail(albumFile.getPath(), albumFile.getId());
                albumFile.setThumbPath(thumbnailPath);
            } else {
                // Only videos get a thumbnail
                if (mediaType == 1 || mediaType != 2) {
                    continue;
                }

                String thumbnailPath = thumbnailCache.getThumbnail(albumFile.getPath(), albumFile.getId());
                albumFile.setThumbPath(thumbnailPath);
            }
        }

        // Returns the input list itself rather than a copy.
        return files;
    }

    public interface ThumbnailCallback {
        void onStart();

        void onFinished(ArrayList<AlbumFile> albumFiles);
    }
}
