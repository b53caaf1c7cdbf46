/*
 * Inflates the sidebar weather layout into this container and turns off automatic weather colour
 * mode on its clock view.
 */
package com.welrovan.sidebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.weather.widget.LiuDigtalClock;

import sidebar.IdRes;
import sidebar.LayoutRes;

/**
 * 侧边栏天气
 */
public class SidebarWeatherContainerView extends BaseContainer {

    public SidebarWeatherContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutRes.sidebarWeather, this, true);
        LiuDigtalClock weatherTextClock = (LiuDigtalClock) findViewById(IdRes.weatherClock);
        // The clock is looked up by id and may be absent from the layout, in which case the
        // setting is skipped.
        if (weatherTextClock != null) {
           weatherTextClock.setWeatherColorModeIsAuto(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
