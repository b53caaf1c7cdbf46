package com.velmero.launcher.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layer above the menu: it holds the activity's content and is moved aside by the sliding menu
 * while the menu opens.
 */
public class CustomViewAbove extends FrameLayout {

    /**
     * False while the menu is being dragged or is settling, so that views inside the menu (such as
     * the sidebar list) ignore the touches that move it.
     */
    public static boolean childTouchEnabled = true;

    private View content;

    public CustomViewAbove(Context context) {
        super(context);
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getContent() {
        return content;
    }
}
