/*
 * Represents an app entry that can also serve as a Glide target, so a downloaded drawable becomes
 * its icon and refreshes the view bound to it. bindView records the view weakly. onResourceReady
 * hands the drawable to applyLoadedDrawable, which stores the bitmap and re-applies this info to a
 * BubbleTextView or PagedViewIcon only while that view's tag is still this object. The other
 * Target callbacks do nothing, and getRequest returns null.
 */
package com.midelor.ad;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.midelor.AppInfo;
import com.midelor.BubbleTextView;
import com.midelor.PagedViewIcon;

import java.lang.ref.WeakReference;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class SuggestAppInfo extends AppInfo implements Target<Drawable> {
    /**
     * Entry kind code; DrawerAdHelper sets 108.
     */
    public int itemType;
    public String subtitle = "";
    public String cacheName;
    public String adExtra;
    public String label = "";
    /**
     * Held weakly so this info does not keep a discarded view in memory.
     */
    private WeakReference iconViewRef;


    public void applyLoadedDrawable(Drawable value, Transition transition) {
        // Drawables that are not bitmap-backed are ignored and the icon stays unchanged.
        if (value instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
            this.iconBitmap = bitmap;
            if (iconViewRef != null && iconViewRef.get() != null) {
                View iconRef = (View) iconViewRef.get();
                if (iconRef instanceof BubbleTextView) {
                    // The tag check skips views that were rebound to another item while the load
                    // was running.
                    if (iconRef.getTag() == this) {
                        ((BubbleTextView) iconRef).applyIconInfo(this);
                    }
                } else if (iconRef instanceof PagedViewIcon) {
                    if (iconRef.getTag() == this) {
                        ((PagedViewIcon) iconRef).applyInfo(this, false, null);
                    }
                }
            }
        }
    }

    /**
     * Passing null clears the current binding instead of storing an empty reference.
     */
    public void bindView(View v) {
        if (v != null) {
            iconViewRef = new WeakReference(v);
        } else if (iconViewRef != null) {
            iconViewRef.clear();
        }
    }

    @Override
    public void onResourceReady(Drawable load, Transition<? super Drawable> transition) {
        applyLoadedDrawable(load, transition);
    }

    @Override
    public void onLoadCleared(Drawable value) {

    }

    @Override
    public void setRequest(Request request) {

    }

    @Override
    public Request getRequest() {
        return null;
    }

    @Override
    public void onLoadStarted(Drawable value) {

    }

    @Override
    public void getSize(SizeReadyCallback callback) {

    }

    @Override
    public void removeCallback(SizeReadyCallback callback) {

    }

    @Override
    public void onLoadFailed(Drawable value) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }
}
