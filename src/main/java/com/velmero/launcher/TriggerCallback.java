package com.velmero.launcher;

/** Told when a TriggerHandlerThread's delay has passed. */
public interface TriggerCallback {
    void onTrigger(TriggerHandlerThread trigger);
}
