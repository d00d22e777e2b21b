package app.album.task;

/**
 * File name helpers.
 */
public class FileUtils {

    /**
     * The extension of the file a path names, without the dot ("clip.mp4" gives "mp4"); empty
     * where the name has none.
     */
    public static String getExtentionFromPath(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
    }
}
