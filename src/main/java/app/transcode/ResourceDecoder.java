/*
 * Decodes each incoming resource with ResourceUtil.decodeResource against the Resources given at
 * construction, which first pass through Preconditions.checkNotNull; Options are ignored.
 */
package app.transcode;

import android.content.res.Resources;

import app.util.cache.Preconditions;

import bitmap.ResourceUtil;

import transform.Options;

import com.bumptech.glide.load.engine.Resource;

public class ResourceDecoder implements ResourceTranscoder {

    private final Resources resources;

    public ResourceDecoder(Resources resources) {
        this.resources = (Resources) Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        return ResourceUtil.decodeResource(resources, toTranscode);
    }
}
