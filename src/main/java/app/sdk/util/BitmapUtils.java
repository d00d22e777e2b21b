package app.sdk.util;

import android.graphics.Bitmap;

/**
 * Bitmaps for chat rows.
 */
public class BitmapUtils {
    public static final int MAX_SIDE = 1024;

    /**
     * The bitmap scaled down, keeping its shape, so that no side is longer than MAX_SIDE.
     */
    public static Bitmap transform(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
