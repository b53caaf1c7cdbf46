/*
 * Image wallpaper whose asset is a NetworkAsset for the URI passed to its constructor. It caches
 * the asset unless the inherited forceRefresh flag is set.
 */
package com.android.wallpaper.model;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import assets.Asset;
import assets.NetworkAsset;

/**
 * A wallpaper loaded from a network URI.
 */
public class NetworkWallpaperInfo extends ImageWallpaperInfo {

    public NetworkWallpaperInfo(Uri uri) {
        super(uri);
    }

    @Override
    public Asset getAsset(Context context) {
        // While forceRefresh is set, every call replaces the cached asset with one built with the
        // extra true argument; otherwise one asset is built lazily and reused.
        if (forceRefresh) {
            cachedAsset = new NetworkAsset(context, uri, true);
        } else if (cachedAsset == null) {
            cachedAsset = new NetworkAsset(context, uri);
        }
        return cachedAsset;
    }

    /**
     * Everything, the URI included, is restored by the ImageWallpaperInfo parcel constructor.
     */
    protected NetworkWallpaperInfo(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<NetworkWallpaperInfo> CREATOR
            = new Parcelable.Creator<NetworkWallpaperInfo>() {
        @Override
        public NetworkWallpaperInfo createFromParcel(Parcel in) {
            return new NetworkWallpaperInfo(in);
        }

        @Override
        public NetworkWallpaperInfo[] newArray(int size) {
            return new NetworkWallpaperInfo[size];
        }
    };
}
