package com.midelor.ad;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.midelor.AppInfo;
import com.midelor.BubbleTextView;
import com.midelor.PagedViewIcon;

import java.lang.ref.WeakReference;

import p2.d_2;

import q2.i_2;
import q2.j_2;

import r2.b_2;

public class SuggestAppInfo extends AppInfo implements j_2 {
    public int itemType;
    public String subtitle = "";
    public String cacheName;
    public String adExtra;
    public String label = "";
    /**
     * Held weakly so that a suggestion kept in a list does not keep its view alive.
     */
    private WeakReference iconViewRef;


    /**
     * Only BitmapDrawable results are used. The bound view is refreshed only if its tag is still
     * this object, so a view since rebound to another item is left alone.
     */
    public void applyLoadedDrawable(Drawable value, b_2 transition) {
        if (value instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
            this.iconBitmap = bitmap;
            if (iconViewRef != null && iconViewRef.get() != null) {
                View iconRef = (View) iconViewRef.get();
                if (iconRef instanceof BubbleTextView) {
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
     * Passing null clears the current reference instead of storing a new one.
     */
    public void bindView(View v) {
        if (v != null) {
            iconViewRef = new WeakReference(v);
        } else if (iconViewRef != null) {
            iconViewRef.clear();
        }
    }

    @Override
    public void h(Object load, b_2 transition) {
        applyLoadedDrawable((Drawable) load, transition);
    }

    @Override
    public void n(Drawable value) {

    }

    @Override
    public void b(d_2 request) {

    }

    @Override
    public d_2 l() {
        return null;
    }

    @Override
    public void g(Drawable value) {

    }

    @Override
    public void c(i_2 callback) {

    }

    @Override
    public void k(i_2 callback) {

    }

    @Override
    public void j(Drawable value) {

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
