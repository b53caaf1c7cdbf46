/*
 * Describes a launcher widget entry whose size and preview depend on a type string. Types
 * "internal_widget_2_default" and "internal_widget_3_default" take 2 by 2 cells. Any other value,
 * including the default "internal_widget_1_default", takes 4 by 2. The label, icon and content
 * layout are the same for every type.
 */
package com.velmero.launcher.widget.custom;

import android.content.Context;

import androidx.annotation.Keep;

import com.velmero.launcher.R;
import com.velmero.launcher.WidgetInfo;

@Keep
public class ComposeWidget implements WidgetInfo {
    Context mContext;
    public String internalWidgetType = "internal_widget_1_default";

    public ComposeWidget(Context context) {
        mContext = context;
    }

    /**
     * The type must not be null, because switching on a null String throws NullPointerException in
     * both span getters and in getPreviewImage.
     */
    public ComposeWidget(Context context, String type) {
        this(context);
        this.internalWidgetType = type;
    }

    @Override
    public String getLabel() {
        return mContext.getResources().getString(R.string.E);
    }

    @Override
    public int getMinSpanX() {
        // Example: type "internal_widget_3_default" gives 2 here and 2 from getMinSpanY, so that
        // widget cannot shrink below its default 2 by 2 size.
        switch (this.internalWidgetType) {
            case "internal_widget_2_default":
            case "internal_widget_3_default":
                return 2;
            default:
                return 4;
        }
    }

    @Override
    public int getMinSpanY() {
        return 2;
    }

    @Override
    public int getResizeMode() {
        // horizontal and vertical resizing
        return 3;
    }

    @Override
    public int getSpanX() {
        switch (this.internalWidgetType) {
            case "internal_widget_2_default":
            case "internal_widget_3_default":
                return 2;
            default:
                return 4;
        }
       
    }

    @Override
    public int getSpanY() {
        return 2;
    }

    @Override
    public int getIcon() {
         return R.drawable.e7;
    }

    @Override
    public int getPreviewImage() {
        // Types 2 and 3 share a size but get separate previews, and any unrecognized type uses z2.
        switch (this.internalWidgetType) {
            case "internal_widget_2_default":
                return R.drawable.A2;
            case "internal_widget_3_default":
                return R.drawable.B2;
        
            default:
                return R.drawable.z2;
        }
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.compose_widget;
    }
}
