package injection;

import android.app.Activity;
import android.content.Intent;

/** The launcher's own picker: it is always shown here, never handed to another app's picker. */
public class IconStyle implements LaunchChecker {
    @Override
    public boolean shouldRedirect(Activity activity) {
        return false;
    }

    @Override
    public Intent getRedirectIntent(Intent intent) {
        return intent;
    }
}
