package com.taboola.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Taboola SDK's classic feed unit (not served by any registry): an empty view
 * that layouts can hold; it fetches and shows nothing.
 */
public class TBLClassicUnit extends FrameLayout {
    public TBLClassicUnit(Context context) {
        super(context);
    }

    public TBLClassicUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
