package app.chat.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.hubengagesdk.util.Utilities;

import app.sdk.DrawableResources;
import app.sdk.util.BitmapUtils;

/**
 * Target that shows the loaded bitmap, or a placeholder while loading and on failure.
 */
public final class BitmapImageTarget extends c.b.a.g.a.d_2<Bitmap> {

    public final ImageView imageView;
    public final String url;

    public BitmapImageTarget(ImageView imageView, String url) {
        super();
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void c(Drawable errorDrawable) {
        super.c(errorDrawable);
        Utilities.e("ChatImage", "Failed");
        Utilities.e("ImageUrl", url);
        // Logs the url and shows the fixed placeholder, ignoring errorDrawable.
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableResources.ic_content_placeholder));
    }

    @Override
    public void d(Drawable placeholder) {
        super.d(placeholder);
        // Shows the fixed placeholder rather than the drawable passed in.
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableResources.ic_content_placeholder));
    }

    @Override
    public void a(Bitmap resource, c.b.a.g.b.d_2<? super Bitmap> transition) {
        // A null bitmap leaves whatever the view already shows; otherwise the transformed bitmap
        // is displayed.
        if (resource != null) {
            imageView.setImageBitmap(BitmapUtils.transform(resource));
        }
    }

    @Override
    public void e(Drawable placeholder) {
        // Nothing to do here!
    }

}
