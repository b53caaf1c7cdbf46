package com.velmero.launcher;

/**
 * App-wide switches.
 */
public final class AppFlags {
    /**
     * Editions sold with everything unlocked (pro, premium). This is the free edition: both stay
     * false, so premium features are unlocked only by a purchase (AppLaunchUtil.isPremiumUser).
     */
    public static final boolean PRO_UNLOCKED = false;
    public static final boolean PREMIUM_UNLOCKED = false;

    private AppFlags() {
    }
}
