/*
 * Describes the currently set wallpaper: its ids, asset type, attribution, title and crop size are
 * carried through a Parcel, and its image asset is built on first request and then reused. The
 * crop getters fall back to the WallpaperInfo defaults when a stored size is zero. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, after the
 * superclass part, and CREATOR routes unparcelling through that constructor.
 */
package com.android.wallpaper.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.wallpaper.asset.CurrentWallpaperAsset;

import injection.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import assets.Asset;
import assets.ResourceAsset;

/**
 * A WallpaperInfo subclass for the currently set wallpaper.
 */
public class CurrentWallpaperInfoVN extends WallpaperInfo {

    /**
     * Built by the first getAsset call and reused afterwards, so the thumbnail asset and the full
     * asset are the same object.
     */
    private Asset cachedAsset;
    /**
     * The parcel constructor fills this list in place, and getWallpaperIds returns it directly, so
     * callers share it.
     */
    private List<String> wallpaperIds = new ArrayList<>();
    /**
     * Passed to CurrentWallpaperAsset; when it is 1, createAsset may produce a ResourceAsset
     * instead.
     */
    private int assetType;
    private String attributionText;
    private String displayTitle;
    /**
     * Zero means no stored height, which makes getCropHeight fall back to the default.
     */
    private int cropHeight;
    private int cropWidth;

    @Override
    public int getCropWidth(Context ctx) {
        // For example, a cropWidth of 0 returns getDefaultCropWidth(), while 1080 returns 1080.
        return cropWidth == 0 ? WallpaperInfo.getDefaultCropWidth() : cropWidth;
    }

    @Override
    public int getCropHeight(Context ctx) {
        return cropHeight == 0 ? WallpaperInfo.getDefaultCropHeight() : cropHeight;
    }

    @Override
    public String getAttribution(Context context) {
        return attributionText;
    }

    @Override
    public Asset getAsset(Context context) {
        if (cachedAsset == null) {
            cachedAsset = createAsset(context);
        }
        return cachedAsset;
    }

    @Override
    public List<String> getWallpaperIds(Context context) {
        return wallpaperIds;
    }

    @Override
    public String getDisplayTitle(Context ctx) {
        return displayTitle;
    }

    @Override
    public Asset getThumbnailAsset(Context context) {
        return getAsset(context);
    }

    @Override
    public String getWallpaperId() {
        // A fixed id shared by every instance, independent of wallpaperIds.
        return "unknown_current_wallpaper_id";
    }

    private Asset createAsset(Context context) {
        // Asset type 1 falls back to the built-in resource asset when the feature is unsupported
        return assetType == 1 && !ServiceLocator.getInstance().getFeatures().isSupported(context)
                ? new ResourceAsset(context)
                : new CurrentWallpaperAsset(context, assetType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, and the constructor below reads them first; reordering any
        // write breaks every later read.
        super.writeToParcel(dest, flags);
        dest.writeStringList(wallpaperIds);
        dest.writeInt(assetType);
        dest.writeString(attributionText);
        dest.writeString(this.displayTitle);
        dest.writeInt(cropHeight);
        dest.writeInt(cropWidth);
    }

    private CurrentWallpaperInfoVN(Parcel in) {
        super(in);
        // readStringList appends into the list created by the field initializer, which runs after
        // super(in) and before this line.
        in.readStringList(wallpaperIds);
        assetType = in.readInt();
        attributionText = in.readString();
        displayTitle = in.readString();
        cropHeight = in.readInt();
        cropWidth = in.readInt();
    }

    public static final Parcelable.Creator<CurrentWallpaperInfoVN> CREATOR
            = new Parcelable.Creator<CurrentWallpaperInfoVN>() {

        @Override
        public CurrentWallpaperInfoVN createFromParcel(Parcel source) {
            return new CurrentWallpaperInfoVN(source);
        }

        @Override
        public CurrentWallpaperInfoVN[] newArray(int size) {
            return new CurrentWallpaperInfoVN[size];
        }
    };

}
