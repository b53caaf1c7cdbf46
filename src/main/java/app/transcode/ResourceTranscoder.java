package app.transcode;

import transform.Options;

import resource.Resource;

/**
 * Turns a decoded resource into another form. Implementations here may return the input itself or
 * null.
 */
public interface ResourceTranscoder {
    Resource transcode(Resource toTranscode, Options options);
}
