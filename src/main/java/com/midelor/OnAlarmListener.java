package com.midelor;

/** Told when an Alarm goes off. */
public interface OnAlarmListener {
    void onAlarm();
}
