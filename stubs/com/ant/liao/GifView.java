// Stand-in for GifView (com.ant.liao), not served: an ImageView that plays an animated GIF resource (through the
// platform's ImageDecoder) and shows any other image as it is.
package com.ant.liao;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(int resId) {
        Drawable drawable;
        try {
            drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), resId));
        } catch (Exception e) {
            setImageResource(resId);
            return;
        }
        setImageDrawable(drawable);
        if (drawable instanceof Animatable) ((Animatable) drawable).start();
    }

    /** The whole GIF is decoded before it shows, so the type changes nothing. */
    public void setGifImageType(GifImageType type) {
    }
}
