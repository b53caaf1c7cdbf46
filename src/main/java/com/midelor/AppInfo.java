package com.midelor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.midelor.compat.ComponentKey;
import com.midelor.compat.LauncherActivityInfoCompat;
import com.midelor.compat.UserHandleCompat;

/** An installed app's launchable activity, as the drawer and the home screen list it. */
public class AppInfo extends ItemInfo {

    /** FavoritesContract.ITEM_TYPE_APPLICATION. */
    public static final int ITEM_TYPE_APPLICATION = 0;

    public ComponentName componentName;
    /** The intent that starts the app's main activity. */
    public Intent intent;
    public Bitmap iconBitmap;
    /** The dominant colour of the icon. */
    public int iconColor;
    /** The hue grade of iconColor the drawer's colour tabs keep (ColorExtractor.getColorHue). */
    public int colorValue = 600;
    public int flags = 0;
    public long firstInstallTime;
    /** Position in a sorted list of the drawer. */
    public int sortIndex;
    /** Set while the drawer's edit mode shows this app selected. */
    public boolean editing;
    public ComponentKey componentKey;
    /** For a launcher action listed like an app (the gesture chooser): the action's number. */
    public int actionId = -1;

    public AppInfo() {
        itemType = ITEM_TYPE_APPLICATION;
    }

    /** The app of one activity the launcher service lists, with its title and icon from the cache. */
    public AppInfo(Context context, LauncherActivityInfoCompat info, UserHandleCompat user, IconCache iconCache) {
        this.componentName = info.getComponentName();
        this.container = ItemInfo.NO_ID;
        this.itemType = ITEM_TYPE_APPLICATION;
        this.user = user;
        this.firstInstallTime = info.getFirstInstallTime();
        this.intent = makeLaunchIntent(context, info, user);
        this.componentKey = new ComponentKey(componentName, user);
        iconCache.applyToAppInfo(this, info, false);
    }

    public AppInfo(AppInfo info) {
        super(info);
        componentName = info.componentName;
        intent = new Intent(info.intent);
        iconBitmap = info.iconBitmap;
        iconColor = info.iconColor;
        colorValue = info.colorValue;
        flags = info.flags;
        firstInstallTime = info.firstInstallTime;
        componentKey = info.componentKey;
    }

    public static Intent makeLaunchIntent(Context context, LauncherActivityInfoCompat info, UserHandleCompat user) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(info.getComponentName())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public ComponentKey toComponentKey() {
        if (componentKey == null) {
            componentKey = new ComponentKey(componentName, user);
        }
        return componentKey;
    }

    @Override
    public void updateIcon(Bitmap icon, CharSequence title, boolean isDefaultIcon, boolean lowRes,
            String contentDescription) {
        super.updateIcon(icon, title, isDefaultIcon, lowRes, contentDescription);
        this.iconBitmap = icon;
        this.usingLowResIcon = lowRes;
    }
}
