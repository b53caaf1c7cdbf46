package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener (play-services-ads is not served): empty callbacks
 * for subclasses to override.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }
}
