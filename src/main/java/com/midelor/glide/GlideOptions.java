/*
 * Narrows the return type of the chainable RequestOptions setters to GlideOptions, so a chain of
 * calls keeps the subclass type and can be passed wherever this package expects GlideOptions. Each
 * override forwards its arguments unchanged to the superclass method and casts what comes back. No
 * state is added here, so every option value lives in RequestOptions.
 */
package com.midelor.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import transform.Option;
import com.bumptech.glide.load.Transformation;

/**
 * Every cast in this class throws ClassCastException if the superclass returns an object that is
 * not a GlideOptions, so callers get either this type or an exception, never a bare
 * RequestOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    @Override
    public GlideOptions apply(BaseRequestOptions options) {
        // The options passed in are merged by the superclass. GlideRequests.setRequestOptions
        // relies on this override when it copies plain RequestOptions into a new GlideOptions.
        return (GlideOptions)super.apply(options);
    }

    @Override
    public GlideOptions c() {
        return (GlideOptions)super.c();
    }

    @Override
    public GlideOptions d() {
        return (GlideOptions)super.d();
    }

    @Override
    public GlideOptions clone() {
        // The superclass copy is cast back, so a cloned chain keeps the GlideOptions return types
        // for later calls.
        return (GlideOptions)super.clone();
    }

    @Override
    public GlideOptions decode(Class resourceClass) {
        return (GlideOptions)super.decode(resourceClass);
    }

    @Override
    public GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions)super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideOptions j() {
        return (GlideOptions)super.j();
    }

    @Override
    public GlideOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions)super.downsample(strategy);
    }

    @Override
    public GlideOptions l(int value) {
        return (GlideOptions)super.l(value);
    }

    @Override
    public GlideOptions m() {
        return (GlideOptions)super.m();
    }

    @Override
    public GlideOptions format(DecodeFormat format) {
        return (GlideOptions)super.format(format);
    }

    @Override
    public GlideOptions R() {
        return (GlideOptions)super.R();
    }

    @Override
    public GlideOptions b0() {
        return (GlideOptions)super.b0();
    }

    @Override
    public GlideOptions c0() {
        return (GlideOptions)super.c0();
    }

    @Override
    public GlideOptions d0() {
        return (GlideOptions)super.d0();
    }

    @Override
    public GlideOptions override(int width, int height) {
        // Width and height reach the superclass unchanged; any range check on them happens there,
        // not here.
        return (GlideOptions)super.override(width, height);
    }

    @Override
    public GlideOptions i0(int value) {
        return (GlideOptions)super.i0(value);
    }

    @Override
    public GlideOptions j0(Drawable drawable) {
        return (GlideOptions)super.j0(drawable);
    }

    @Override
    public GlideOptions priority(Priority priority) {
        return (GlideOptions)super.priority(priority);
    }

    @Override
    public GlideOptions set(Option option, Object value) {
        // Option is the transform.Option type imported above, not Glide's own option class. The
        // value is passed through with no type check in this class.
        return (GlideOptions)super.set(option, value);
    }

    @Override
    public GlideOptions signature(Key key) {
        return (GlideOptions)super.signature(key);
    }

    @Override
    public GlideOptions sizeMultiplier(float multiplier) {
        // The multiplier is forwarded as is; this class does not check its range.
        return (GlideOptions)super.sizeMultiplier(multiplier);
    }

    @Override
    public GlideOptions t0(boolean value) {
        return (GlideOptions)super.t0(value);
    }

    @Override
    public GlideOptions u0(int value) {
        return (GlideOptions)super.u0(value);
    }

    @Override
    public GlideOptions x0(Transformation transformation) {
        return (GlideOptions)super.x0(transformation);
    }

    @Override
    public GlideOptions z0(boolean value) {
        return (GlideOptions)super.z0(value);
    }
}
