/*
 * A LinearLayout with no added behaviour, built through the two-argument constructor that layout
 * inflation uses.
 */
package com.velmero.launcher.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseContainer extends LinearLayout {

    public BaseContainer(Context context, AttributeSet set) {
        super(context, set);
    }
}
