package com.material.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A column of action buttons under a main button (the last child). A tap on the main button opens
 * the menu: the other buttons and the mask view behind them show. close() and closeAfterAction() fold it again.
 */
public class FloatingActionMenu extends LinearLayout {

    private boolean expanded;
    private View maskView;
    private int maskColor;
    private Drawable closeDrawable;
    private Drawable openDrawable;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private FloatingActionButton getMenuButton() {
        View last = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        return last instanceof FloatingActionButton ? (FloatingActionButton) last : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        FloatingActionButton menuButton = getMenuButton();
        if (menuButton != null) {
            openDrawable = menuButton.getIcon();
            menuButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded) {
                        close();
                    } else {
                        open();
                    }
                }
            });
        }
        showItems(false);
    }

    private void showItems(boolean show) {
        FloatingActionButton menuButton = getMenuButton();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuButton) {
                child.setVisibility(show ? VISIBLE : GONE);
            }
        }
        if (maskView != null) {
            maskView.setBackgroundColor(maskColor);
            maskView.setVisibility(show ? VISIBLE : GONE);
        }
        if (menuButton != null) {
            Drawable icon = show && closeDrawable != null ? closeDrawable : openDrawable;
            if (icon != null) {
                menuButton.setIconDrawable(icon, false);
            }
        }
    }

    public void open() {
        expanded = true;
        showItems(true);
    }

    public void close() {
        expanded = false;
        showItems(false);
    }

    /** Folds the menu after one of its buttons was used. */
    public void closeAfterAction() {
        close();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setCloseDrawable(Drawable drawable) {
        closeDrawable = drawable;
    }

    /** The view shown behind the open menu, filled with the given colour; a tap on it closes. */
    public void setMaskView(View view, int color) {
        maskView = view;
        maskColor = color;
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            view.setVisibility(expanded ? VISIBLE : GONE);
        }
    }
}
