package com.midelor.freestyle.util;

import android.content.ComponentName;

import com.midelor.compat.ComponentKey;

/** One app placed on a free-style widget: the slot it sits in and the app's key. */
public class FreeStyleAppInfo {
    private final int position;
    public final ComponentKey componentKey;

    public FreeStyleAppInfo(int position, ComponentKey componentKey) {
        this.position = position;
        this.componentKey = componentKey;
    }

    public int getPosition() {
        return position;
    }

    public ComponentName getComponentName() {
        return componentKey.componentName;
    }
}
