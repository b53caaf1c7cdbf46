package util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events of the ad layer, sent as Umeng events with the value as their label.
 */
public final class AdEventLogger {
    private AdEventLogger() {
    }

    public static void logEvent(Context context, String event, String value) {
        if (context != null) {
            MobclickAgent.onEvent(context, event, value);
        }
    }
}
