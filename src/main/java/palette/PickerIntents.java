package palette;

import android.app.Activity;
import android.content.Intent;

/** How the customization picker reads the intent it was started with. */
public final class PickerIntents {
    /** Extra a caller sets to have the picker report a cancelled result when it ends. */
    public static final String EXTRA_CANCEL_RESULT = "picker_cancel_result";

    private PickerIntents() {
    }

    public static boolean shouldCancelResult(Activity activity) {
        Intent intent = activity.getIntent();
        return intent != null && intent.getBooleanExtra(EXTRA_CANCEL_RESULT, false);
    }

    /** Started to set a wallpaper (ACTION_SET_WALLPAPER). */
    public static boolean isWallpaperIntent(Intent intent) {
        return intent != null && Intent.ACTION_SET_WALLPAPER.equals(intent.getAction());
    }

    /** Started by the launcher itself, naming the picker's class. */
    public static boolean isCustomIntent(Intent intent) {
        return intent != null && intent.getComponent() != null;
    }

    public static void startRedirect(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
