/*
 * Routes a decoded Drawable to one of two injected transcoders by its runtime class. A
 * BitmapDrawable's Bitmap is wrapped with the shared BitmapPool into a Bitmap resource for the
 * bitmap transcoder, and a GifDrawable resource goes to the drawable transcoder. Any other
 * Drawable type yields null, so callers must handle a missing result.
 */
package app.transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import bitmap.BitmapResources;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import transform.Options;

import com.bumptech.glide.load.engine.Resource;

public final class DrawableTranscoder implements ResourceTranscoder {

    private final ResourceTranscoder bitmapTranscoder;

    private final ResourceTranscoder drawableTranscoder;

    private final BitmapPool bitmapPool;

    public DrawableTranscoder(BitmapPool bitmapPool, ResourceTranscoder bitmapTranscoder, ResourceTranscoder drawableTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.drawableTranscoder = drawableTranscoder;
    }

    /**
     * Returns its argument unchanged, so the GIF branch hands over the original resource itself.
     */
    private static Resource passThrough(Resource toTranscode) {
        return toTranscode;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        Drawable drawable = (Drawable) toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            return bitmapTranscoder.transcode(BitmapResources.wrap(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            return drawableTranscoder.transcode(passThrough(toTranscode), options);
        } else {
            return null;
        }
    }
}
