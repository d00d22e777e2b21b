/*
 * Uploads a file on a new background thread and reports to its listener only through the main
 * looper. The base URL is read on the caller's thread before the thread starts. The body is
 * written in 8192-byte chunks, with a progress percentage posted after each chunk. A JSON answer
 * that is not successful becomes a TypedException. Every exception, including I/O and parse
 * failures, ends in onError.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import com.hubengagesdk.base.BaseModel;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import app.HubApplication;
import app.error.TypedException;
import app.util.NumberUtils;

/**
 * Uploads a chat attachment to the server's "files" on a background thread, telling its listener,
 * on the main thread, of the progress in percent and of the URL the file got, or of the error.
 */
public class MediaUploader {

    /**
     * Told how an upload goes.
     */
    public interface MediaUploadListener {
        void onUploadCompleted(String url);

        void onUploadProgress(int percentage);

        void onError(Throwable throwable);
    }

    public static void upload(File file, MediaUploadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        String baseUrl = NumberUtils.settings(HubApplication.instance).getString(ApiClient.BASE_URL_KEY, "");
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "files?name=" + URLEncoder.encode(file.getName(), "UTF-8")).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // The length is declared up front from file.length(), so HttpURLConnection streams
                // the body rather than buffering it.
                connection.setFixedLengthStreamingMode(file.length());
                // The whole file is read into memory before writing starts.
                byte[] bytes = Files.readAllBytes(file.toPath());
                try (OutputStream out = connection.getOutputStream()) {
                    for (int done = 0; done < bytes.length; ) {
                        int chunk = Math.min(8192, bytes.length - done);
                        out.write(bytes, done, chunk);
                        done += chunk;
                        // Multiplying as a long avoids int overflow. For a 20000-byte file, the
                        // posted values are 40, 81 and 100. An empty file skips the loop, so no
                        // progress is posted and nothing is divided by zero.
                        int percentage = (int) (done * 100L / bytes.length);
                        main.post(() -> listener.onUploadProgress(percentage));
                    }
                }
                BaseModel answer;
                try (InputStream in = connection.getInputStream()) {
                    // Parsed as a raw BaseModel, so its data field is whatever Gson builds for an
                    // untyped value.
                    answer = JsonHolder.getInstance().gson.fromJson(new InputStreamReader(in), BaseModel.class);
                }
                if (!answer.isSuccess()) {
                    throw new TypedException(answer.getErrorMessage());
                }
                // A data value that is not a JSON string fails this cast, and the
                // ClassCastException reaches onError.
                String url = (String) answer.getData();
                main.post(() -> listener.onUploadCompleted(url));
            } catch (Exception e) {
                // getInputStream throws for an HTTP error status, so such answers also end up
                // here.
                main.post(() -> listener.onError(e));
            }
        }).start();
    }
}
