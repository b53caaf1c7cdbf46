package com.lib.request.image.svg;

import android.view.View;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Glide request listener that switches the target's view to a software layer when a picture
 * drawable loads, and back to no layer when loading fails.
 */
public class SvgSoftwareLayerSetter implements RequestListener<PictureDrawable> {

    @Override
    public boolean onLoadFailed(GlideException e, Object model, final Target<PictureDrawable> target, boolean isFirstResource) {
        ((ImageViewTarget<?>) target).getView().setLayerType(View.LAYER_TYPE_NONE, null);
        // Works only with ImageViewTarget targets; any other target fails the cast. Returning
        // false leaves Glide's normal failure handling in place.
        return false;
    }

    @Override
    public boolean onResourceReady(final PictureDrawable resource, Object model, final Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        ((ImageViewTarget<?>) target).getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Returning false lets Glide go on to set the drawable on the target as usual.
        return false;
    }
}
