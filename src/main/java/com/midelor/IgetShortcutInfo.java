/*
 * Callback delivering a shortcut's icon bitmap, title, flags and package name.
 */
package com.midelor;

import android.graphics.Bitmap;

public interface IgetShortcutInfo {
    void onShortcutInfo(Bitmap bitmap,String title,boolean isIconResource,boolean shouldPin,String packageName);

}
