/*
 * Turns a decoded Bitmap resource into a byte-array resource by compressing it into memory, by
 * default as JPEG at quality 100. The input resource is recycled once compressed, so it must not
 * be used afterwards; the Options argument is ignored.
 */
package app.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import transform.Options;

import com.bumptech.glide.load.engine.Resource;

public class BitmapEncoder implements ResourceTranscoder {
    private final Bitmap.CompressFormat format;
    private final int quality;

    public BitmapEncoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapEncoder(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap bitmap = (Bitmap) toTranscode.get();
        bitmap.compress(format, quality, os);
        toTranscode.recycle();

        return new BytesResource(os.toByteArray());
    }
}
