/*
 * Shows the sidebar's clock and date: the constructor inflates the layout and keeps its TextClock
 * and date TextView, and onResume writes today's date into the TextView. The date is only written
 * on resume, so it stays as it is until the next resume.
 */
package com.welrovan.sidebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextClock;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sidebar.IdRes;
import sidebar.LayoutRes;
import sidebar.StringRes;

/**
 * 侧边栏时间
 */
public class SidebarDateClockContainerView extends BaseContainer {

    TextClock clock;//时间控件
    TextView dateText;

    public SidebarDateClockContainerView(Context context) {
        this(context, null);
    }

    /**
     * Formats the current time with the pattern from the dateFormat string resource; a new
     * formatter on each call uses whatever the default locale is at that moment.
     */
    private String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(StringRes.dateFormat), Locale.getDefault());
        return sdf.format(new Date());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        dateText.setText(getDate());
    }

    public SidebarDateClockContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(LayoutRes.sidebarDateClock, this, true);

        clock = (TextClock) findViewById(IdRes.clock);

        dateText = (TextView) findViewById(IdRes.date);
    }
}
