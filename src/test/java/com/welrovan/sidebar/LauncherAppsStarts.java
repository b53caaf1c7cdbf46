package com.welrovan.sidebar;

import android.content.ComponentName;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;

/** The host's launcher service, which also notes the app it was asked to start. */
@Implements(LauncherApps.class)
public class LauncherAppsStarts extends ShadowLauncherApps {

    public static ComponentName lastStarted;

    @Implementation
    protected void startMainActivity(ComponentName component, UserHandle user, Rect sourceBounds, Bundle opts) {
        lastStarted = component;
    }
}
