package com.midelor.util;

/** Told by NetworkUtil when the device's network changes. */
public interface NetworkChangeListener {
    void onChange();
}
