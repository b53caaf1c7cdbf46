/*
 * Converts a GifDrawable resource into a bytes resource holding the drawable's backing buffer as
 * an array, ignoring Options. Unlike BitmapEncoder, it does not recycle the input.
 */
package app.transcode;

import java.nio.ByteBuffer;

import util.ByteBufferUtil;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import transform.Options;

import com.bumptech.glide.load.engine.Resource;

public class GifBytesEncoder implements ResourceTranscoder {

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        GifDrawable gifData = (GifDrawable) toTranscode.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        byte[] data = ByteBufferUtil.toBytes(byteBuffer);
        return new BytesResource(data);
    }
}
