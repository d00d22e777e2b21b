/*
 * Runs one path conversion off the UI thread. onPreExecute reports onStart, doInBackground hands
 * the first argument to the PathConverter, and onPostExecute passes the resulting AlbumFile to
 * onConverted on the UI thread; a null path gives a null result.
 */
package app.album.task;

import android.os.AsyncTask;

import com.hubengagesdk.hemediapicker.album.AlbumFile;

public class ConvertTask extends AsyncTask<String, Void, AlbumFile> {
    public PathConverter converter;
    public ConvertCallback callback;

    public ConvertTask(PathConverter converter, ConvertCallback callback) {
        this.converter = converter;
        this.callback = callback;
    }

    @Override
    public AlbumFile doInBackground(String... params) {
        // Only params[0] is read, so extra paths are ignored and a call with no arguments throws.
        return converter.convert(params[0]);
    }

    @Override
    public void onPostExecute(AlbumFile albumFile) {
        callback.onConverted(albumFile);
    }

    @Override
    public void onPreExecute() {
        callback.onStart();
    }

    public interface ConvertCallback {
        void onStart();

        void onConverted(AlbumFile albumFile);
    }
}
