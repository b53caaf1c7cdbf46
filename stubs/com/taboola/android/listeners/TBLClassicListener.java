package com.taboola.android.listeners;

/**
 * Stand-in for the Taboola SDK's classic unit listener: the two results the launcher handles.
 */
public abstract class TBLClassicListener {

    public void onAdReceiveSuccess() {
    }

    public void onAdReceiveFail(String error) {
    }
}
