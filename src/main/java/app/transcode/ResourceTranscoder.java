/*
 * Contract for turning one Resource into another under the given Options.
 */
package app.transcode;

import transform.Options;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceTranscoder {
    Resource transcode(Resource toTranscode, Options options);
}
