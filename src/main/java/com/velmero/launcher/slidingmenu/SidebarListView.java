package com.velmero.launcher.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.velmero.launcher.slidingmenu.lib.CustomViewAbove;

/**
 * A list view that drops touch events while the sliding menu does not allow them.
 */
public class SidebarListView extends ListView {

    public SidebarListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SidebarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Ignore touches while the sliding menu disallows them.
        if (!CustomViewAbove.childTouchEnabled) {
            // Returning false leaves the event unconsumed, and neither the list nor its rows see
            // it.
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

}
