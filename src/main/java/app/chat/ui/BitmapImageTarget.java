/*
 * Glide target that puts a chat image into one ImageView. It shows the placeholder drawable while
 * loading and after a failure, and the result of BitmapUtils.transform on the bitmap once it has
 * loaded.
 */
package app.chat.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.hubengagesdk.util.Utilities;

import app.R;
import app.sdk.util.BitmapUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Target that shows the loaded bitmap, or a placeholder while loading and on failure.
 */
public final class BitmapImageTarget extends CustomTarget<Bitmap> {

    public final ImageView imageView;
    public final String url;

    public BitmapImageTarget(ImageView imageView, String url) {
        super();
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // Logs under the tags ChatImage and ImageUrl so that the failing url can be traced, then
        // falls back to the placeholder also shown while loading.
        super.onLoadFailed(errorDrawable);
        Utilities.e("ChatImage", "Failed");
        Utilities.e("ImageUrl", url);
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.ic_content_placeholder));
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.ic_content_placeholder));
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // A null bitmap leaves the placeholder from onLoadStarted in place.
        if (resource != null) {
            imageView.setImageBitmap(BitmapUtils.transform(resource));
        }
    }

    /**
     * Clearing leaves whatever the view already shows, since this target holds nothing that needs
     * releasing.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Nothing to do here!
    }

}
