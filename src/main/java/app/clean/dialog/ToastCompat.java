/*
 * Creates toasts and, on SDK levels N and N_MR1 only, wraps the toast's internal handler through
 * reflection. As a result, a BadTokenException raised while the toast is shown is dropped instead
 * of propagating.
 */
package app.clean.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public abstract class ToastCompat {
    public static Toast makeToastRes(Context context, int stringResId, int duration) {
        Toast toast = Toast.makeText(context, stringResId, duration);
        // At every other SDK level the plain toast is returned unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hookToast(toast);
        }
        return toast;
    }

    public static Toast makeToastText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hookToast(toast);
        }
        return toast;
    }

    // Wraps the toast's internal handler so that a BadTokenException is swallowed.
    public static void hookToast(Toast toast) {
        try {
            // Reads the private mTN field and then its mHandler. If either field is missing, the
            // error is logged and the toast keeps its original handler.
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tnObj = tnField.get(toast);
            Field handlerField = tnObj.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            handlerField.set(tnObj, new SafeToastHandler((Handler) handlerField.get(tnObj)));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static class SafeToastHandler extends Handler {
        private Handler target;

        /**
         * Built with the no-argument Handler constructor, the wrapper is bound to the calling
         * thread's Looper. Messages sent to mHandler are therefore queued there and then passed
         * straight to the original handler's handleMessage.
         */
        public SafeToastHandler(Handler handler) {
            target = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                target.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }
}
