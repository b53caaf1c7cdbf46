/*
 * Creates toasts and, on API levels 24 and 25, wraps the toast's internal handler through
 * reflection so that a WindowManager.BadTokenException thrown while handling a message is dropped
 * instead of propagating. If a field is missing or inaccessible, the stack trace is printed and
 * the toast is left as it was.
 */
package app.mime;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public abstract class ToastUtils {

    private static class SafeToastHandler extends Handler {

        private Handler delegate;

        public SafeToastHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Forwards each message to the original handler's handleMessage.
                delegate.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
            }
        }

    }

    // Wraps the toast's internal handler so a BadTokenException is swallowed instead of crashing.
    public static void applyHandlerWorkaround(Toast toast) {
        try {
            Field mTnField = Toast.class.getDeclaredField("mTN");
            mTnField.setAccessible(true);
            Object mTN = mTnField.get(toast);
            Field mHandlerField = mTN.getClass().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            Handler mHandler = (Handler) mHandlerField.get(mTN);
            // The swap happens before makeSafeToast returns, so it is in place before the caller
            // can show the toast.
            mHandlerField.set(mTN, new SafeToastHandler(mHandler));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static Toast makeSafeToast(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        int version = Build.VERSION.SDK_INT;
        if (version == 24 || version == 25) {
            applyHandlerWorkaround(toast);
        }
        return toast;
    }

}
