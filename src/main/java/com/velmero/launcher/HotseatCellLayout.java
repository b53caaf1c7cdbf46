/*
 * Adds animated resizing along the dock's long axis. collapseLayout removes one cell and slides
 * the icons after a gap back into it. expandLayout adds one cell nearest a touch point and shifts
 * the icons at and after it. Both refresh the static orientation flags, recompute the cell size
 * from the measured size, reallocate the occupancy grids, update each item's cell coordinates at
 * once, and animate each view from its old pixel position to its new one over 200 ms. Rows are
 * resized when the screen is landscape and large, otherwise columns.
 */
package com.velmero.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.midelor.ItemInfo;

public class HotseatCellLayout extends CellLayout {
    public HotseatCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotseatCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set by updateOrientation to isTransposedLayout(); true means rows are added or removed
     * instead of columns.
     */
    public boolean useVerticalLayout;
    
    /**
     * Static, so all instances share the values from the most recent updateOrientation call.
     */
    private static boolean isLargeScreen;
    private static boolean isLandscape;

    static boolean isTransposedLayout() {
        return isLandscape && isLargeScreen;
    }

    private void updateOrientation(Context context) {
        isLandscape = context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        isLargeScreen = context.getResources().getBoolean(R.bool.is_large_screen);
        useVerticalLayout = isTransposedLayout();
    }

    /**
     * Removes one cell. Example: cells [A, empty, B, C] become [A, B, C], with B and C each moving
     * back one cell.
     */
    public void collapseLayout() {
        updateOrientation(getContext());
        int newCountX = 0;
        int newCounty = 0;
        if (useVerticalLayout) {
            newCounty = countY -1;
        } else {
            newCountX = countX -1;
        }
        // Returns when the resized axis already has zero cells.
        if (countY < 0 || countX < 0 || newCountX < 0 || newCounty < 0)return;

        ShortcutAndWidgetContainer layout = getShortcutsAndWidgets();
        int shortAxisCellDimensionPx = 0;
        int longAxisCellDimensionPx = 0;
        if (useVerticalLayout) {
            int availHeight = getMeasuredHeight() - (getPaddingTop() + getPaddingBottom());
            longAxisCellDimensionPx = DeviceProfile2.safeDivide(availHeight, newCounty);
        } else {
            int availWidth = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
            // Example: 400 px available and 4 new cells give 100 px per cell.
            shortAxisCellDimensionPx = DeviceProfile2.safeDivideCopy(availWidth, newCountX);
        }
        int oldCountX = 0;
        int oldCountY = 0;
        if (useVerticalLayout) {
            oldCountY = countY;
            countY = newCounty;
            cellHeight = longAxisCellDimensionPx;
        } else {
            oldCountX = countX;
            countX = newCountX;
            cellWidth = shortAxisCellDimensionPx;
        }

        layout.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap, countX, countY);
        
        // Fresh grids sized to the new counts; each child in the old cells marks its new cells
        // below.
        occupied = new boolean[countX][countY];
        tmpOccupied = new boolean[countX][countY];
        
        // Index of the cell a found child should move into, or -1 when there is none.
        int preChildIndex = -1;
        // Walks the old cell positions by coordinates, so each child is found at its original
        // cell.
        for (int i = 0; i < (useVerticalLayout ? oldCountY : oldCountX); i++) {
            View view = useVerticalLayout ? layout.getChildAt(0, i) : layout.getChildAt(i, 0);
            if (view == null) {
                preChildIndex = i;
                continue;
            }

            ItemInfo itemInfo = (ItemInfo)view.getTag();
            // Views without CellLayout.LayoutParams are left in place and are not marked occupied.
            if (!(view.getLayoutParams() instanceof LayoutParams))continue;
            
            final LayoutParams lp = (LayoutParams) view.getLayoutParams();
            final int oldX = lp.x;
            final int oldY = lp.y;

            int index = -1;
            // The child moves into the earlier gap, and its old index becomes the next gap.
            if (preChildIndex >= 0) {
                // Move the child into the empty cell before it and remember its old index.
                if (useVerticalLayout) {
                    index = lp.cellY;

                    lp.cellY = preChildIndex;
                    itemInfo.cellY = preChildIndex;
                } else {
                    index = lp.cellX;

                    lp.cellX = preChildIndex;
                    itemInfo.cellX = preChildIndex;
                }
            }
            // Copy the cell position into the temporary coordinates.
            lp.tmpCellX = lp.cellX;
            lp.tmpCellY = lp.cellY;
            lp.useTmpCoords = true;
            // Grid locking is cleared only during setup and restored right after.
            final boolean isLockedToGrid = lp.isLockedToGrid;
            lp.isLockedToGrid = false;

            if (useVerticalLayout) {
                lp.setup(cellWidth, longAxisCellDimensionPx, widthGap, heightGap, false, newCounty);
            } else {
                lp.setup(shortAxisCellDimensionPx, cellHeight, widthGap, heightGap, false, newCountX);
            }
            lp.useTmpCoords = false;
            lp.isLockedToGrid = isLockedToGrid;

            // The target pixel position is read here, and then the old one is restored so the
            // animation starts where the view is.
            final int nexX = lp.x;
            final int newY = lp.y;

            lp.setX(oldX);
            lp.setY(oldY);

            markCellsAsOccupiedForView(view,occupied);
            markCellsAsOccupiedForView(view,tmpOccupied);
            ValueAnimator va = AnimatorUtils.createValueAnimator(view, 0f, 1f);
            va.setDuration(200);
            va.setInterpolator(new LinearInterpolator());
            // Registered under its LayoutParams and removed from reorderAnimators when it ends,
            // cancelled or not.
            reorderAnimators.put(lp, va);
            Log.e("CellLayout", "collaspLayout: oldX : " + oldX + " oldY: " + oldY + " nexX: " + nexX + " newY: " + newY);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    // Linear blend: oldX 300, target 200 at progress 0.5 gives 250.
                    lp.setX((int) (oldX * (1f - progress) + nexX * progress));
                    lp.setY((int) (oldY * (1f - progress) + newY * progress));
                    view.requestLayout();
                }
            });
            final LayoutParams flp = lp;
            va.addListener(new AnimatorListenerAdapter() {
                boolean cancelled = false;
                @Override public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }
                @Override public void onAnimationEnd(Animator arg0) {
                    // Only an uncancelled animation switches the view to its temporary cell
                    // coordinates, which were set to the new cell.
                    if (!cancelled) {
                        flp.useTmpCoords = true;
                        view.requestLayout();
                    }
                    if (reorderAnimators.containsKey(flp)) {
                        reorderAnimators.remove(flp);
                    }
                }
            });
            va.start();
            
            // After [A, empty, B, C]: at i=1 the gap is 1, B moves to 1 and leaves gap 2, then C
            // moves to 2.
            preChildIndex = index;
        }
    }

    /**
     * Adds one cell at the slot nearest (x, y), in this view's coordinates, and moves items to
     * open it.
     */
    public void expandLayout(float x, float y) {
        updateOrientation(getContext());

        // Neither axis may grow past 7 cells.
        if (countX >= 7 || countY >= 7)return;

        final ShortcutAndWidgetContainer layout = getShortcutsAndWidgets();
        int count = layout.getChildCount();

        int currentCountX = 0;
        int currentCountY = 0;
        if (useVerticalLayout) {
            currentCountY = countY + 1;
            // Growing is allowed only if it leaves at most one empty cell: 4 children allow countX
            // 4 → 5 but not 5 → 6.
            if (!(currentCountY <= count + 1)) {
                return;
            }
        } else {
            currentCountX = countX + 1;
            if (!(currentCountX <= count + 1)) {
                return;
            }
        }

        intersectingViews.clear();

        int shortAxisCellDimensionPx = 0;
        int longAxisCellDimensionPx = 0;
        if (useVerticalLayout) {
            int availHeight = getMeasuredHeight() - (getPaddingTop() + getPaddingBottom());
            longAxisCellDimensionPx = DeviceProfile2.safeDivide(availHeight, currentCountY);
        } else {
            int availWidth = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
            shortAxisCellDimensionPx = DeviceProfile2.safeDivideCopy(availWidth, currentCountX);
        }

        // Find the cell whose center is closest to the touch point.
        int[] treyhe = new int[] {0,0};
        if (useVerticalLayout){
            int tempMinDis = Integer.MAX_VALUE;

            // Example: cell 100 px, gap 0, x 260 against centres 50, 150, 250 gives index 2; on
            // equal distances the lower index is kept.
            for (int i = 0; i < currentCountY; i++){
                final int h = heightGap + longAxisCellDimensionPx;
                float top = y - (h * i + h/2);
                if (Math.abs(top) < tempMinDis) {
                    tempMinDis = (int)Math.abs(top);
                    treyhe[1] = i;
                }
            }
        }else{
            int tempMinDis = Integer.MAX_VALUE;
            
            for (int i = 0; i < currentCountX; i++){
                final int h = widthGap + shortAxisCellDimensionPx;
                float xxx = x - (h * i + h/2);
                if (Math.abs(xxx) < tempMinDis) {
                    tempMinDis = (int)Math.abs(xxx);
                    treyhe[0] = i;
                }
            }
        }
        
        if (useVerticalLayout) {
            countY = currentCountY;
            cellHeight = longAxisCellDimensionPx;
        } else {
            countX = currentCountX;
            cellWidth = shortAxisCellDimensionPx;
        }

        layout.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap, countX, countY);
        occupied = new boolean[countX][countY];
        tmpOccupied = new boolean[countX][countY];

        // Every child at or after the chosen index moves one cell along the axis: with index 2,
        // cells 2 and 3 become 3 and 4.
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View view = layout.getChildAt(i);
            if (!(view.getLayoutParams() instanceof LayoutParams))continue;
            
            ItemInfo itemInfo = (ItemInfo)view.getTag();
            final LayoutParams lp = (LayoutParams) view.getLayoutParams();
            final int oldX = lp.x;
            final int oldY = lp.y;

            final int cellX = lp.cellX;
            final int cellY = lp.cellY;
            if (useVerticalLayout) {
                if (cellY >= treyhe[1]) {
                    lp.cellY = cellY + 1;
                    itemInfo.cellY += 1;
                }
            } else {
                if (cellX >= treyhe[0]) {
                    lp.cellX = cellX + 1;
                    itemInfo.cellX += 1;
                }
            }

            // Copy the cell position into the temporary coordinates.
            lp.tmpCellX = lp.cellX;
            lp.tmpCellY = lp.cellY;
            lp.useTmpCoords = true;
            final boolean isLockedToGrid = lp.isLockedToGrid;
            lp.isLockedToGrid = false;
            
            if (useVerticalLayout) {
                lp.setup(cellWidth, longAxisCellDimensionPx, widthGap, heightGap, false, currentCountY);
            } else {
                lp.setup(shortAxisCellDimensionPx, cellHeight, widthGap, heightGap, false, currentCountX);
            }

            lp.isLockedToGrid = isLockedToGrid;
            lp.useTmpCoords = false;

            final int nexX = lp.x;
            final int newY = lp.y;

            lp.setX(oldX);
            lp.setY(oldY);

            ValueAnimator va = AnimatorUtils.createValueAnimator(view, 0f, 1f);
            va.setDuration(200);
            va.setInterpolator(new LinearInterpolator());
            reorderAnimators.put(lp, va);
            Log.e("CellLayout", "expandLayout: oldX : " + oldX + " oldY: " + oldY + " nexX: " + nexX + " newY: " + newY);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    lp.setX((int) (oldX * (1f - progress) + nexX * progress));
                    lp.setY((int) (oldY * (1f - progress) + newY * progress));
                    view.requestLayout();
                }
            });
            final LayoutParams flp = lp;
            va.addListener(new AnimatorListenerAdapter() {
                boolean cancelled = false;
                @Override public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }
                @Override public void onAnimationEnd(Animator arg0) {
                    if (!cancelled) {
                        flp.useTmpCoords = true;
                        view.requestLayout();
                    }
                    if (reorderAnimators.containsKey(flp)) {
                        reorderAnimators.remove(flp);
                    }
                }
            });
            va.start();

            // Occupancy is marked at the child's new cell.
            markCellsAsOccupiedForView(view,occupied);
            markCellsAsOccupiedForView(view,tmpOccupied);
        }
    }
   
}
