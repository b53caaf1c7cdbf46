package callback;

import android.util.Log;

import com.lib.request.Request;

/**
 * The answers of a node-list request that carry no nodes: a failed request, and a body that held
 * no node list. The screens that list nodes keep what they show; the answer is logged.
 */
public final class CallbackDispatcher {
    private static final String TAG = "NodeRequest";

    public static void dispatchError(Request.Callback callback, Throwable e) {
        Log.w(TAG, callback.getClass().getSimpleName() + ": request failed", e);
    }

    public static void dispatchRaw(Request.Callback callback, String body) {
        Log.d(TAG, callback.getClass().getSimpleName() + ": cached answer without nodes");
    }

    public static void dispatchUnparsed(Request.Callback callback, String body) {
        Log.d(TAG, callback.getClass().getSimpleName() + ": answer without nodes");
    }

    private CallbackDispatcher() {
    }
}
