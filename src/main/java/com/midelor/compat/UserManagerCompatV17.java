/*
 * Serves a single user. Labels and icons are returned unbadged, the profile list holds just the
 * current user, and serial numbers come from UserManager.
 */
package com.midelor.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.UserManager;

import java.util.ArrayList;
import java.util.List;

/** UserManagerCompat before Lollipop: one user, no badges. */
public class UserManagerCompatV17 extends UserManagerCompat {

    private final UserManager userManager;

    UserManagerCompatV17(Context context) {
        this.userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    @Override
    public Drawable getBadgedDrawableForUser(Drawable unbadged, UserHandleCompat user) {
        return unbadged;
    }

    @Override
    public CharSequence getBadgedLabelForUser(CharSequence label, UserHandleCompat user) {
        return label;
    }

    @Override
    public long getSerialNumberForUser(UserHandleCompat user) {
        // The serial comes from UserManager for the wrapped handle.
        return userManager.getSerialNumberForUser(user.getHandle());
    }

    @Override
    public UserHandleCompat getUserForSerialNumber(long serialNumber) {
        return UserHandleCompat.fromUserHandle(userManager.getUserForSerialNumber(serialNumber));
    }

    @Override
    public List getUserProfiles() {
        List<UserHandleCompat> users = new ArrayList<>();
        // The list holds only the current user, as no other profiles are reported here.
        users.add(UserHandleCompat.getCurrentUser());
        return users;
    }

    @Override
    public long getUserCreationTime(UserHandleCompat user) {
        // No creation time is known, so 0 is returned for every user.
        return 0;
    }
}
