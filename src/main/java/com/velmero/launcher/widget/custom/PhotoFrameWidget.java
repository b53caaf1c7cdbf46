/*
 * Describes the photo frame widget through WidgetInfo: a 2x2 default and minimum size, resize mode
 * 3, and a label read from resources through the stored context.
 */
package com.velmero.launcher.widget.custom;

import android.content.Context;

import androidx.annotation.Keep;

import com.velmero.launcher.R;
import com.velmero.launcher.WidgetInfo;

/**
 * Photo frame widget (8094): a FrameRahmenWidget for the photo the user picks.
 */
@Keep
public class PhotoFrameWidget implements WidgetInfo {
    /**
     * Held only for getLabel; the remaining getters return constants and never touch it.
     */
    Context mContext;

    public PhotoFrameWidget(Context context) {
        mContext = context;
    }

    @Override
    public String getLabel() {
        return mContext.getResources().getString(R.string.e2);
    }

    @Override
    public int getIcon() {
        return R.drawable.e7;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.photo_frame_preview;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.photo_frame_widget;
    }

    /**
     * Minimum spans equal these, so 2 by 2 is both the starting and the smallest size.
     */
    @Override
    public int getSpanX() {
        return 2;
    }

    @Override
    public int getSpanY() {
        return 2;
    }

    @Override
    public int getMinSpanX() {
        return 2;
    }

    @Override
    public int getMinSpanY() {
        return 2;
    }

    /**
     * Shares the value 3 with FreeStyleWidget, while the other widget descriptions beside it
     * return 0.
     */
    @Override
    public int getResizeMode() {
        return 3;
    }
}
