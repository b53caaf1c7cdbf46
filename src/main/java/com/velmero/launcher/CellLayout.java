package com.velmero.launcher;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.midelor.ItemInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page of the home screen (or the dock row): a grid of countX by countY cells. Every child
 * covers a rectangle of whole cells; occupied records which cells are taken.
 */
public class CellLayout extends ViewGroup {

    protected int cellWidth;
    protected int cellHeight;
    protected int fixedCellWidth = -1;
    protected int fixedCellHeight = -1;
    protected int widthGap;
    protected int heightGap;
    public int countX;
    public int countY;

    public boolean[][] occupied;
    protected boolean[][] tmpOccupied;
    protected final ArrayList<View> intersectingViews = new ArrayList<View>();
    protected final HashMap<LayoutParams, Animator> reorderAnimators = new HashMap<LayoutParams, Animator>();

    private final ShortcutAndWidgetContainer shortcutsAndWidgets;
    private boolean isHotseat;
    private OnTouchListener interceptTouchListener;
    private final int[] tmpXY = new int[2];
    /** The rings of folders an icon is dragged over: the drop would go into that folder. */
    private final ArrayList<FolderIcon.FolderRingAnimator> folderOuterRings = new ArrayList<FolderIcon.FolderRingAnimator>();

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setClipToPadding(false);
        countX = GridSizeInfo.DEFAULT_COLUMNS;
        countY = GridSizeInfo.DEFAULT_ROWS;
        occupied = new boolean[countX][countY];
        tmpOccupied = new boolean[countX][countY];
        shortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        shortcutsAndWidgets.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap, countX, countY);
        addView(shortcutsAndWidgets);
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return shortcutsAndWidgets;
    }

    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        occupied = new boolean[countX][countY];
        tmpOccupied = new boolean[countX][countY];
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            markCellsAsOccupiedForView(shortcutsAndWidgets.getChildAt(i), occupied);
        }
        shortcutsAndWidgets.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap, countX, countY);
        requestLayout();
    }

    /** Fixes the cell size rather than dividing the layout's size by the counts. */
    public void setCellDimensions(int width, int height) {
        fixedCellWidth = cellWidth = width;
        fixedCellHeight = cellHeight = height;
        shortcutsAndWidgets.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap, countX, countY);
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public void setIsHotseat(boolean isHotseat) {
        this.isHotseat = isHotseat;
        shortcutsAndWidgets.setInvertIfRtl(!isHotseat);
    }

    public boolean isHotseat() {
        return isHotseat;
    }

    public void setOnInterceptTouchListener(OnTouchListener listener) {
        interceptTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouchListener != null && interceptTouchListener.onTouch(this, ev);
    }

    /**
     * Adds the view on the cells its params name. Returns false, adding nothing, when those cells
     * lie outside the grid. With markCells the cells become occupied.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params,
            boolean markCells) {
        final LayoutParams lp = params;
        if (lp.cellX >= 0 && lp.cellX <= countX - 1 && lp.cellY >= 0 && lp.cellY <= countY - 1) {
            // A span reaching past the grid is cut to the grid.
            if (lp.cellHSpan < 0) {
                lp.cellHSpan = countX;
            }
            if (lp.cellVSpan < 0) {
                lp.cellVSpan = countY;
            }
            child.setId(childId);
            shortcutsAndWidgets.addView(child, index, lp);
            if (markCells) {
                markCellsAsOccupiedForView(child, occupied);
            }
            return true;
        }
        return false;
    }

    @Override
    public void removeAllViews() {
        clearOccupiedCells();
        shortcutsAndWidgets.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        if (shortcutsAndWidgets.getChildCount() > 0) {
            clearOccupiedCells();
            shortcutsAndWidgets.removeAllViewsInLayout();
        }
    }

    @Override
    public void removeView(View view) {
        markCellsAsUnoccupiedForView(view, occupied);
        shortcutsAndWidgets.removeView(view);
    }

    @Override
    public void removeViewInLayout(View view) {
        markCellsAsUnoccupiedForView(view, occupied);
        shortcutsAndWidgets.removeViewInLayout(view);
    }

    private void clearOccupiedCells() {
        for (int x = 0; x < countX; x++) {
            for (int y = 0; y < countY; y++) {
                occupied[x][y] = false;
            }
        }
    }

    /** Shows the folder's ring: an icon dragged over it would be dropped into it. */
    public void showFolderAccept(FolderIcon.FolderRingAnimator fra) {
        folderOuterRings.add(fra);
        invalidate();
    }

    public void hideFolderAccept(FolderIcon.FolderRingAnimator fra) {
        folderOuterRings.remove(fra);
        invalidate();
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        super.dispatchDraw(canvas);
        Drawable ring = FolderIcon.FolderRingAnimator.ringDrawable;
        if (ring == null) {
            return;
        }
        for (FolderIcon.FolderRingAnimator fra : folderOuterRings) {
            cellToCenterPoint(fra.cellX, fra.cellY, tmpXY);
            int width = (int) (FolderIcon.FolderRingAnimator.iconSize * fra.ringScaleX);
            int height = (int) (FolderIcon.FolderRingAnimator.iconSize * fra.ringScaleY);
            ring.setBounds(tmpXY[0] - width / 2, tmpXY[1] - height / 2,
                    tmpXY[0] + width / 2, tmpXY[1] + height / 2);
            ring.draw(canvas);
        }
    }

    /** The child covering the cell, or null. */
    public View getChildAt(int x, int y) {
        return shortcutsAndWidgets.getChildAt(x, y);
    }

    public boolean isOccupied(int x, int y) {
        if (x < countX && y < countY && x >= 0 && y >= 0) {
            return occupied[x][y];
        }
        throw new RuntimeException("Position exceeds the bound of this CellLayout");
    }

    /** Moves a child of this layout to other cells, updating the occupied cells and its item. */
    public boolean moveViewToCell(View child, int cellX, int cellY, int spanX, int spanY) {
        if (child.getParent() != shortcutsAndWidgets) {
            return false;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        markCellsAsUnoccupiedForView(child, occupied);
        lp.cellX = lp.tmpCellX = cellX;
        lp.cellY = lp.tmpCellY = cellY;
        lp.cellHSpan = spanX;
        lp.cellVSpan = spanY;
        markCellsAsOccupiedForView(child, occupied);
        Object tag = child.getTag();
        if (tag instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) tag;
            info.cellX = cellX;
            info.cellY = cellY;
            info.spanX = spanX;
            info.spanY = spanY;
        }
        child.requestLayout();
        return true;
    }

    /**
     * Moves a child to the cell (one cell wide and high). Returns false, moving nothing, when
     * there is no child.
     */
    public boolean moveChildToCell(View child, int cellX, int cellY) {
        return child != null && moveViewToCell(child, cellX, cellY, 1, 1);
    }

    /** Puts the children back on their cells (undoing any offset a drag gave them). */
    public void resetCells() {
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            View child = shortcutsAndWidgets.getChildAt(i);
            child.setTranslationX(0);
            child.setTranslationY(0);
        }
        refreshLayout();
    }

    /** The children, for reuse on another page. */
    public ArrayList collectIcons() {
        ArrayList<View> icons = new ArrayList<View>();
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            icons.add(shortcutsAndWidgets.getChildAt(i));
        }
        return icons;
    }

    /** Alpha of the page's background (0 hides it). */
    public void setBackgroundAlpha(float alpha) {
        if (getBackground() != null) {
            getBackground().setAlpha((int) (alpha * 255));
        }
    }

    /** Called once the grid and cell size are set: marks the cells of the children. */
    public void finishSetup() {
        refreshLayout();
    }

    /** Lays the children out again on their cells. */
    public void refreshLayout() {
        clearOccupiedCells();
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            markCellsAsOccupiedForView(shortcutsAndWidgets.getChildAt(i), occupied);
        }
        shortcutsAndWidgets.requestLayout();
        requestLayout();
        invalidate();
    }

    public void markCellsAsOccupiedForView(View view) {
        markCellsAsOccupiedForView(view, occupied);
    }

    public void markCellsAsOccupiedForView(View view, boolean[][] occupiedCells) {
        if (view == null || view.getParent() != shortcutsAndWidgets) {
            return;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        markCellsForView(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, occupiedCells, true);
    }

    public void markCellsAsUnoccupiedForView(View view) {
        markCellsAsUnoccupiedForView(view, occupied);
    }

    public void markCellsAsUnoccupiedForView(View view, boolean[][] occupiedCells) {
        if (view == null || view.getParent() != shortcutsAndWidgets) {
            return;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        markCellsForView(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, occupiedCells, false);
    }

    private void markCellsForView(int cellX, int cellY, int spanX, int spanY, boolean[][] occupiedCells,
            boolean value) {
        if (cellX < 0 || cellY < 0) {
            return;
        }
        for (int x = cellX; x < cellX + spanX && x < countX; x++) {
            for (int y = cellY; y < cellY + spanY && y < countY; y++) {
                occupiedCells[x][y] = value;
            }
        }
    }

    /**
     * Finds the first vacant area of spanX by spanY cells, scanning rows top to bottom and each row
     * left to right, and writes its top-left cell into cellXY. Returns false when none is free.
     */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isAreaVacant(x, y, spanX, spanY, occupied)) {
                    if (cellXY != null) {
                        cellXY[0] = x;
                        cellXY[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isAreaVacant(int cellX, int cellY, int spanX, int spanY, boolean[][] occupiedCells) {
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupiedCells[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Finds the area of spanX by spanY cells whose centre lies nearest the point (in this layout's
     * coordinates). With ignoreOccupied, occupied cells count too; otherwise only vacant areas do,
     * and the cells of ignoreView count as vacant. Writes the top-left cell into result (made when
     * null) and returns it; both values are -1 when no area fits.
     */
    public int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, View ignoreView,
            boolean ignoreOccupied, int[] result) {
        markCellsAsUnoccupiedForView(ignoreView, occupied);
        // The point names the centre of the area; move it to the centre of its top-left cell.
        pixelX -= (cellWidth + widthGap) * (spanX - 1) / 2f;
        pixelY -= (cellHeight + heightGap) * (spanY - 1) / 2f;
        final int[] bestXY = result != null ? result : new int[2];
        double bestDistance = Double.MAX_VALUE;
        bestXY[0] = -1;
        bestXY[1] = -1;
        for (int y = 0; y < countY - (spanY - 1); y++) {
            for (int x = 0; x < countX - (spanX - 1); x++) {
                if (!ignoreOccupied && !isAreaVacant(x, y, spanX, spanY, occupied)) {
                    continue;
                }
                cellToCenterPoint(x, y, tmpXY);
                double distance = Math.hypot(tmpXY[0] - pixelX, tmpXY[1] - pixelY);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    bestXY[0] = x;
                    bestXY[1] = y;
                }
            }
        }
        markCellsAsOccupiedForView(ignoreView, occupied);
        return bestXY;
    }

    /** The cell under the point (in this layout's coordinates), clamped to the grid. */
    public void pointToCellExact(int x, int y, int[] result) {
        final int hStartPadding = getPaddingLeft();
        final int vStartPadding = getPaddingTop();
        result[0] = (x - hStartPadding) / (cellWidth + widthGap);
        result[1] = (y - vStartPadding) / (cellHeight + heightGap);
        if (result[0] < 0) {
            result[0] = 0;
        }
        if (result[0] >= countX) {
            result[0] = countX - 1;
        }
        if (result[1] < 0) {
            result[1] = 0;
        }
        if (result[1] >= countY) {
            result[1] = countY - 1;
        }
    }

    /** The top-left pixel of the cell. */
    public void cellToPoint(int cellX, int cellY, int[] result) {
        result[0] = getPaddingLeft() + cellX * (cellWidth + widthGap);
        result[1] = getPaddingTop() + cellY * (cellHeight + heightGap);
    }

    public void cellToCenterPoint(int cellX, int cellY, int[] result) {
        cellToPoint(cellX, cellY, result);
        result[0] += cellWidth / 2;
        result[1] += cellHeight / 2;
    }

    /** The rectangle the cells cover, in this layout's coordinates. */
    public void cellToRect(int cellX, int cellY, int spanX, int spanY, Rect resultRect) {
        int[] point = new int[2];
        cellToPoint(cellX, cellY, point);
        resultRect.set(point[0], point[1],
                point[0] + spanX * cellWidth + (spanX - 1) * widthGap,
                point[1] + spanY * cellHeight + (spanY - 1) * heightGap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSize = widthSize - (getPaddingLeft() + getPaddingRight());
        int childHeightSize = heightSize - (getPaddingTop() + getPaddingBottom());
        if (fixedCellWidth < 0 || fixedCellHeight < 0) {
            cellWidth = countX > 0 ? childWidthSize / countX : 0;
            cellHeight = countY > 0 ? childHeightSize / countY : 0;
            widthGap = 0;
            heightGap = 0;
        } else if (countX > 1 && countY > 1) {
            // Fixed cells share the space left over as gaps between them.
            widthGap = Math.max(0, (childWidthSize - countX * cellWidth) / (countX - 1));
            heightGap = Math.max(0, (childHeightSize - countY * cellHeight) / (countY - 1));
        }
        shortcutsAndWidgets.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap, countX, countY);
        shortcutsAndWidgets.measure(MeasureSpec.makeMeasureSpec(Math.max(0, childWidthSize), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, childHeightSize), MeasureSpec.EXACTLY));
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        shortcutsAndWidgets.layout(getPaddingLeft(), getPaddingTop(),
                r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        shortcutsAndWidgets.cancelLongPress();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** Where a child of a CellLayout lies: its cells, and the pixels they come to. */
    public static class LayoutParams extends MarginLayoutParams {
        /** The top-left cell and the number of cells covered. */
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        /** Cells used instead of cellX and cellY while useTmpCoords is set (during reorders). */
        public int tmpCellX;
        public int tmpCellY;
        public boolean useTmpCoords;
        /** The child may be moved to make room for a drop. */
        public boolean canReorder = true;
        /** Off while the child is animating between cells, so layout leaves x and y alone. */
        public boolean isLockedToGrid = true;
        /** The child fills the whole layout rather than its cells. */
        public boolean isFullscreen = false;
        /** The pixel position, worked out from the cells by setup. */
        public int x;
        public int y;
        boolean dropped;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            this.cellX = source.cellX;
            this.cellY = source.cellY;
            this.cellHSpan = source.cellHSpan;
            this.cellVSpan = source.cellVSpan;
        }

        public LayoutParams(int cellX, int cellY) {
            this(cellX, cellY, 1, 1);
        }

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        /**
         * Works out the pixel position and size from the cells. Mirrored, column 0 lies on the
         * right: with 4 columns, cell 0 is placed where cell 3 would be.
         */
        public void setup(int cellWidth, int cellHeight, int widthGap, int heightGap,
                boolean invertHorizontally, int colCount) {
            if (isLockedToGrid) {
                final int myCellHSpan = cellHSpan;
                final int myCellVSpan = cellVSpan;
                int myCellX = useTmpCoords ? tmpCellX : cellX;
                int myCellY = useTmpCoords ? tmpCellY : cellY;
                if (invertHorizontally) {
                    myCellX = colCount - myCellX - cellHSpan;
                }
                width = myCellHSpan * cellWidth + ((myCellHSpan - 1) * widthGap)
                        - leftMargin - rightMargin;
                height = myCellVSpan * cellHeight + ((myCellVSpan - 1) * heightGap)
                        - topMargin - bottomMargin;
                x = myCellX * (cellWidth + widthGap) + leftMargin;
                y = myCellY * (cellHeight + heightGap) + topMargin;
            }
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getX() {
            return x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getY() {
            return y;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public String toString() {
            return "(" + this.cellX + ", " + this.cellY + ")";
        }
    }
}
