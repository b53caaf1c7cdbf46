/*
 * A centred vertical column of a spinner above a loading line. It fills its parent and starts
 * hidden. Callers switch it with show and hide, which only change its visibility, and may recolour
 * the text.
 */
package com.midelor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midelor.R;

/**
 * The spinner and "Loading" line the drawer shows over its content until the first app list
 * arrives.
 */
public class LoadingProgressBar extends LinearLayout {

    private final TextView loadingText;

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        loadingText = new TextView(context);
        loadingText.setText(R.string.all_apps_loading);
        addView(loadingText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Sets FrameLayout params on itself, so inside a FrameLayout it fills the parent and
        // covers the content beneath it.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Stays hidden until show is called.
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Recolours only the text; the spinner keeps its own colour.
     */
    public void setLoadingTextViewColor(int color) {
        loadingText.setTextColor(color);
    }
}
