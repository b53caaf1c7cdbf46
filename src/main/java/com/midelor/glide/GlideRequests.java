/*
 * RequestManager subclass that hands out GlideRequest builders and keeps its default options
 * stored as GlideOptions. as() creates the builders itself. The load overloads, e() and f() cast
 * what the superclass returns, so they succeed only if that superclass returns GlideRequest
 * instances. setRequestOptions converts any other options type before storing it.
 */
package com.midelor.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Wraps plain options into GlideOptions so the typed overrides are used.
    @Override
    protected void setRequestOptions(RequestOptions options) {
        // An object that is already a GlideOptions is stored as given, with no copy. Anything else
        // is applied onto a fresh GlideOptions. A null argument fails the instanceof test and is
        // passed to apply on the new object.
        if(options instanceof GlideOptions) {
            super.setRequestOptions(options);
            return;
        }
        super.setRequestOptions(new GlideOptions().apply(options));
    }

    @Override
    public synchronized GlideRequests a(RequestOptions options) {
        return (GlideRequests)super.a(options);
    }

    @Override
    public GlideRequest as(Class resourceClass) {
        // Builds the GlideRequest directly instead of calling super.as. It passes this manager as
        // the owner, together with the inherited glide and context fields.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequest e() {
        return (GlideRequest)super.e();
    }

    @Override
    public GlideRequest f() {
        return (GlideRequest)super.f();
    }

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

    @Override
    public GlideRequest load(Object model) {
        return (GlideRequest)super.load(model);
    }

    @Override
    public GlideRequest load(String s) {
        return (GlideRequest)super.load(s);
    }

    @Override
    public synchronized GlideRequests B(RequestOptions options) {
        return (GlideRequests)super.B(options);
    }
}
