/*
 * download posts the start event, then runs the request on a new thread, streaming the body into
 * the file in 8 KB chunks and posting a progress percentage after each chunk. Every listener call
 * goes through one Handler on the main looper, so callbacks reach the UI thread in the order they
 * were posted. Any exception, a non-200 status included, deletes the partial file and reports
 * failure instead of completion.
 */
package com.hubengagesdk.network;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on a background thread, telling its listener, on the main thread, of the
 * start, the progress in percent, and the end.
 */
public class FileDownloadService {

    /**
     * Told how a download goes.
     */
    public interface DownloadListener {
        void onDownloadCompleted(String fileName);

        void onDownloadFailed();

        void onDownloadStarted();

        void onDownloadProgress(int percentage);
    }

    public static void download(String url, File file, DownloadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onDownloadStarted);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Only status 200 counts as success. Any other status is thrown into the failure
                // path.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                long total = connection.getContentLengthLong();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
                        out.write(buffer, 0, read);
                        done += read;
                        // The length is -1 when the server sends none, and then the percentage
                        // stays 0. For example, 4096 of 16384 bytes gives 25.
                        int percentage = total > 0 ? (int) (done * 100 / total) : 0;
                        // percentage is a new effectively final local on each pass, which the
                        // lambda needs in order to capture it.
                        main.post(() -> listener.onDownloadProgress(percentage));
                    }
                }
                // Posted after try-with-resources has closed both streams, so the file is complete
                // when the listener hears of it.
                main.post(() -> listener.onDownloadCompleted(file.getName()));
            } catch (Exception e) {
                // Removes whatever part was written, so a failed download leaves no truncated file
                // behind.
                file.delete();
                main.post(listener::onDownloadFailed);
            }
        }).start();
    }
}
