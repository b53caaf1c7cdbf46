/*
 * Answers user questions through UserManager and the package manager for every profile, adding the
 * platform's profile badge to icons and labels.
 */
package com.midelor.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.ArrayList;
import java.util.List;

/** UserManagerCompat over the platform's UserManager and its work profiles (Lollipop and later). */
public class UserManagerCompatVL extends UserManagerCompat {

    private final UserManager userManager;
    private final Context context;

    UserManagerCompatVL(Context context) {
        this.context = context;
        this.userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    @Override
    public Drawable getBadgedDrawableForUser(Drawable unbadged, UserHandleCompat user) {
        // The icon path reads the user's handle, so user must not be null here, while the label
        // path accepts null.
        return context.getPackageManager().getUserBadgedIcon(unbadged, user.getHandle());
    }

    @Override
    public CharSequence getBadgedLabelForUser(CharSequence label, UserHandleCompat user) {
        // A null user gets its label back unbadged.
        if (user == null) {
            return label;
        }
        // The package manager decides the badged label for the user's profile.
        return context.getPackageManager().getUserBadgedLabel(label, user.getHandle());
    }

    @Override
    public long getSerialNumberForUser(UserHandleCompat user) {
        return userManager.getSerialNumberForUser(user.getHandle());
    }

    @Override
    public UserHandleCompat getUserForSerialNumber(long serialNumber) {
        return UserHandleCompat.fromUserHandle(userManager.getUserForSerialNumber(serialNumber));
    }

    @Override
    public List getUserProfiles() {
        List<UserHandle> users = userManager.getUserProfiles();
        List<UserHandleCompat> compatUsers = new ArrayList<>();
        // A null answer from UserManager falls back to the current user alone, so callers still
        // get one user.
        if (users == null) {
            compatUsers.add(UserHandleCompat.getCurrentUser());
            return compatUsers;
        }
        for (UserHandle user : users) {
            compatUsers.add(UserHandleCompat.fromUserHandle(user));
        }
        return compatUsers;
    }

    @Override
    public long getUserCreationTime(UserHandleCompat user) {
        // The creation time comes from UserManager for the given user.
        return userManager.getUserCreationTime(user.getHandle());
    }
}
