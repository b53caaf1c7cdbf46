package com.velmero.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * What the home-screen views (dock, folders, widgets) ask of the activity that hosts them: the
 * Launcher, or a screen that previews the home screen.
 */
public interface LauncherHost {
    DeviceProfile2 getDeviceProfile();

    Workspace getWorkspace();

    DragLayer getDragLayer();

    Drawable createDrawable(Bitmap bitmap);
}
