package palette;

import android.app.Activity;

/** What follows the picker's finish with a result: the launcher behind it comes back without an animation. */
public final class TransitionHelper {
    private TransitionHelper() {
    }

    public static void afterFinish(Activity activity) {
        activity.overridePendingTransition(0, 0);
    }
}
