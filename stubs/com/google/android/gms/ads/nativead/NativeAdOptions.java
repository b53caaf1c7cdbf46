package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the Google Mobile Ads native options (play-services-ads is not served).
 */
public class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static class Builder {
        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
