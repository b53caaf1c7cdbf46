/*
 * Callback contract that hands a load callback, a prime flag and two wrapped colors to whoever
 * handles a chosen color.
 */
package com.android.customization.model.color;

import com.android.wallpaper.util.WallpaperColorWrap;

import base.OptionsManager;

public interface ColorSelectionListener {
    void onColorSelected(OptionsManager.LoadCallback callback, boolean isPrime, WallpaperColorWrap wallpaperColor,
            WallpaperColorWrap customColor);
}
