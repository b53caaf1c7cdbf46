package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads full-screen callback (play-services-ads is not served). The
 * stand-in never shows an ad, so it never calls these.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
