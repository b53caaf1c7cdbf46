/*
 * Abstracts per-user profile services. getInstance returns a Lollipop-or-later implementation or
 * an older one, and builds a new object on every call instead of caching it. Implementations badge
 * icons and labels for a user, map users to and from serial numbers, list profiles and report
 * creation times.
 */
package com.midelor.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.midelor.util.Utilities;

import java.util.List;

public abstract class UserManagerCompat {

    protected UserManagerCompat() {
    }

    public static UserManagerCompat getInstance(Context context) {
        if (Utilities.ATLEAST_LOLLIPOP) {
            return new UserManagerCompatVL(context);
        }
        return new UserManagerCompatV17(context);
    }

    public abstract Drawable getBadgedDrawableForUser(Drawable unbadged,
            UserHandleCompat user);

    public abstract CharSequence getBadgedLabelForUser(CharSequence label,
            UserHandleCompat user);

    public abstract long getSerialNumberForUser(UserHandleCompat user);

    public abstract UserHandleCompat getUserForSerialNumber(long serialNumber);

    public abstract List getUserProfiles();

    public abstract long getUserCreationTime(UserHandleCompat user);
}
