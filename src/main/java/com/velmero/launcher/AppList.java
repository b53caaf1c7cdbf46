package com.velmero.launcher;

import com.midelor.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;

/** The launchable apps the model loaded, in the order the launcher service listed them. */
public class AppList {

    public final ArrayList<AppInfo> data = new ArrayList<AppInfo>();

    public void add(AppInfo info) {
        data.add(info);
    }

    public void clear() {
        data.clear();
    }

    public int size() {
        return data.size();
    }

    /** Drops every app of the package; returns what was dropped. */
    public ArrayList<AppInfo> removePackage(String packageName) {
        ArrayList<AppInfo> removed = new ArrayList<AppInfo>();
        Iterator<AppInfo> it = data.iterator();
        while (it.hasNext()) {
            AppInfo info = it.next();
            if (info.componentName != null && packageName.equals(info.componentName.getPackageName())) {
                removed.add(info);
                it.remove();
            }
        }
        return removed;
    }
}
