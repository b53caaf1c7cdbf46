package com.velmero.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velmero.launcher.DropTarget.DragObject;

/**
 * A labelled button in the drop target bar that items can be dragged onto (delete). It shows only
 * while an item it accepts is dragged, and takes the hover colour while the item is over it.
 */
public abstract class ButtonDropTarget extends TextView implements DropTarget {

    protected Launcher launcher;
    /** The colour of the label, icon and dragged picture while the item is over the button. */
    protected int hoverColor = 0;
    /** The button's icon. */
    protected Drawable drawable;
    private ColorStateList originalTextColor;
    /** Whether the dragged item can be dropped here. */
    private boolean active;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        launcher = Launcher.getLauncher(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        originalTextColor = getTextColors();
    }

    protected void setDrawable(int resId) {
        drawable = getResources().getDrawable(resId, getContext().getTheme());
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    /** Does what the button is for with the dropped item. */
    abstract void onDrop(DragObject d);

    /** Whether an item of this kind from this source can be dropped here. */
    protected abstract boolean acceptDrop(DropTargetView dragSource, Object dragInfo);

    /** What accessibility announces once the drop is done. */
    protected abstract String getAccessibilityDropConfirmation();

    /** Flings the dragged picture into the button, then drops it; velocity is the fling's. */
    public abstract void animateToDelete(DragObject dragObject, PointF velocity);

    /**
     * The rectangle (in DragLayer coordinates) a dragged picture of viewWidth by viewHeight covers
     * when it is centred on the button's icon of drawableWidth by drawableHeight.
     */
    public Rect getIconRect(int viewWidth, int viewHeight, int drawableWidth, int drawableHeight) {
        DragLayer dragLayer = launcher.getDragLayer();
        Rect to = new Rect();
        dragLayer.getViewRectRelativeToSelf(this, to);
        final int width = drawableWidth;
        final int height = drawableHeight;
        final int left;
        final int right;
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            right = to.right - getPaddingRight();
            left = right - width;
        } else {
            left = to.left + getPaddingLeft();
            right = left + width;
        }
        final int top = to.top + (getMeasuredHeight() - height) / 2;
        final int bottom = top + height;
        to.set(left, top, right, bottom);
        // The dragged picture is bigger than the icon: centre it on the icon.
        final int xOffset = -(viewWidth - width) / 2;
        final int yOffset = -(viewHeight - height) / 2;
        to.offset(xOffset, yOffset);
        return to;
    }

    @Override
    public boolean acceptDrop(DragObject dragObject) {
        return acceptDrop(dragObject.dragSource, dragObject.dragInfo);
    }

    @Override
    public void getDropBounds(Rect outRect) {
        launcher.getDragLayer().getDescendantRectRelativeToSelf(this, outRect);
    }

    @Override
    public boolean isDropEnabled() {
        return active;
    }

    @Override
    public void onDragStart(DragObject dragObject) {
        active = acceptDrop(dragObject.dragSource, dragObject.dragInfo);
        setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
        setTextColor(hoverColor);
        if (drawable != null) {
            drawable.mutate().setTint(hoverColor);
        }
        if (dragObject.dragView != null) {
            dragObject.dragView.setColor(hoverColor);
        }
    }

    @Override
    public void onDragOver(DragObject dragObject, PointF position) {
    }

    @Override
    public void onDragExit(DragObject dragObject) {
        if (originalTextColor != null) {
            setTextColor(originalTextColor);
        }
        if (drawable != null) {
            drawable.setTintList(null);
        }
        if (dragObject.dragView != null) {
            dragObject.dragView.setColor(0);
        }
    }

    /** The drag ended over the button: an accepted item is dropped. */
    @Override
    public void onDragEnd(DragObject dragObject) {
        if (dragObject.accepted) {
            onDrop(dragObject);
            announceForAccessibility(getAccessibilityDropConfirmation());
        }
    }

    @Override
    public void onDropCompleted() {
        active = false;
    }
}
