package util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** Checks of the customization picker. */
public final class PickerUtils {
    private PickerUtils() {
    }

    /** Whether the app may read the user's pictures (for a wallpaper from the gallery). */
    public static boolean isPermissionGranted(Context context) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
