package com.weather.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Weather view whose children come from its layout or from a widget style's config; initViews
 * must run after they are added.
 */
public class CustomInspectLiuDigitalClock extends LiuDigtalClock {

    public CustomInspectLiuDigitalClock(Context context) {
        super(context);
    }

    public CustomInspectLiuDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }
}
