package com.velmero.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.midelor.FastBitmapDrawable;

/** The parts of LauncherHost that every host does the same way. */
public final class LauncherHostSupport {

    private LauncherHostSupport() {
    }

    /** The Workspace in the host's window, or null when the host shows none. */
    public static Workspace getWorkspace(Activity host) {
        View v = host.findViewById(R.id.m6);
        return v instanceof Workspace ? (Workspace) v : null;
    }

    public static Drawable createDrawable(Context context, Bitmap bitmap) {
        return new FastBitmapDrawable(bitmap);
    }
}
