package com.midelor.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events: an event id, optionally with a label, handed to the analytics agent.
 */
public class MobclickAgentEvent {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
