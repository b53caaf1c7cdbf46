package com.weather.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.velmero.launcher.R;

/** The flower-weather variant: clock and weather over a parallax background (temp_bg). */
public class LiuDigtalClock3 extends LiuDigtalClock {

    public LiuDigtalClock3(Context context) {
        super(context);
    }

    public LiuDigtalClock3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.liu_digtal_clock_3;
    }
}
