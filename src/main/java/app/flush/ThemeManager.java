package app.flush;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics records with a value, handed to the analytics agent as an event and its label.
 */
public class ThemeManager {

    public static void record(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId, value);
    }
}
