/*
 * Checks the placement rules of a 4 by 3 CellLayout: where a free span is found, which cell is
 * nearest a point while a view is dragged, and how adding and moving a view update occupancy, the
 * lookup of a child by cell, the item's cellX and cellY, and its pixel position. Every test starts
 * from the 100 px grid that setUp builds and lays out. The add helper places each view through the
 * same call the layout uses for real items, and the test fails at once if that call refuses the
 * cell.
 */
package com.velmero.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The grid rules items are placed and moved by. */
@RunWith(RobolectricTestRunner.class)
public class CellLayoutTest {

    private Context context;
    private CellLayout layout;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        layout = new CellLayout(context);
        layout.setGridSize(4, 3);
        // 100 px cells: 400 by 300.
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 300);
    }

    /**
     * Tags the view with a ShortcutInfo2 holding its starting cell, so a later move can be checked
     * against the tag's cellX and cellY.
     */
    private View add(int x, int y, int spanX, int spanY) {
        View v = new View(context);
        ShortcutInfo2 info = new ShortcutInfo2();
        info.cellX = x;
        info.cellY = y;
        v.setTag(info);
        assertTrue(layout.addViewToCellLayout(v, -1, 0, new CellLayout.LayoutParams(x, y, spanX, spanY), true));
        return v;
    }

    @Test
    public void freeCellsAreFoundRowByRowAndSpansNeedRoomForAllTheirCells() {
        int[] cell = new int[2];
        add(0, 0, 1, 1);
        add(1, 0, 2, 1);
        // The scan takes the first span that fits, row by row. With (0,0) to (2,0) taken, (3,0) is
        // the first free 1 by 1 cell of row 0.
        assertTrue(layout.findCellForSpan(cell, 1, 1));
        assertArrayEquals(new int[]{3, 0}, cell);
        add(3, 0, 1, 1);
        add(1, 1, 1, 1);
        // (0,1) is free but (1,1) is not, so a 2-wide item goes to (2,1).
        assertTrue(layout.findCellForSpan(cell, 2, 1));
        assertArrayEquals(new int[]{2, 1}, cell);
        // Row 1 has (1,1) taken, so a span as wide as the grid first fits on row 2.
        assertTrue(layout.findCellForSpan(cell, 4, 1));
        assertArrayEquals(new int[]{0, 2}, cell);
        add(0, 2, 4, 1);
        // Rows 0 and 2 are now full. A 2 by 2 span needs two adjacent rows, and both such pairs
        // include a full row, so nothing fits.
        assertFalse(layout.findCellForSpan(cell, 2, 2));
    }

    @Test
    public void nearestAreaSkipsOccupiedCellsButCountsTheDraggedViewsOwn() {
        View dragged = add(1, 1, 1, 1);
        add(2, 1, 1, 1);
        int[] result = new int[2];
        // (230,160) lies in (2,1), which is taken; (1,1) is nearest when the dragged view's cell
        // counts as free, else (2,2).
        layout.findNearestArea(230, 160, 1, 1, dragged, false, result);
        // The expected cells agree with distances to cell centres: from (230,160), the centre
        // (150,150) of (1,1) is about 81 px away and the centre (250,250) of (2,2) about 92 px.
        assertArrayEquals(new int[]{1, 1}, result);
        layout.findNearestArea(230, 160, 1, 1, null, false, result);
        assertArrayEquals(new int[]{2, 2}, result);
        // The dragged view's cells are occupied again afterwards.
        assertTrue(layout.isOccupied(1, 1));
    }

    @Test
    public void viewsOutsideTheGridAreRefusedAndMovesCarryTheirCells() {
        View outside = new View(context);
        // Column 4 is one past the last column of a 4-wide grid, so the view is refused and the
        // container gains no child.
        assertFalse(layout.addViewToCellLayout(outside, -1, 0, new CellLayout.LayoutParams(4, 0, 1, 1), true));
        assertEquals(0, layout.getShortcutsAndWidgets().getChildCount());

        View v = add(0, 0, 1, 1);
        assertTrue(layout.moveViewToCell(v, 3, 2, 1, 1));
        assertFalse(layout.isOccupied(0, 0));
        assertTrue(layout.isOccupied(3, 2));
        assertSame(v, layout.getChildAt(3, 2));
        assertNull(layout.getChildAt(0, 0));
        ShortcutInfo2 info = (ShortcutInfo2) v.getTag();
        assertEquals(3, info.cellX);
        assertEquals(2, info.cellY);
        // getLeft and getTop change only in a layout pass, so the grid is laid out again. Cell
        // (3,2) of 100 px cells starts at (300,200).
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 300);
        assertEquals(300, v.getLeft());
        assertEquals(200, v.getTop());
    }
}
