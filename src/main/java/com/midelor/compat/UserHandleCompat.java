/*
 * Wraps a platform UserHandle so launcher code can pass, compare and hash users in one way on
 * every platform level. fromUserHandle maps null to the calling process's own user. equals,
 * hashCode and toString all delegate to the wrapped handle.
 */
package com.midelor.compat;

import android.content.Intent;
import android.os.UserHandle;

import com.midelor.util.Utilities;

public class UserHandleCompat {

    private UserHandle handle;

    private UserHandleCompat(UserHandle user) {
        this.handle = user;
    }

    public static UserHandleCompat fromUserHandle(UserHandle user) {
        if (user == null) {
            return UserHandleCompat.getCurrentUser();
        }
        return new UserHandleCompat(user);
    }

    public static UserHandleCompat getCurrentUser() {
        return new UserHandleCompat(android.os.Process.myUserHandle());
    }

    /**
     * Adds the handle as an Intent extra only on Lollipop or later and only when a handle is
     * present. Otherwise the intent is left untouched.
     */
    public void putUserExtra(Intent intent, String extraName) {
        if (Utilities.ATLEAST_LOLLIPOP && handle != null) {
            intent.putExtra(extraName, handle);
        }
    }

    public UserHandle getHandle() {
        return handle;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserHandleCompat)) {
            return false;
        }
        return handle.equals(((UserHandleCompat) o).handle);
    }

    @Override
    public int hashCode() {
        return handle.hashCode();
    }

    @Override
    public String toString() {
        return handle.toString();
    }

    private UserHandleCompat() {
    }

}
