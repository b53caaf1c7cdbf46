/*
 * Builder keeps only the ad listener; loadAds ignores request and count, stays loading until the
 * posted failure runs, never reaching forNativeAd's listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Stand-in for the Google Mobile Ads native loader (play-services-ads is not served): loading
 * fills nothing and tells the ad listener the load failed.
 */
public class AdLoader {
    private final AdListener listener;
    private boolean loading;

    private AdLoader(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAds(AdRequest request, int maxNumberOfAds) {
        loading = true;
        NoFill.post(() -> {
            loading = false;
            if (listener != null) {
                listener.onAdFailedToLoad(NoFill.error());
            }
        });
    }

    public static class Builder {
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
