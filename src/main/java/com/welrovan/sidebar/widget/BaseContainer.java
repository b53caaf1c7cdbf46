/*
 * Base layout for sidebar cards. It gives subclasses empty onInit, onPause and onResume hooks to
 * override. When the shared layoutMode is 1, it sets the top margin from the compact dimension as
 * the view attaches.
 */
package com.welrovan.sidebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import res.DimenRes;

public class BaseContainer extends LinearLayout{
    public static boolean compactEnabled = false;

    /**
     * Static and shared by every container; 1 means compact mode.
     */
    public static int layoutMode;
    public BaseContainer(Context context) {
        super(context);
    }

    public BaseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isCompactMode(){
        return layoutMode==1;
    }

    public void onInit(){}

    public void onPause(){}

    public void onResume() {}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isCompactMode()) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
            if (marginLayoutParams!=null){
                marginLayoutParams.topMargin = (int)getResources().getDimension(DimenRes.compact_top_margin);
            }
        }
    }
}
