package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng SDK's start-up call (not served by any registry). It starts nothing.
 */
public class UMConfigure {

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
