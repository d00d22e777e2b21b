/*
 * Draws a user's avatar. With an image URL, Glide loads a circle-cropped image; without one,
 * onDraw paints a filled circle holding the name's first letter in capitals. setProfileImage
 * switches between the two through initial, where null means image mode, and then invalidates the
 * view to redraw it.
 */
package com.hubengagesdk.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * A user's picture: the image at its URL, or without one the name's first letter on a circle.
 */
public class UserProfileImageView extends AppCompatImageView {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String initial;

    public UserProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProfileImage(String name, String imageUrl) {
        setContentDescription(name);
        if (TextUtils.isEmpty(imageUrl)) {
            // An empty name leaves initial as "", so the circle is still drawn but with no letter.
            // The drawable is cleared so that no earlier image shows under the circle.
            initial = TextUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase();
            setImageDrawable(null);
        } else {
            initial = null;
            Glide.with(this).load(imageUrl).circleCrop().into(this);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (initial != null) {
            // The circle fits the shorter side, and the text size equals the radius. Lowering the
            // baseline by a third of the radius roughly centres the letter: a 96×96 view gives
            // radius 48 and a baseline at 64.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            paint.setColor(Color.rgb(0x15, 0x65, 0xC0));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(radius);
            canvas.drawText(initial, getWidth() / 2f, getHeight() / 2f + radius / 3, paint);
        }
    }
}
