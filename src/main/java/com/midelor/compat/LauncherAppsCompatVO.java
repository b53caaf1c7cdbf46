package com.midelor.compat;

import android.content.Context;

/** LauncherAppsCompat for Oreo and later: the Lollipop one, over the same LauncherApps service. */
public class LauncherAppsCompatVO extends LauncherAppsCompatVL {

    LauncherAppsCompatVO(Context context) {
        super(context);
    }
}
