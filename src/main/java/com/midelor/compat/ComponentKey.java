/*
 * Identifies an app activity for one user profile, comparing and hashing by component and user
 * together. It travels through parcels as a component followed by a user handle. Its string form
 * holds only the component, so a key rebuilt from a string always belongs to the current user.
 */
package com.midelor.compat;

import android.content.ComponentName;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserHandle;

import java.util.Arrays;

/**
 * An app's activity together with the user profile it belongs to. Keys travel in intents (the app
 * pickers' chosen apps), so they are Parcelable.
 */
public class ComponentKey implements Parcelable {

    public static final Creator<ComponentKey> CREATOR = new Creator<ComponentKey>() {
        @Override
        public ComponentKey createFromParcel(Parcel in) {
            // Reads in the order writeToParcel writes: component first, then user handle.
            return new ComponentKey(ComponentName.readFromParcel(in),
                    UserHandleCompat.fromUserHandle(UserHandle.readFromParcel(in)));
        }

        @Override
        public ComponentKey[] newArray(int size) {
            return new ComponentKey[size];
        }
    };

    public final ComponentName componentName;
    public final UserHandleCompat user;
    private final int hashCode;

    public ComponentKey(ComponentName componentName, UserHandleCompat user) {
        this.componentName = componentName;
        // A null user becomes the current user, so equals and the hash never see a null user.
        this.user = user == null ? UserHandleCompat.getCurrentUser() : user;
        // Both fields are final, so the hash is computed once here.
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
        // This check also rejects null.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in CREATOR.
        ComponentName.writeToParcel(componentName, dest);
        UserHandle.writeToParcel(user.getHandle(), dest);
    }
}
