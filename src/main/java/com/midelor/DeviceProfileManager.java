/*
 * Keeps one process-wide InvariantDeviceProfile and one DeviceProfile, each built lazily under the
 * class lock. init replaces the invariant profile and clears the device profile. getDeviceProfile
 * rebuilds the device profile when it is null or when the context's orientation differs from the
 * one it was last built for. getInstance and getProfile only delegate.
 */
package com.midelor;

import android.content.Context;
import android.content.res.Configuration;

/** Hands out the device profiles, made once and again when the orientation changes. */
public final class DeviceProfileManager {

    private static InvariantDeviceProfile invariantProfile;
    private static DeviceProfile profile;
    private static int profileOrientation = Configuration.ORIENTATION_UNDEFINED;

    private DeviceProfileManager() {
    }

    /** Makes the profiles again (the grid or the icon size changed). */
    public static synchronized void init(Context context) {
        invariantProfile = new InvariantDeviceProfile(context.getApplicationContext());
        // Without this, the cached profile, still built from the old invariant profile, would be
        // returned until the orientation next changed.
        profile = null;
    }

    public static synchronized InvariantDeviceProfile getInvariantDeviceProfile(Context context) {
        if (invariantProfile == null) {
            invariantProfile = new InvariantDeviceProfile(context.getApplicationContext());
        }
        return invariantProfile;
    }

    public static InvariantDeviceProfile getInstance(Context context) {
        return getInvariantDeviceProfile(context);
    }

    public static synchronized DeviceProfile getDeviceProfile(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (profile == null || orientation != profileOrientation) {
            profile = new DeviceProfile(context, getInvariantDeviceProfile(context));
            profileOrientation = orientation;
        }
        return profile;
    }

    public static DeviceProfile getProfile(Context context) {
        return getDeviceProfile(context);
    }
}
