/*
 * Holds one static method whose empty body makes calls to it do nothing.
 */
package com.midelor.util;

public abstract class WallpaperChangeListenerStubs {
               public static void onWallpaperChanged(WallpaperChangeUtil.WallpaperChangeListener wallpaperChangeListener) {
               }
}
