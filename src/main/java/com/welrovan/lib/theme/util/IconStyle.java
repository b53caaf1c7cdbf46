/*
 * Glide bitmap transformation that shrinks the source by the sampling factor and stack-blurs the
 * small copy at radius divided by sampling. equals, hashCode and updateDiskCacheKey all depend on
 * radius and sampling alone, so Glide keeps a separate cached result for each setting.
 */
package com.welrovan.lib.theme.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.midelor.util.FastBlur;

import java.security.MessageDigest;

/**
 * Glide transformation for a theme's preview picture while the theme downloads: shrunk by
 * sampling and blurred with radius.
 */
public class IconStyle extends BitmapTransformation {
    private static final String ID = "com.welrovan.lib.theme.util.IconStyle";
    private final int radius;
    private final int sampling;

    public IconStyle(Context context, int radius, int sampling) {
        // Both are kept at least 1, so the divisions in transform never divide by zero and the
        // blur radius stays positive.
        this.radius = Math.max(1, radius);
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A 1080x1920 source with sampling 4 becomes 270x480 and radius 20 blurs with 5; outWidth
        // and outHeight play no part.
        int w = Math.max(1, toTransform.getWidth() / sampling);
        int h = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        // stackBlur gets the scaled bitmap when it is mutable, otherwise a mutable ARGB_8888 copy
        // of it.
        return FastBlur.stackBlur(small.isMutable() ? small : small.copy(Bitmap.Config.ARGB_8888, true),
                Math.max(1, radius / sampling), true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IconStyle && ((IconStyle) o).radius == radius && ((IconStyle) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key holds the ID, the radius and the sampling, for example
        // "com.welrovan.lib.theme.util.IconStyle20/4".
        messageDigest.update((ID + radius + "/" + sampling).getBytes(CHARSET));
    }
}
