/*
 * Plain holder for one shortcut: title, icon, launch intent, package, component and owning user,
 * plus a color, drawable, monochrome flag and selection flag used when it is shown. A shared
 * static list collects instances, and getAllShortcuts hands out a copy taken under that list's
 * lock.
 */
package com.midelor;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.UserHandle;

import com.midelor.model.AllAppsInfoListModel;

import java.util.ArrayList;

public class ShortcutInfo {

    public static AllAppsInfoListModel allAppsModel;
    public final static ArrayList allShortcuts = new ArrayList();
    public String title;
    public Bitmap icon;
    public Intent intent;
    public String packageName;
    public UserHandle userHandle;
    public ComponentName componentName;
    public int sourceColor = -1;
    public Drawable sourceDrawable;
    public boolean monochrome;
    public boolean selected;
    /**
     * The clone is shallow: the list is new but the ShortcutInfo objects are shared, and the copy
     * is consistent only if writers also lock allShortcuts.
     */
    public static ArrayList getAllShortcuts() {
        synchronized (allShortcuts) {
            return (ArrayList)allShortcuts.clone();
        }
    }

    @Override
    public String toString() {
        return "ShortcutInfo{" +
                "mIntent=" + intent +
                ", mTitle='" + title + '\'' +
                ", mIcon=" + icon +
                ", mPackageName='" + packageName + '\'' +
                ", mComponentName=" + componentName +
                ", sourceDrawable=" + sourceDrawable +
                ", sourceColor=" + sourceColor +
                ", realmono=" + monochrome +
                ", mUserHandle=" + userHandle +
                ", mSelected=" + selected +
                '}';
    }

    public interface ExtraLibInfo {
    }

    public ShortcutInfo() {

    }

    public ShortcutInfo(String title, Bitmap icon, String packageName,
                                  UserHandle userHandle, Intent intent,
                                  ComponentName componentName) {
        this.title = title;
        this.icon = icon;
        this.packageName = packageName;
        this.userHandle = userHandle;
        this.intent = intent;
        this.componentName = componentName;
        // A missing user handle falls back to the current process's user when
        // Utilities.atLeastJbMr1 holds; otherwise it stays null.
        if (userHandle == null && com.midelor.util.Utilities.atLeastJbMr1) {
            this.userHandle = Process.myUserHandle();
        }
    }
}
