package app.flush;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events by id, handed to the analytics agent.
 */
public class EventTracker {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
