/*
 * Describes the free-style shortcut widget through WidgetInfo: a 1x1 default and minimum size,
 * resize mode 3, and a label read from resources through the stored context.
 */
package com.velmero.launcher.widget.custom;

import android.content.Context;

import androidx.annotation.Keep;

import com.velmero.launcher.R;
import com.velmero.launcher.WidgetInfo;

/**
 * Free-style shortcut widget (8095): app icons laid on a shape template.
 */
@Keep
public class FreeStyleWidget implements WidgetInfo {
    /**
     * Only getLabel uses this context; the other getters return constants.
     */
    Context mContext;

    public FreeStyleWidget(Context context) {
        mContext = context;
    }

    @Override
    public String getLabel() {
        return mContext.getResources().getString(R.string.a1);
    }

    @Override
    public int getIcon() {
        return R.drawable.e7;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.free_style_preview;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.free_style_widget;
    }

    /**
     * With the minimum spans also 1, the widget starts in one cell and cannot be given a smaller
     * minimum.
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

    /**
     * Returns 3, the same value as PhotoFrameWidget, whereas the other widget descriptions beside
     * it return 0.
     */
    @Override
    public int getResizeMode() {
        return 3;
    }
}
