/*
 * A ViewGroup page that places hidden-app icons on a fixed grid of columns by rows cells. The
 * constructor takes the cell size from resources and picks the grid from orientation and screen
 * diagonal, using the same rule as SimpleHideAppsView.recalculatePages, then derives the gaps
 * between cells. bindPage turns this page's slice of the owner's hiddenApps into CheckableTextView
 * icons wired to the owner's listeners, each given a cell through LayoutParams. onMeasure converts
 * each cell into a pixel rectangle with LayoutParams.computeLayout, and onLayout places children
 * there, shifted to center the grid horizontally.
 */
package com.velmero.launcher.hide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.velmero.launcher.HideAppsShowActivity;
import com.velmero.launcher.PagedView;
import com.velmero.launcher.R;
import com.midelor.AppInfo;
import com.midelor.FastBitmapDrawable;

import java.util.ArrayList;

import font.FontLoader;

import app.widget2.CheckableTextView;

public class SimpleHideCellLayout extends ViewGroup implements PagedView.Page {
    private int cellWidth;
    private int cellHeight;
    private int columns;
    private int rows;
    private int widthGap;
    private int heightGap;
    /**
     * Owner whose hiddenApps and hostContext bindPage reads, and which receives every icon's
     * clicks and touches.
     */
    private SimpleHideAppsView appsView;
    
    /**
     * Raw display size; screenWidth becomes this page's measured width whatever width spec the
     * parent passes.
     */
    int screenWidth;
    int screenHeight;
    
    /**
     * The context is cast to Activity with no catch, so building a page outside an Activity
     * throws.
     */
    public SimpleHideCellLayout(Context context, SimpleHideAppsView view) {
        super(context);
        appsView = view;
        Resources resources = context.getResources();
        boolean isScreenLarge = resources
                .getBoolean(R.bool.is_large_screen);
        if (!isScreenLarge) {
            cellWidth = resources.getDimensionPixelSize(R.dimen.hide_app_cell_width);
            cellHeight = resources.getDimensionPixelSize(R.dimen.hide_app_cell_height);
        } else {
            cellWidth = resources.getDimensionPixelSize(R.dimen.hide_app_cell_width_large);
            cellHeight = resources.getDimensionPixelSize(R.dimen.hide_app_cell_height_large);
        }

        boolean isLande = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        boolean is7 = false;
        float startNum = 4.1f;

        DisplayMetrics metrics = null;
        Display defaultDisplay = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        int mDeviceDpi = metrics.densityDpi;
        int width = 0;
        int height = 0;

        width = defaultDisplay.getWidth();
        height = defaultDisplay.getHeight();

        screenWidth = width;
        screenHeight = height;
        // Diagonal in inches, as in recalculatePages; below 4.1 the smaller grid is chosen.
        startNum = (float) Math.sqrt(width * width + height * height) / mDeviceDpi;
        // screens with a diagonal under 4.1 inches use a smaller grid
        if (startNum < 4.1f) {
            is7 = true;
        } else {
            is7 = false;
        }

        if (!is7) {
            if (isLande) {
                columns = 4;
                rows = 3;
            } else {
                columns = 4;
                rows = 4;
            }
        } else {
            if (isLande) {
                columns = 4;
                rows = 2;
            } else {
                columns = 3;
                rows = 3;
            }
        }

        // Gaps on small screens: with a 720 px shorter side, 4 columns and 150 px cells, widthGap
        // is (720 - 600) / 7 = 17. heightGap uses the same column and cellWidth terms, minus two
        // navigation bar sizes in landscape on the larger grid; with a 48 px bar that gives (720 -
        // 96 - 600) / 7 = 3.
        if (!isScreenLarge) {
            Point screenSize = new Point();
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            try {
                // If getRealSize throws an Error, such as NoSuchMethodError where the method is
                // absent, getSize is used instead.
                display.getRealSize(screenSize);
            } catch (Error err) {
                display.getSize(screenSize);
            }
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int totalSize = Math.min(screenSize.x, screenSize.y);
            int navigationBarsize = isLande && !is7 ? resources
                    .getDimensionPixelSize(R.dimen.navigation_bar_size)
                    * 2
                    : 0;

            widthGap = (totalSize - columns * cellWidth) / (columns + 3);
            heightGap = (totalSize - navigationBarsize - columns
                    * cellWidth)
                    / (columns + 3);
        } else {
            // Large screens: heightGap is the large gap dimension, and widthGap is twice that.
            widthGap = (heightGap = resources
                    .getDimensionPixelSize(R.dimen.hide_app_cell_gap_large)) * 2;
        }

    }

    /**
     * Applies the FontLoader typeface only when one is returned; otherwise the view keeps its
     * default font.
     */
    private void setTypeface(CheckableTextView tv) {
        Typeface tf = FontLoader.getTypeface(getContext());
        if (tf != null) {
            tv.setTypeface(tf, FontLoader.getTypefaceStyle(getContext()));
        }
    }

    @Override
    public void clearPage() {
        this.removeAllViewsInLayout();
    }

    @Override
    public int getPageChildCount() {
        return 0;
    }

    /**
     * Adds the view to the cell position given by its layout params.
     * 
     * @param child
     *            The view to add
     * @param loc
     *            The layout params holding the cell position
     * @return true if the view can be added at the specified position, false
     *         otherwise
     */
    public boolean addViewToCell(View child, LayoutParams loc) {

        // Accepts only cells inside the grid. bindPage ignores the result, but its cells are
        // always in range because the index within the page is below columns * rows.
        boolean canPut = loc.cellX >= 0 && loc.cellX <= columns - 1
                && loc.cellY >= 0 && loc.cellY <= rows - 1;

        if (canPut) {
            addView(child, loc);
        }
        
        return canPut;
    }

    /**
     * Clears the page, then adds one icon per app in this page's range of hiddenApps, so calling
     * it again rebuilds the page rather than adding duplicates.
     */
    public void bindPage(int page) {
        clearPage();
        int cellCount = columns * rows;
        int startPosition = page * cellCount;
        ArrayList hiddenApps = appsView.hiddenApps;
        // When the owner's list is null, the host activity's refresh is called and the field is
        // read again.
        if (hiddenApps == null) {
            ((HideAppsShowActivity) appsView.hostContext).refresh();
            hiddenApps = appsView.hiddenApps;
        }
        // On a 3x3 grid with 12 apps, page 1 starts at 9 and ends at min(18, 12) = 12, giving 3
        // icons.
        int endPosition = startPosition + cellCount;
        endPosition = Math.min(endPosition, hiddenApps.size());
        for (int i = startPosition; i < endPosition; i++) {
            AppInfo appInfo = (AppInfo) hiddenApps.get(i);
            FastBitmapDrawable tempdr = new FastBitmapDrawable(
                    appInfo.iconBitmap);
            CheckableTextView tv = new CheckableTextView(getContext());
            tv.setCompoundDrawablesWithIntrinsicBounds(null, tempdr, null, null);
            CharSequence tempText = appInfo.title;
            tv.setText(tempText);
            // Text color and typeface are applied only when the title is non-null.
            if (tempText != null) {
                tv.setTextColor(getResources().getColor(
                        android.R.color.white));
                setTypeface(tv);
            }

            tv.setOnClickListener(appsView);
            tv.setOnTouchListener(appsView);
            // The AppInfo tag lets the owner's onClick and onTouch tell icons from other views.
            tv.setTag(appInfo);
            
            // Row-major order: with 4 columns, the sixth icon on a page (offset 5) goes to cell
            // (1, 1).
            int cellInPageX = (i - startPosition) % columns;
            int cellInPageY = (i - startPosition) / columns;
            addViewToCell(tv, new LayoutParams(cellInPageX, cellInPageY));

        }
        invalidate();
        
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingHorizontal = getPaddingLeft() + getPaddingRight();
        // Leftover width is the measured width minus padding minus the grid span (column cells
        // plus one gap fewer): at 720 px with 150 px cells and 17 px gaps, 720 - 651 = 69, so
        // xOffset is 34.
        int leftoverHorizontal = getMeasuredWidth()
                - (paddingHorizontal + columns * (cellWidth + widthGap) - widthGap);
        int xOffset = leftoverHorizontal / 2;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children get no layout.
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.layout(lp.pixelX + xOffset, lp.pixelY, lp.pixelX
                        + lp.width + xOffset, lp.pixelY + lp.height);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Cell positions need bounded space, so an UNSPECIFIED width or height throws instead of
        // measuring.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED
                || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException(
                    "SimpleCellLayout cannot have UNSPECIFIED dimensions");
        }

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // When the width mode is AT_MOST, the height becomes the grid height: 4 rows of 180 px
        // with a 3 px gap and no padding give 720 + 9 = 729.
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            int verticalPadding = paddingTop + paddingBottom;
            heightSpecSize = verticalPadding + rows * cellHeight + (rows - 1)
                    * heightGap;
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // computeLayout fills lp.width, lp.height, pixelX and pixelY, which the measure call
            // below and onLayout both read, so it must run first.
            lp
                    .computeLayout(cellWidth, cellHeight, widthGap, heightGap,
                            paddingLeft, paddingTop);

            child
                    .measure(MeasureSpec.makeMeasureSpec(lp.width,
                            MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                            lp.height, MeasureSpec.EXACTLY));
        }
        // Width is screenWidth rather than widthSpecSize; the height is the spec size or the grid
        // height computed above.
        setMeasuredDimension(screenWidth, heightSpecSize);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Asks the parents to bring the focused child's drawing rectangle into view.
        if (child != null) {
            Rect r = new Rect();
            child.getDrawingRect(r);
            requestRectangleOnScreen(r);
        }
    }

    /**
     * cellX and cellY are set by the caller; pixelX, pixelY, width and height are filled in by
     * computeLayout during onMeasure.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;

        int pixelX;
        int pixelY;

        public LayoutParams(int cellX, int cellY) {
            // The -1 values (MATCH_PARENT) are only placeholders, since computeLayout replaces
            // width and height before any measure.
            super(-1, -1);
            this.cellX = cellX;
            this.cellY = cellY;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * For cell (2, 1) with 150x180 cells, gaps of 17 and 3, and no padding or margins: pixelX
         * = 2 * 167 = 334 and pixelY = 183.
         */
        public void computeLayout(int cellWidth, int cellHeight, int widthGap,
                int heightGap, int hStartPadding, int vStartPadding) {
            final int myCellX = cellX;
            final int myCellY = cellY;

            // Margins shrink the child inside its cell and move it by the leading margin.
            width = cellWidth - leftMargin - rightMargin;
            height = cellHeight - topMargin - bottomMargin;

            pixelX = hStartPadding + myCellX * (cellWidth + widthGap)
                    + leftMargin;
            pixelY = vStartPadding + myCellY * (cellHeight + heightGap)
                    + topMargin;
        }

        @Override
        public String toString() {
            return "(" + this.cellX + ", " + this.cellY + ")";
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
