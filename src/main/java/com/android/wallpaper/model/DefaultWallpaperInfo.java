/*
 * Describes the built-in default wallpaper, whose asset is a lazily built ResourceAsset that also
 * serves as its thumbnail. Its id list and title come from string resources on each call. It adds
 * no fields of its own, so parcelling carries only the superclass state.
 */
package com.android.wallpaper.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

import app.res2.StringIds;

import assets.Asset;
import assets.ResourceAsset;

/**
 * A WallpaperInfo subclass for the built-in default wallpaper.
 */
public class DefaultWallpaperInfo extends WallpaperInfo {

    /**
     * Created on the first getAsset call and reused for the thumbnail.
     */
    private Asset cachedAsset;

    @Override
    public Asset getAsset(Context context) {
        if (cachedAsset == null) {
            cachedAsset = new ResourceAsset(context);
        }
        return cachedAsset;
    }

    @Override
    public List<String> getWallpaperIds(Context context) {
        // Builds a fixed-size, one-element list from the resource string on every call.
        return Arrays.asList(context.getResources()
                .getString(StringIds.defaultWallpaperId));
    }

    @Override
    public int getSortOrder() {
        return 0;
    }

    @Override
    public String getDisplayTitle(Context context) {
        return context.getString(StringIds.defaultWallpaperTitle);
    }

    @Override
    public Asset getThumbnailAsset(Context context) {
        return getAsset(context);
    }

    @Override
    public String getWallpaperId() {
        // A constant id that is separate from the resource id returned by getWallpaperIds.
        return "built-in-wallpaper";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // There are no own fields, so the parcel holds only what the superclass writes; the
        // private constructor reads back only that.
        super.writeToParcel(dest, flags);
    }

    private DefaultWallpaperInfo(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<DefaultWallpaperInfo> CREATOR
            = new Parcelable.Creator<DefaultWallpaperInfo>() {

        @Override
        public DefaultWallpaperInfo createFromParcel(Parcel source) {
            return new DefaultWallpaperInfo(source);
        }

        @Override
        public DefaultWallpaperInfo[] newArray(int size) {
            return new DefaultWallpaperInfo[size];
        }
    };

}
