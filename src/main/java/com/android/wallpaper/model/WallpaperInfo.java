package com.android.wallpaper.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.wallpaper.util.WallpaperColorWrap;

import assets.Asset;

/** A wallpaper the picker can preview: its picture as an asset. */
public abstract class WallpaperInfo implements Parcelable {

    public WallpaperInfo() {
    }

    protected WallpaperInfo(Parcel in) {
    }

    /** The wallpaper's full picture. */
    public abstract Asset getAsset(Context context);

    /** The picture for thumbnails: the full one unless a kind has a smaller one. */
    public Asset getThumbnailAsset(Context context) {
        return getAsset(context);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /** A wallpaper's colours (null while unknown) and the colour shown while its picture loads. */
    public static class WallpaperColorInfo {
        private final WallpaperColorWrap colors;
        private final Integer placeholderColor;

        public WallpaperColorInfo(WallpaperColorWrap colors, Integer placeholderColor) {
            this.colors = colors;
            this.placeholderColor = placeholderColor;
        }

        public WallpaperColorWrap getColors() {
            return colors;
        }

        public Integer getPlaceholderColor() {
            return placeholderColor;
        }
    }
}
