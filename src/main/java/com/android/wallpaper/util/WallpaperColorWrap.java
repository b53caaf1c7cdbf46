package com.android.wallpaper.util;

/**
 * The colours of a wallpaper. The wizard's previews share the current one through h, which the
 * wizard lets go when it closes.
 */
public class WallpaperColorWrap {
    public static WallpaperColorWrap h;
}
