/*
 * Static methods that each take a TimeTickUtil.TimeChangeListener and have empty bodies, so
 * registering, removing or notifying a listener through them has no effect.
 */
package com.midelor.util;

public abstract class TimeChangeListenerStubs {

    public static void registerListener(TimeTickUtil.TimeChangeListener timeChangeListener) {
    }

    public static void removeListener(TimeTickUtil.TimeChangeListener timeChangeListener) {
    }

    public static void onTimeTickChanged(TimeTickUtil.TimeChangeListener timeChangeListener) {
    }

    public static void onDateChanged(TimeTickUtil.TimeChangeListener timeChangeListener) {
    }
}
