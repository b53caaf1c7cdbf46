package injection;

import android.app.Activity;
import android.content.Intent;

/** Decides whether the picker hands its start to another screen. */
public interface LaunchChecker {
    boolean shouldRedirect(Activity activity);

    Intent getRedirectIntent(Intent intent);
}
