package com.android.wallpaper.model;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import assets.Asset;
import assets.ImageAsset;

/** A wallpaper whose picture is at a URI (a content or file URI here; subclasses fetch others). */
public class ImageWallpaperInfo extends WallpaperInfo {
    protected final Uri uri;
    protected Asset cachedAsset;
    /** Set when the picture must be read again instead of from a cache. */
    protected boolean forceRefresh;

    public ImageWallpaperInfo(Uri uri) {
        this.uri = uri;
    }

    protected ImageWallpaperInfo(Parcel in) {
        super(in);
        uri = in.readParcelable(Uri.class.getClassLoader());
        forceRefresh = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(uri, flags);
        dest.writeInt(forceRefresh ? 1 : 0);
    }

    @Override
    public Asset getAsset(Context context) {
        if (cachedAsset == null) {
            cachedAsset = new ImageAsset(context, uri);
        }
        return cachedAsset;
    }

    public static final Parcelable.Creator<ImageWallpaperInfo> CREATOR = new Parcelable.Creator<ImageWallpaperInfo>() {
        @Override
        public ImageWallpaperInfo createFromParcel(Parcel in) {
            return new ImageWallpaperInfo(in);
        }

        @Override
        public ImageWallpaperInfo[] newArray(int size) {
            return new ImageWallpaperInfo[size];
        }
    };
}
