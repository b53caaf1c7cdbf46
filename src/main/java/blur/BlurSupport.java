package blur;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/** Whether the device blurs behind windows, so the picker's sections draw their own white card. */
public final class BlurSupport {
    private BlurSupport() {
    }

    public static boolean isSupported(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        WindowManager wm = context.getSystemService(WindowManager.class);
        return wm != null && wm.isCrossWindowBlurEnabled();
    }
}
