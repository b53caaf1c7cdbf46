package com.midelor.freestyle.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.midelor.freestyle.FreeStyleWidgetView;
import com.midelor.freestyle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the items of a shape template at the template's points. Fixed templates give pixel offsets
 * from the centre, drawn for a shape as wide as the screen: they are scaled so the whole shape fits
 * this view. Custom templates give points as fractions of the view. The items keep their own
 * touches to themselves, so a tap is handed to the item under it here.
 */
public class ShapeView extends FrameLayout {

    /** The widget sizes a downloadable shape is made for. */
    public enum SPAN {
        SPAN_4x4(0), SPAN_4x1(1), SPAN_4x2(2);

        private final int value;

        SPAN(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Where one item of a template sits. */
    public static class PointPosition {
        public final float x;
        public final float y;
        /** x and y are fractions of the view's width and height, not offsets from its centre. */
        public final boolean relative;

        /** Pixel offsets from the centre of a shape as wide as the screen. */
        public PointPosition(int x, int y) {
            this.x = x;
            this.y = y;
            this.relative = false;
        }

        /** Fractions (0 to 1) of the view's width and height. */
        public PointPosition(float x, float y) {
            this.x = x;
            this.y = y;
            this.relative = true;
        }
    }

    /**
     * A layout of app slots. The four generations of templates name the same settings differently,
     * so each name they use is here; what a template does not have does nothing.
     */
    public interface ShapeTemplate {
        View getItem(int position);

        int getItemCount();

        PointPosition getPointPosition(int position);

        void setItemCount(int count);

        /** 0: tapping a slot opens the app chooser; 1: tapping an app launches it. */
        void setModel(int model);

        void setWidgetView(FreeStyleWidgetView widgetView);

        /** The apps, as FreeStyleAppInfo, each in the slot of its position. */
        default void setAppInfos(List appInfos) {
            setItems(appInfos);
        }

        default void setItems(List items) {
        }

        default void setWidgetId(int widgetId) {
        }

        default void setStyle(int style) {
        }

        default void setUseTint(boolean useTint) {
        }

        default void setShowLabels(boolean showLabels) {
        }

        default void setShowLabel(boolean showLabel) {
        }

        default void setShowTitle(boolean showTitle) {
        }

        default void setSpacing(int spacing) {
        }

        default void setOffset(int offset) {
        }

        default void setPageIndex(int index) {
        }

        default void setSelectedIndex(int index) {
        }

        default void setShapeIndex(int index) {
        }

        default void setCurrentPosition(int position) {
        }

        default void setScale(float scale) {
        }

        /** The slot last tapped. */
        default int getSelectedId() {
            return -1;
        }

        default int getItemSpan() {
            return getSelectedId();
        }

        default int getSpacing() {
            return getSelectedId();
        }

        /** The template's own number, as the settings keep it. */
        default int getSettingValue() {
            return ShapeHelper.getShapeStyle(this);
        }

        default int getShapeType() {
            return getSettingValue();
        }

        default int getShapeSetting() {
            return getSettingValue();
        }

        default int getStyleId() {
            return getSettingValue();
        }

        default int getShapeStyle() {
            return ShapeHelper.getShapeStyle(this);
        }

        default int getPreviewId() {
            return getShapeStyle();
        }

        default int getIconStyle() {
            return getShapeStyle();
        }

        default int getCurrentPosition() {
            return getShapeStyle();
        }

        default int getShapeSpacing() {
            return getShapeStyle();
        }

        default int getSpanCount() {
            return getShapeStyle();
        }

        /** Shows the template's shape in a preview image. */
        default void applyShape(ImageView preview) {
            ShapeHelper.applyShape(this, preview);
        }

        default void showPreview(ImageView preview) {
            applyShape(preview);
        }

        default void applyIconStyle(ImageView preview) {
            applyShape(preview);
        }

        default void setShapeImage(ImageView preview) {
            applyShape(preview);
        }

        default void bindIcon(ImageView preview) {
            applyShape(preview);
        }
    }

    private ShapeTemplate shapeTemplate;
    private float shapeSizeScale = 1.0f;
    private final List<PointPosition> positions = new ArrayList<>();
    private final GestureDetector tapDetector;

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Only a touch on an item is this view's; the rest goes on to its parents.
                return findItemAt(e.getX(), e.getY()) != null;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View item = findItemAt(e.getX(), e.getY());
                if (item != null) {
                    item.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    public ShapeTemplate getShapeTemplate() {
        return shapeTemplate;
    }

    public void setShapeTempalte(ShapeTemplate shapeTemplate) {
        this.shapeTemplate = shapeTemplate;
        updateShapes();
    }

    /** Scales the shape within the view (1: the shape fills it). */
    public void setShapeSizeScale(float scale) {
        shapeSizeScale = scale;
        requestLayout();
    }

    /** Takes the items afresh from the template. */
    public void updateShapes() {
        removeAllViews();
        positions.clear();
        if (shapeTemplate == null) {
            return;
        }
        for (int i = 0; i < shapeTemplate.getItemCount(); i++) {
            View item = shapeTemplate.getItem(i);
            if (item == null) {
                continue;
            }
            if (item.getParent() != null) {
                ((android.view.ViewGroup) item.getParent()).removeView(item);
            }
            positions.add(shapeTemplate.getPointPosition(i));
            addView(item);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left - getPaddingLeft() - getPaddingRight();
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        // Fixed offsets: fit the offsets' extent plus one item into the view.
        float maxX = 0, maxY = 0;
        int itemW = 0, itemH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            PointPosition p = positions.get(i);
            View child = getChildAt(i);
            itemW = Math.max(itemW, child.getMeasuredWidth());
            itemH = Math.max(itemH, child.getMeasuredHeight());
            if (!p.relative) {
                maxX = Math.max(maxX, Math.abs(p.x));
                maxY = Math.max(maxY, Math.abs(p.y));
            }
        }
        float k = Float.MAX_VALUE;
        if (maxX > 0) {
            k = Math.min(k, Math.max(0, width - itemW) / (2 * maxX));
        }
        if (maxY > 0) {
            k = Math.min(k, Math.max(0, height - itemH) / (2 * maxY));
        }
        if (k == Float.MAX_VALUE) {
            k = 1;
        }
        k *= shapeSizeScale;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PointPosition p = positions.get(i);
            float cx;
            float cy;
            if (p.relative) {
                cx = getPaddingLeft() + p.x * width;
                cy = getPaddingTop() + p.y * height;
            } else {
                cx = getPaddingLeft() + width / 2f + p.x * k;
                cy = getPaddingTop() + height / 2f + p.y * k;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int l = Math.round(cx - w / 2f);
            int t = Math.round(cy - h / 2f);
            child.layout(l, t, l + w, t + h);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean tapped = tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || tapped;
    }

    /** An item the template gives no size gets the standard slot size. */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        int size = getResources().getDimensionPixelSize(R.dimen.freestyle_item_width);
        return new LayoutParams(size, size);
    }

    private View findItemAt(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }
}
