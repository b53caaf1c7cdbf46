package settings;

import android.content.Context;

import com.velmero.launcher.R;

/** How many back plates the icon back section lets the user choose, and whether one at a time. */
public final class PickerSettings {
    private PickerSettings() {
    }

    public static int getMaxSelectable(Context context) {
        return context.getResources().getInteger(R.integer.icon_back_max_selectable);
    }

    /** Each icon of a plate is chosen on its own (else a plate is chosen whole). */
    public static boolean isMultiSelect(Context context) {
        return context.getResources().getBoolean(R.bool.icon_back_multi_select);
    }
}
