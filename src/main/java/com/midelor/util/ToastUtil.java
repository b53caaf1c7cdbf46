/*
 * Builds Toasts and, on API levels 24 and 25 only, uses reflection to swap the toast's internal
 * handler for a wrapper that drops WindowManager.BadTokenException raised while a message is
 * handled. Both factory methods return the toast without showing it, so the caller still calls
 * show().
 */
package com.midelor.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtil {

    public static void showWithHandlerPatch(Toast toast) {
        try {
            // Reads the Toast's private TN object and then its handler field. If either field is
            // absent, a stack trace is printed and the toast keeps its original handler. Other
            // runtime exceptions from this reflection are not caught and reach the caller.
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            handlerField.set(tn, new HandlerProxy((Handler) (handlerField.get(tn))));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler constructor binds this wrapper to the Looper of the thread that
     * calls showWithHandlerPatch. Each message it receives goes straight to the original handler's
     * handleMessage.
     */
    private static class HandlerProxy extends Handler {
        private Handler delegate;

        public HandlerProxy(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                delegate.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                //ignore
            }
        }
    }

    public static Toast makeToastWithResId(Context context, int resId, int duration) {
        Toast toast = Toast.makeText(context, resId, duration);
        // On Android 7.0/7.1, wrap the toast's handler so a BadTokenException is swallowed
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            ToastUtil.showWithHandlerPatch(toast);
        }
        return toast;
    }

    public static Toast makeToastWithText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        // On Android 7.0/7.1, wrap the toast's handler so a BadTokenException is swallowed
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            ToastUtil.showWithHandlerPatch(toast);
        }
        return toast;
    }

}
