package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the Google Mobile Ads entry point (play-services-ads is not served). Initialising
 * contacts nobody; the listener hears that it is done, with no adapters.
 */
public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener != null) {
            NoFill.post(() -> listener.onInitializationComplete(new InitializationStatus() {
            }));
        }
    }
}
