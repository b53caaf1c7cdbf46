/*
 * Creates toasts that, on API levels 24 and 25 only, have the Toast's internal handler swapped by
 * reflection. The replacement is a wrapper that forwards every message but drops
 * BadTokenException. Both factory methods apply the same version check, and patchToastHandler can
 * also be called on its own.
 */
package app.iconpack;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public abstract class ToastHelper {
    // Wraps the toast's internal handler so a BadTokenException is swallowed
    public static void patchToastHandler(Toast toast) {
        try {
            // Reaches the private mTN object and its mHandler field; if either field is missing,
            // the stack trace is printed and the toast stays unpatched.
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            handlerField.set(tn, new SafeToastHandler((Handler) handlerField.get(tn)));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }
    }

    public static Toast makeToast(Context context, int resId, int duration) {
        Toast makeText = Toast.makeText(context, resId, duration);
        int sdkInt = Build.VERSION.SDK_INT;
        // Other API levels get the plain Toast unchanged.
        if (sdkInt == 24 || sdkInt == 25) {
            patchToastHandler(makeText);
        }
        return makeText;
    }

    public static Toast makeToastText(Context context, CharSequence text, int duration) {
        Toast makeText = Toast.makeText(context, text, duration);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt == 24 || sdkInt == 25) {
            patchToastHandler(makeText);
        }
        return makeText;
    }

    private static class SafeToastHandler extends Handler {
        private Handler delegate;

        public SafeToastHandler(Handler handler) {
            this.delegate = handler;
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            try {
                // The wrapped handler's handleMessage is called directly, so messages are
                // processed as before; exceptions other than BadTokenException still propagate.
                this.delegate.handleMessage(message);
            } catch (WindowManager.BadTokenException unused) {
            }
        }
    }
}
