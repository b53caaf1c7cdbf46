package com.welrovan.lib.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The root of a tab item of the theme store (theme_tab_item_layout). */
public class ThemeTabItem extends LinearLayout {
    public ThemeTabItem(Context context) {
        super(context);
    }

    public ThemeTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
