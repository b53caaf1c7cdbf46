package com.midelor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The paged ("horizontal") style of the drawer: it holds the AppsCustomizePagedView, the menu row
 * above it and the floating menu over it.
 */
public class AppsCustomizeLayout extends FrameLayout {

    public AppsCustomizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
