package com.velmero.launcher;

import android.content.Context;
import android.content.ContextWrapper;

/** Finds the LauncherHost behind a view's context (the context may wrap it in a theme). */
public final class AdBean {

    private AdBean() {
    }

    public static LauncherHost fromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof LauncherHost) {
                return (LauncherHost) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static LauncherHost getHost(Context context) {
        return fromContext(context);
    }
}
