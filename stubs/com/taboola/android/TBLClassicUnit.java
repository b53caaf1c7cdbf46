package com.taboola.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taboola.android.listeners.TBLClassicListener;

/**
 * Stand-in for the Taboola SDK's classic feed unit (not served by any registry): an empty view
 * that layouts can hold; it fetches and shows nothing. fetchContent answers the listener's
 * onAdReceiveFail on the main thread, as the SDK does when nothing fills.
 */
public class TBLClassicUnit extends FrameLayout {

    private TBLClassicListener listener;

    public TBLClassicUnit(Context context) {
        super(context);
    }

    public TBLClassicUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTBLClassicListener(TBLClassicListener listener) {
        this.listener = listener;
    }

    public void fetchContent() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdReceiveFail("NO_ITEMS");
                }
            }
        });
    }
}
