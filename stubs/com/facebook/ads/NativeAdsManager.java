package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network native ads manager (audience-network-sdk is not
 * served): only its listener type is used.
 */
public class NativeAdsManager {
    private NativeAdsManager() {
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
