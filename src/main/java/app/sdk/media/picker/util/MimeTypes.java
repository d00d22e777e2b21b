package app.sdk.media.picker.util;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;

import app.album.task.FileUtils;

/**
 * Mime types and cache places of picked media.
 */
public class MimeTypes {

    /**
     * The mime type the path's extension stands for, or null.
     */
    public static String getMimeType(String path) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getExtentionFromPath(path).toLowerCase());
    }

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "album");
    }

    /**
     * A file name that stands for the path, the same each time: its characters outside letters
     * and digits become "_", followed by the path's hash.
     */
    public static String toFileName(String path) {
        return path.replaceAll("[^A-Za-z0-9]", "_") + "_" + Integer.toHexString(path.hashCode());
    }
}
