package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads initialisation status (play-services-ads is not served).
 */
public interface InitializationStatus {
}
