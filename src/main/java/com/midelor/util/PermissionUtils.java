/*
 * Answers whether the app may read images from shared storage, and asks for that access. Below
 * Android M every check passes, since permissions there are granted at install. From M on,
 * targetsAndroid13 decides between READ_MEDIA_IMAGES and READ_EXTERNAL_STORAGE. requestPermission
 * and requestStoragePermission ask only when hasReadStorageAccess is false.
 */
package com.midelor.util;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * Returns true for any context.
     */
    public static boolean isLegacyPermissionGranted(Context context) {
        return true;
    }

    /**
     * Checks READ_MEDIA_IMAGES when targetsAndroid13 is true, and READ_EXTERNAL_STORAGE otherwise.
     */
    public static boolean hasImagePermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (targetsAndroid13(context)) {
            if (context.checkSelfPermission(permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            return false;
        } else if (context.checkSelfPermission(permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false on P and above, whatever has been granted, and true below M.
     */
    public static boolean hasLegacyStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (context.checkSelfPermission(permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static boolean hasReadStoragePermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (!targetsAndroid13(context) && context.checkSelfPermission(permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Uses the same logic as hasReadStoragePermission: on M and above it is false whenever
     * targetsAndroid13 is true, even with READ_MEDIA_IMAGES granted.
     */
    public static boolean hasReadStorageAccess(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (!targetsAndroid13(context) && context.checkSelfPermission(permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        // No request is made below M or when access is already held; the answer arrives in the
        // activity's onRequestPermissionsResult with requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasReadStorageAccess(activity)) {
            String[] legacyPermissions = {permission.READ_EXTERNAL_STORAGE};
            activity.requestPermissions(targetsAndroid13(activity) ? new String[]{permission.READ_MEDIA_IMAGES} : legacyPermissions, requestCode);
        }
    }

    /**
     * Needs Utilities.sdkAtLeastT to be true and the app's targetSdkVersion to be TIRAMISU or
     * higher.
     */
    public static boolean targetsAndroid13(Context context) {
        return Utilities.sdkAtLeastT && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Asks for read access to the pictures (request code 1) when the context is an activity that
     * does not have it yet; the activity's onRequestPermissionsResult gets the answer.
     */
    public static void requestPermission(Context context) {
        if (context instanceof Activity && !hasReadStorageAccess(context)) {
            requestStoragePermission((Activity) context, 1);
        }
    }
}
