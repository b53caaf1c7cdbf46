package com.welrovan.lib.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The theme store's tab bar: one title per page, at the index the page has in the pager. The
 * current tab is drawn bold and dark, the others light.
 */
public class ThemeTab extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFF212121;
    private static final int NORMAL_COLOR = 0xFF8A8A8A;

    private int currentTab = -1;

    public ThemeTab(Context context) {
        this(context, null);
    }

    public ThemeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Adds a title at index (or at the end when index is past it); a tap calls listener. */
    public void addTab(int index, String title, View.OnClickListener listener) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tab.setPadding(pad, pad / 2, pad, pad / 2);
        tab.setOnClickListener(listener);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(tab, Math.min(Math.max(index, 0), getChildCount()), lp);
        updateTabs();
    }

    public void setCurrentTab(int index) {
        currentTab = index;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                boolean selected = i == currentTab;
                ((TextView) child).setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
                ((TextView) child).setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                child.setSelected(selected);
            }
        }
    }
}
