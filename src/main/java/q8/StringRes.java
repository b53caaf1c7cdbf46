package q8;

import com.velmero.launcher.R;

/** Texts of the device helpers. */
public abstract class StringRes {
    public static int cameraErrorMessage = R.string.camera_error_message;
    public static int policyAccessHint = R.string.policy_access_hint;
}
