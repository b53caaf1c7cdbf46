package com.midelor.compat;

import android.content.ComponentName;
import android.content.Context;

import java.util.Arrays;

/** An app's activity together with the user profile it belongs to. */
public class ComponentKey {

    public final ComponentName componentName;
    public final UserHandleCompat user;
    private final int hashCode;

    public ComponentKey(ComponentName componentName, UserHandleCompat user) {
        this.componentName = componentName;
        this.user = user == null ? UserHandleCompat.getCurrentUser() : user;
        this.hashCode = Arrays.hashCode(new Object[]{componentName, this.user});
    }

    /** A key from its flattened form ("package/class", as flattenToString writes it). */
    public ComponentKey(Context context, String componentKeyStr) {
        this(ComponentName.unflattenFromString(componentKeyStr), UserHandleCompat.getCurrentUser());
    }

    public String flattenToString(Context context) {
        return componentName.flattenToString();
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComponentKey)) {
            return false;
        }
        ComponentKey other = (ComponentKey) o;
        return other.componentName.equals(componentName) && other.user.equals(user);
    }

    @Override
    public String toString() {
        return componentName.flattenToString();
    }
}
