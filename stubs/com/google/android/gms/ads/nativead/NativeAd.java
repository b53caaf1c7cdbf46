package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the Google Mobile Ads native ad (play-services-ads is not served). The stand-in
 * never loads one.
 */
public abstract class NativeAd {
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
