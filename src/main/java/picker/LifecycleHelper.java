package picker;

import android.os.Bundle;

/**
 * The picker sections' lifecycle steps that a section does not need: a section hands its
 * onResume/onStart, saved state, release, detach and unreported load errors here and nothing
 * more happens.
 */
public final class LifecycleHelper {
    private LifecycleHelper() {
    }

    public static void start(Object section) {
    }

    public static void stop(Object section) {
    }

    public static void onResume(Object section) {
    }

    public static void register(Object section) {
    }

    public static void unregister(Object section) {
    }

    public static void release(Object section) {
    }

    public static void onRelease(Object section) {
    }

    public static void onDetach(Object section) {
    }

    public static void onDeactivate(Object section) {
    }

    public static void saveState(Object section, Bundle outState) {
    }

    public static void saveInstanceState(Object section, Bundle outState) {
    }

    public static void onSaveInstanceState(Object section, Bundle outState) {
    }

    /** A load error a section does not report. */
    public static void onError(Object callback, Throwable error) {
    }
}
