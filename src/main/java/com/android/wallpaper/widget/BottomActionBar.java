/*
 * Builds its two buttons in code instead of from a layout. Back sits at the start edge and calls
 * the hosting activity's onBackPressed, and apply sits at the end edge and starts hidden. Callers
 * drive the apply button through setApplyListener and setApplyEnabled, and Host lets them reach
 * the bar through their activity.
 */
package com.android.wallpaper.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.velmero.launcher.R;

/**
 * The picker's bar at the bottom of the screen: a back button that leaves the picker, and the
 * apply button of the fragment shown (shown once it sets a listener).
 */
public class BottomActionBar extends FrameLayout {

    /** An activity that shows a bottom action bar. */
    public interface Host {
        BottomActionBar getBottomActionBar();
    }

    private final Button backButton;
    private final Button applyButton;

    public BottomActionBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        backButton = new Button(context);
        backButton.setId(R.id.bottom_action_bar_back);
        backButton.setText(R.string.bottom_action_bar_back);
        backButton.setOnClickListener(v -> {
            // The view's context may be a wrapper around the activity, so the activity is found by
            // unwrapping; with none found the tap does nothing.
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        applyButton = new Button(context);
        applyButton.setId(R.id.bottom_action_bar_apply);
        applyButton.setText(R.string.bottom_action_bar_apply);
        applyButton.setVisibility(GONE);
        addView(applyButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setApplyListener(OnClickListener listener) {
        applyButton.setOnClickListener(listener);
        // A null listener hides the button again, so clearing the listener also takes apply off
        // the bar.
        applyButton.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setApplyEnabled(boolean enabled) {
        applyButton.setEnabled(enabled);
    }

    public void setBackButtonVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }

    private static Activity findActivity(Context context) {
        // Walks the chain of base contexts: for an Activity inside a ContextThemeWrapper, the
        // first pass checks the wrapper and the second finds the Activity. It stops at the first
        // context that is not a wrapper and returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
