/*
 * Typed request builder whose overrides each forward to RequestBuilder and cast the result to
 * GlideRequest, so chained calls such as load(...).priority(...).override(...) keep this type.
 * GlideRequests.as creates instances through the package-private constructor. That constructor
 * hands the Glide instance, the owning RequestManager, the target class and the context to the
 * superclass.
 */
package com.midelor.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.Key;
import transform.Option;
import com.bumptech.glide.load.Transformation;

/**
 * RequestBuilder is extended as a raw type, so the TranscodeType parameter is not checked against
 * the class given to the constructor at compile time.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder implements Cloneable {
    /**
     * Being package-private, it can only be called from inside com.midelor.glide, as
     * GlideRequests.as does. All four arguments go straight to RequestBuilder.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequest signature(Key key) {
        return (GlideRequest)super.signature(key);
    }

    @Override
    public GlideRequest sizeMultiplier(float multiplier) {
        return (GlideRequest)super.sizeMultiplier(multiplier);
    }

    @Override
    public GlideRequest t0(boolean value) {
        return (GlideRequest)super.t0(value);
    }

    @Override
    public GlideRequest thumbnail(float multiplier) {
        // The multiplier is forwarded unchanged; the thumbnail request built from it is left to
        // RequestBuilder.
        return (GlideRequest)super.thumbnail(multiplier);
    }

    @Override
    public GlideRequest x0(Transformation transformation) {
        return (GlideRequest)super.x0(transformation);
    }

    @Override
    public GlideRequest z0(boolean value) {
        return (GlideRequest)super.z0(value);
    }

    @Override
    public GlideRequest A0(RequestListener requestListener) {
        return (GlideRequest)super.A0(requestListener);
    }

    @Override
    public GlideRequest apply(BaseRequestOptions options) {
        // Options are merged by the superclass; the cast keeps the builder chain typed as
        // GlideRequest.
        return (GlideRequest)super.apply(options);
    }

    @Override
    public GlideRequest d() {
        return (GlideRequest)super.d();
    }

    @Override
    public GlideRequest clone() {
        // The copy made by the superclass is cast back, and this throws ClassCastException if that
        // copy is not a GlideRequest.
        return (GlideRequest)super.clone();
    }

    @Override
    public GlideRequest decode(Class resourceClass) {
        return (GlideRequest)super.decode(resourceClass);
    }

    @Override
    public GlideRequest diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequest)super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequest h() {
        return (GlideRequest)super.h();
    }

    @Override
    public GlideRequest j() {
        return (GlideRequest)super.j();
    }

    @Override
    public GlideRequest downsample(DownsampleStrategy strategy) {
        return (GlideRequest)super.downsample(strategy);
    }

    @Override
    public GlideRequest l(int value) {
        return (GlideRequest)super.l(value);
    }

    @Override
    public GlideRequest N0(RequestListener requestListener) {
        return (GlideRequest)super.N0(requestListener);
    }

    /**
     * The load overloads differ only in the type of model they accept. Each one forwards to the
     * matching RequestBuilder overload and casts the result.
     */
    @Override
    public GlideRequest load(Bitmap bitmap) {
        return (GlideRequest)super.load(bitmap);
    }

    @Override
    public GlideRequest load(Drawable drawable) {
        return (GlideRequest)super.load(drawable);
    }

    @Override
    public GlideRequest load(Uri uri) {
        return (GlideRequest)super.load(uri);
    }

    @Override
    public GlideRequest load(File file) {
        return (GlideRequest)super.load(file);
    }

    @Override
    public GlideRequest load(Integer resourceId) {
        return (GlideRequest)super.load(resourceId);
    }

    /**
     * Java chooses among the load overloads by the static type of the argument. A String or Uri
     * held in an Object variable therefore lands here rather than in load(String) or load(Uri).
     */
    @Override
    public GlideRequest load(Object model) {
        return (GlideRequest)super.load(model);
    }

    @Override
    public GlideRequest load(String s) {
        return (GlideRequest)super.load(s);
    }

    @Override
    public GlideRequest b0() {
        return (GlideRequest)super.b0();
    }

    @Override
    public GlideRequest c0() {
        return (GlideRequest)super.c0();
    }

    @Override
    public GlideRequest d0() {
        return (GlideRequest)super.d0();
    }

    @Override
    public GlideRequest override(int width, int height) {
        // Both sizes go to the superclass unchanged.
        return (GlideRequest)super.override(width, height);
    }

    @Override
    public GlideRequest i0(int value) {
        return (GlideRequest)super.i0(value);
    }

    @Override
    public GlideRequest j0(Drawable drawable) {
        return (GlideRequest)super.j0(drawable);
    }

    @Override
    public GlideRequest priority(Priority priority) {
        return (GlideRequest)super.priority(priority);
    }

    @Override
    public GlideRequest set(Option option, Object value) {
        // As in GlideOptions, this takes the transform.Option type and passes the value through
        // unchecked.
        return (GlideRequest)super.set(option, value);
    }
}
