/*
 * Describes the memory-boost widget through WidgetInfo: a 1x1 default and minimum size, resize
 * mode 0, no preview drawable, and a label read through the stored context.
 */
package com.velmero.launcher.widget.custom;

import android.content.Context;

import androidx.annotation.Keep;

import com.velmero.launcher.R;
import com.velmero.launcher.WidgetInfo;

/**
 * Memory-boost widget (8084): an icon whose ring shows the used memory (app.memory.MemoryBoostView).
 */
@Keep
public class MemoryBoostWidget implements WidgetInfo {
    Context mContext;

    public MemoryBoostWidget(Context context) {
        mContext = context;
    }

    @Override
    public String getLabel() {
        // Resolved on each call from mContext, so mContext must be non-null when the label is
        // first needed.
        return mContext.getResources().getString(R.string.I);
    }

    @Override
    public int getIcon() {
        return R.drawable.e7;
    }

    /**
     * Returns 0, which is no resource id (Resources.ID_NULL); every other widget description
     * beside it names a preview drawable.
     */
    @Override
    public int getPreviewImage() {
        return 0;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.v;
    }

    /**
     * Default and minimum spans are all 1, so the widget takes exactly one cell.
     */
    @Override
    public int getSpanX() {
        return 1;
    }

    @Override
    public int getSpanY() {
        return 1;
    }

    @Override
    public int getMinSpanX() {
        return 1;
    }

    @Override
    public int getMinSpanY() {
        return 1;
    }

    @Override
    public int getResizeMode() {
        return 0;
    }
}
