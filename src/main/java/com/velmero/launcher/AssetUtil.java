package com.velmero.launcher;

import android.content.Context;
import android.graphics.Rect;

/** Sizes of home-screen items for the widget host. */
public final class AssetUtil {

    /**
     * The size, in dp, a widget of spanX x spanY cells gets on the home screen: left and top its
     * smallest width and height, right and bottom its largest (one profile, so they are equal).
     */
    public static void computeBounds(Context context, int spanX, int spanY, Rect rect) {
        DeviceProfile2 profile = LauncherAppState.getInstance(context).getInvariantDeviceProfile().getDeviceProfile();
        float density = context.getResources().getDisplayMetrics().density;
        int width = (int) (spanX * profile.cellWidth / density);
        int height = (int) (spanY * profile.cellHeight / density);
        rect.set(width, height, width, height);
    }

    private AssetUtil() {
    }
}
