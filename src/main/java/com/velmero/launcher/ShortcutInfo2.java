package com.velmero.launcher;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

import com.midelor.AppInfo;
import com.midelor.IconCache;
import com.midelor.IgetShortcutInfo;
import com.midelor.ItemInfo;

import java.io.ByteArrayOutputStream;

/**
 * An icon on the home screen or in a folder that starts an intent: an app placed there, or a
 * shortcut an app or the launcher itself (the all-apps button) created.
 */
public class ShortcutInfo2 extends ItemInfo implements IgetShortcutInfo {

    /** The intent the icon starts. */
    public Intent intent;
    /** The icon as shown, and the icon before any theme was applied to it. */
    public Bitmap icon;
    public Bitmap originalIcon;
    /** Where the icon comes from when it is a resource of a package rather than a stored bitmap. */
    public Intent.ShortcutIconResource iconResource;
    /** The activity the icon stands for where it is built without an intent (the wizard's previews). */
    public android.content.ComponentName componentName;
    /** Set once the icon was read from the row or loaded for it. */
    public boolean iconLoaded;
    /** The icon is the icon cache's default because the app's own could not be had. */
    public boolean usingFallbackIcon;
    /** Set while the icon is being dropped into a folder and must not be drawn yet. */
    public boolean hidden;

    public ShortcutInfo2() {
        itemType = FavoritesContract.ITEM_TYPE_SHORTCUT;
    }

    public ShortcutInfo2(ShortcutInfo2 info) {
        super(info);
        title = info.title == null ? null : info.title.toString();
        intent = info.intent == null ? null : new Intent(info.intent);
        icon = info.icon;
        originalIcon = info.originalIcon;
        iconResource = info.iconResource;
        iconLoaded = info.iconLoaded;
        usingFallbackIcon = info.usingFallbackIcon;
    }

    /** The home-screen copy of an app from the drawer. */
    public ShortcutInfo2(AppInfo info) {
        super(info);
        itemType = FavoritesContract.ITEM_TYPE_APPLICATION;
        title = info.title == null ? null : info.title.toString();
        intent = info.intent == null ? null : new Intent(info.intent);
        icon = info.iconBitmap;
        originalIcon = info.iconBitmap;
        iconLoaded = info.iconBitmap != null;
        id = ItemInfo.NO_ID;
        container = ItemInfo.NO_ID;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public void setIcon(Bitmap b) {
        icon = b;
    }

    /** The icon, loaded from the icon cache for the intent when there is none yet. */
    public Bitmap getIcon(com.midelor.IconCache iconCache) {
        if (icon == null && intent != null) {
            iconCache.applyIntentToShortcut(this, intent, user, false);
        }
        return icon;
    }

    public Bitmap getIconBitmap(com.midelor.IconCache iconCache) {
        return getIcon(iconCache);
    }

    /** Takes the icon and title the icon cache found for the intent. */
    @Override
    public void onShortcutInfo(Bitmap bitmap, String title, boolean isDefaultIcon, boolean lowRes, String contentDescription) {
        updateIcon(bitmap, title, isDefaultIcon, lowRes, contentDescription);
    }

    @Override
    public void updateIcon(Bitmap bitmap, CharSequence title, boolean isDefaultIcon, boolean lowRes,
            String contentDescription) {
        this.icon = bitmap;
        if (this.originalIcon == null) {
            this.originalIcon = bitmap;
        }
        if (this.title == null || this.title.length() == 0) {
            this.title = title;
        }
        this.usingFallbackIcon = isDefaultIcon;
        this.usingLowResIcon = lowRes;
        this.iconLoaded = bitmap != null;
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("title", title == null ? null : title.toString());
        values.put("intent", intent == null ? null : intent.toUri(0));
        if (iconResource != null) {
            values.put("iconType", FavoritesContract.ICON_TYPE_RESOURCE);
            values.put("iconPackage", iconResource.packageName);
            values.put("iconResource", iconResource.resourceName);
        } else {
            values.put("iconType", FavoritesContract.ICON_TYPE_BITMAP);
        }
        if (icon != null && itemType != FavoritesContract.ITEM_TYPE_APPLICATION) {
            values.put("icon", flattenBitmap(icon));
        }
    }

    static byte[] flattenBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
