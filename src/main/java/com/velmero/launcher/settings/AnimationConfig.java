/*
 * Holds process-wide animation settings in static fields, off by default with a duration of 200,
 * read and changed only through static getters and setters.
 */
package com.velmero.launcher.settings;

public abstract class AnimationConfig {
    private static boolean enabled = false;
    private static int duration = 200;

    public static boolean getEnabled() {
        return enabled;
    }

    public static int getDuration() {
        return duration;
    }

    public static void setEnabled(boolean e) {
        enabled = e;
    }

    public static void setDuration(int duration) {
        AnimationConfig.duration = duration;
    }
}
