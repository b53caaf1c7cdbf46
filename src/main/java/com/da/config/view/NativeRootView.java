/*
 * Shows a native ad inside a data-bound layout that is inflated into this vertical, centered
 * LinearLayout. The close button hides the view and destroys the held ad. As an ad listener it
 * records clicks and passes load events to a shared helper. setShowMediumView switches the media
 * area on or off, and getMinHeight reports a height that depends on that choice.
 */
package com.da.config.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.ads.nativead.NativeAd;

import ads2.AdBean;
import ads2.AdListener2;
import ads2.AdListenerHelper;
import ads2.ResourceValues;
import ads2.ViewIds;

import databinding.NativeRootBinding;

import util.DimenUtils;

public class NativeRootView
        extends LinearLayout
        implements AdListener2 {
    public NativeRootBinding binding;

    private boolean adLoaded = false;
    private boolean adClicked = false;
    private NativeAd nativeAd;
    private long timestamp = -1;
    private boolean showMediumView = true;

    public NativeRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaches the inflated layout to this view and keeps its binding, which gives direct
        // access to the close button and the ad layout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), ResourceValues.nativeRootLayout, this, true);

        // super has already applied any id from the attributes, so this fixed id replaces it.
        setId(ViewIds.nativeRootView);

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is hidden before the ad is released, so the released ad is no longer
                // shown.
                setVisibility(GONE);
                destroyAd();
            }
        });

        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
    }

    @Override
    public void onAdClicked(AdBean adBean) {
        adClicked = true;
    }

    @Override
    public void onAdDismissed(AdBean adBean) {

    }

    @Override
    public void onAdDisplayed(AdBean adBean) {

    }

    /**
     * Passes this view and the loaded ad to AdListenerHelper.notifyListener.
     */
    @Override
    public void onAdLoaded(AdBean adBean) {
        AdListenerHelper.notifyListener(this, adBean);
    }

    public void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * With the media view the height is 145 + 180 = 325 dp; without it, 145 - 10 = 135 dp. Both
     * are converted to pixels using the current display metrics.
     */
    public int getMinHeight() {
        return DimenUtils.dpToPx(145 + (showMediumView ? 180 : -10), getResources().getDisplayMetrics());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setCloseCallback(CloseCallback callback) {
    }

    /**
     * Hiding uses GONE, so the media container takes no space in the layout.
     */
    public void setShowMediumView(boolean showMediumView) {
        this.showMediumView = showMediumView;

        binding.adLayout.mediaContainer.setVisibility(showMediumView ? VISIBLE : GONE);
        if (!this.showMediumView) {
            // This changes the existing layout params directly, so the info container starts with
            // no top margin once the media area is gone.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.adLayout.infoContainer.getLayoutParams();
            layoutParams.topMargin = 0;
        }
    }

    public interface CloseCallback {
    }
}
