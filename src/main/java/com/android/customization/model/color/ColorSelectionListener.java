package com.android.customization.model.color;

import com.android.wallpaper.util.WallpaperColorWrap;

import iconpack.IconPackController;

public interface ColorSelectionListener {
    /**
     * isPrime says whether the chosen option is a prime one.
     */
    void onColorSelected(IconPackController.LoadCallback callback, boolean isPrime, WallpaperColorWrap wallpaperColor,
            WallpaperColorWrap customColor);
}
