/*
 * Describes an internal launcher widget: its label, icon, preview and layout resources, plus its
 * cell spans. The horizontal size depends on the type string chosen at construction. Types
 * internal_widget_2_default and internal_widget_3_default take 2 columns and every other type
 * takes 4, while the height is always 2 rows.
 */
package com.velmero.launcher.widget.custom;

import android.content.Context;

import androidx.annotation.Keep;

import com.velmero.launcher.R;
import com.velmero.launcher.WidgetInfo;

@Keep
public class NewComposeWidget implements WidgetInfo {

    /**
     * This default type matches no case in getSpanX or getMinSpanX, so it gets the 4-column width.
     */
    public String internalWidgetType = "internal_widget_1_default";
    Context mContext;
    public NewComposeWidget(Context context){
        super();
        mContext = context;
    }

    public NewComposeWidget(Context context, String widgetType) {
        this(context);
        internalWidgetType = widgetType;
    }

    @Override
    public String getLabel() {
        return mContext.getResources().getString(R.string.E);
    }

    @Override
    public int getIcon() {
        return R.drawable.e7;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.j3;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.L;
    }

    @Override
    public int getSpanX() {
        // A null type passed to the two-argument constructor makes this string switch throw
        // NullPointerException, while unmatched strings fall through to 4.
        switch (internalWidgetType) {
            case "internal_widget_3_default": {
                return 2;
            }
            case "internal_widget_2_default": {
                return 2;
            }
        }

        return 4;
    }

    @Override
    public int getSpanY() {
        return 2;
    }

    @Override
    public int getMinSpanX() {
        // The minimum width mirrors getSpanX, so these widgets cannot be resized narrower than
        // their starting width.
        switch (internalWidgetType) {
            case "internal_widget_3_default": {
                return 2;
            }
            case "internal_widget_2_default": {
                return 2;
            }
        }

        return 4;
    }

    @Override
    public int getMinSpanY() {
        return 2;
    }

    @Override
    public int getResizeMode() {
        return 3;
    }
}
