/*
 * Builds an android WallpaperColors from three colors by calling its public constructor, which
 * needs API 27.
 */
package ui;

import android.app.WallpaperColors;
import android.graphics.Color;

public abstract class WallpaperColorsFactory {

    public static WallpaperColors createWallpaperColors(Color first, Color second, Color third) {
        return new WallpaperColors(first, second, third);
    }
}
