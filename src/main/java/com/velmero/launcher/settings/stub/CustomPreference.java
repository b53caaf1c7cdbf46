/*
 * Preference that lets a caller place its own view in the row's widget frame once the row has been
 * bound. onBindViewHolder remembers the bound row view and then notifies the listener, and that is
 * the point where setCustomWidget can act. Called before any bind, setCustomWidget does nothing.
 */
package com.velmero.launcher.settings.stub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.velmero.launcher.R;

public class CustomPreference extends Preference {

    public interface OnBindListener {
        boolean onPreferenceBound(Preference preference);
    }
    private OnBindListener bindListener;
    /**
     * Last row view handed to onBindViewHolder, and null until the first bind.
     */
    private View itemView;

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBindListener(OnBindListener bindListener) {
        this.bindListener = bindListener;
    }

    public void setCustomWidget(View view) {
        if(itemView == null) {
            return;
        }

        //设置自定义widget
        ViewGroup customParent = (ViewGroup) itemView.findViewById(android.R.id.widget_frame);
        if(customParent != null) {
            customParent.setVisibility(View.VISIBLE);

            final int colorPreviewWidth = getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.O);

            // The added view is laid out as a square whose side is the R.dimen.O dimension in
            // pixels.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(colorPreviewWidth, colorPreviewWidth);
            int childCount = customParent.getChildCount();
            // Existing children are removed first, so repeated calls replace the view instead of
            // stacking several views in the frame.
            if (childCount > 0) {
                customParent.removeViews(0, childCount);
            }
            customParent.addView(view, layoutParams);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        itemView = holder.itemView;
        if(bindListener != null) {
            // The listener runs after itemView is set, so it can call setCustomWidget. The boolean
            // it returns is ignored.
            bindListener.onPreferenceBound(this);
        }
    }

    public CustomPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
