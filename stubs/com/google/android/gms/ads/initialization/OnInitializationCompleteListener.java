package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads initialisation listener (play-services-ads is not served).
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
