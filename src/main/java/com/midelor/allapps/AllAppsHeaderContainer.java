/*
 * Shows a header layout with a primary and a secondary title, icon and divider, switched between
 * two modes. onFinishInflate looks up the six child views that setHeaderColor and setMode use, so
 * both must be called only after inflation. Mode 0 labels the primary title as done and shows only
 * the primary divider. Mode 1 labels the primary title as show selected, the secondary title as
 * done, and shows both dividers.
 */
package com.midelor.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.midelor.R;

public class AllAppsHeaderContainer extends ConstraintLayout {

    TextView primaryTitle, secondaryTitle;
    ImageView primaryIcon, secondaryIcon;
    View secondaryDivider, primaryDivider;

    /**
     * 0 is primary mode and 1 is secondary mode; the header starts in primary mode.
     */
    private int mode = 0;


    public AllAppsHeaderContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAppsHeaderContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isPrimaryMode() {
        return mode == 0;
    }

    public boolean isSecondaryMode() {
        return mode == 1;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        primaryTitle = findViewById(R.id.X);
        primaryIcon = findViewById(R.id.W);
        secondaryTitle = findViewById(R.id.V);
        secondaryIcon = findViewById(R.id.U);
        primaryDivider = findViewById(R.id.T);
        secondaryDivider = findViewById(R.id.F);
    }

    /**
     * Both titles and both icons get the same color.
     */
    public void setHeaderColor(int color) {
        primaryTitle.setTextColor(color);
        secondaryTitle.setTextColor(color);
        secondaryIcon.setColorFilter(color);
        primaryIcon.setColorFilter(color);
    }

    /**
     * Values other than 0 and 1 change nothing, and mode 0 leaves the secondary title's text as it
     * was.
     */
    public void setMode(int m) {
        if (m == 0) {
            primaryTitle.setText(R.string.all_apps_select_done);
            primaryDivider.setVisibility(VISIBLE);
            secondaryDivider.setVisibility(GONE);
            this.mode = m;
        } else if(m==1){
            primaryTitle.setText(R.string.all_apps_select_show_selected);
            secondaryTitle.setText(R.string.all_apps_select_done);
            secondaryDivider.setVisibility(VISIBLE);
            primaryDivider.setVisibility(VISIBLE);
            this.mode = m;
        }
    }
}
