/*
 * Returns its input unchanged; TranscoderRegistry hands out the shared INSTANCE whenever the
 * decoded class already fits the wanted result class.
 */
package app.transcode;

import transform.Options;

import com.bumptech.glide.load.engine.Resource;

public class IdentityTranscoder implements ResourceTranscoder {
    private static final IdentityTranscoder INSTANCE = new IdentityTranscoder();


    @SuppressWarnings("unchecked")
    public static ResourceTranscoder get() {
        return (ResourceTranscoder) INSTANCE;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        return toTranscode;
    }
}
