/*
 * Supports D-pad and keyboard focus movement over launcher cell grids. The build methods turn one
 * or two CellLayouts into an int matrix indexed [x][y] whose entries are child indices, with -1
 * for an empty cell. getNextFocus walks such a matrix from the cell holding the focused index and
 * returns either the next child index or a negative code for page and edge cases, which the caller
 * interprets. findPreviousView searches the container directly instead of using a matrix.
 */
package app.flush;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velmero.launcher.CellLayout;
import com.velmero.launcher.ShortcutAndWidgetContainer;

import java.lang.reflect.Array;
import java.util.Arrays;

public abstract class GridNavigation {

    private static int[][] createFilledMatrix(int rows, int cols) {
        // Gives a rectangular int[rows][cols] in which every cell starts at -1, the empty marker
        // the navigation methods skip.
        int[][] matrix = (int[][])  Array.newInstance(Integer.TYPE, rows, cols);
        for (int row = 0; row < rows; row++) {
            Arrays.fill(matrix[row], -1);
        }
        return matrix;
    }

    public static int[][] buildMatrix(CellLayout layout) {
        ShortcutAndWidgetContainer workspace = layout.getShortcutsAndWidgets();
        // The first index is cellX, sized by getCountX, and the second is cellY.
        int rows = layout.getCountX();
        int cols = layout.getCountY();
        boolean mirrored = workspace.isMirrored();
        int[][] matrix = createFilledMatrix(rows, cols);
        for (int i = 0; i < workspace.getChildCount(); i++) {
            int x = ((CellLayout.LayoutParams) workspace.getChildAt(i).getLayoutParams()).cellX;
            int y = ((CellLayout.LayoutParams) workspace.getChildAt(i).getLayoutParams()).cellY;
            if (!mirrored) {
                // Children whose cell falls past the matrix are left out. When two children share
                // a cell, the later index wins.
                if (isValidCell(matrix, x, y)) {
                    matrix[x][y] = i;
                }
            } else if (isValidCell(matrix, (rows - x) - 1, y)) {
                // Mirrored layouts flip columns: with 4 columns, cellX 0 lands in column 3.
                matrix[(rows - x) - 1][y] = i;
            }
        }
        return matrix;
    }

    public static int[][] buildMatrixShifted(CellLayout layout, int shiftX, int shiftY) {
        ViewGroup workspace = layout.getShortcutsAndWidgets();
        int rows = layout.getCountX() + 1;
        int cols = layout.getCountY();
        int[][] matrix = createFilledMatrix(rows, cols);
        for (int i = 0; i < workspace.getChildCount(); i++) {
            int x = ((CellLayout.LayoutParams) workspace.getChildAt(i).getLayoutParams()).cellX;
            int y = ((CellLayout.LayoutParams) workspace.getChildAt(i).getLayoutParams()).cellY;
            // A negative shiftX moves each child right by -shiftX, so -1 puts cellX 0 in column 1.
            // Nothing checks bounds, so x - shiftX must stay below getCountX() + 1.
            if (shiftX < 0) {
                matrix[x - shiftX][y] = i;
            } else {
                matrix[x][y] = i;
            }
        }
        // The marker 100 is written last and overwrites any child index in that cell.
        if (shiftX < 0) {
            matrix[0][shiftY] = 100;
        } else {
            matrix[shiftX][shiftY] = 100;
        }
        return matrix;
    }

    public static int[][] buildMergedMatrix(CellLayout layout1, CellLayout layout2, boolean overX, int newCellW, boolean descending) {
        int rows;
        int cols;
        int[][] matrix;
        ViewGroup workspace1 = layout1.getShortcutsAndWidgets();
        ViewGroup workspace2 = layout2.getShortcutsAndWidgets();
        // With overX the second layout is appended along y, otherwise along x. All of its children
        // are placed on the first line past the first layout.
        if (overX) {
            rows = layout1.getCountX();
            cols = layout1.getCountY() + layout2.getCountY();
        } else {
            rows = layout1.getCountX() + layout2.getCountX();
            cols = layout1.getCountY();
        }
        matrix = createFilledMatrix(rows, cols);
        for (int i = 0; i < workspace1.getChildCount(); i++) {
            int x = ((CellLayout.LayoutParams) workspace1.getChildAt(i).getLayoutParams()).cellX;
            int y = ((CellLayout.LayoutParams) workspace1.getChildAt(i).getLayoutParams()).cellY;
            if (isValidCell(matrix, x, y)) {
                matrix[x][y] = i;
            }
        }
        // Runs from the last child down, so on a collision the lower index, written later, wins.
        // When descending is false, child 0 of the second layout is left out.
        for (int i = workspace2.getChildCount() - 1; i >= (descending ? 0 : 1); i--) {
            if (overX) {
                int x = ((CellLayout.LayoutParams) workspace2.getChildAt(i).getLayoutParams()).cellX;
                // Positions past newCellW move back one, and the y branch below does the same.
                // With newCellW 2, descending maps x 2 to 1 and x 3 to 2, while non-descending
                // keeps x 2 and maps x 3 to 2.
                if (isValidCell(matrix, x + ((descending && x < newCellW) || (!descending && x <= newCellW) ? 0 : -1), layout1.getCountY())) {
                    // Adding the first container's child count keeps the two containers' indices
                    // distinct.
                    matrix[x + ((descending && x < newCellW) || (!descending && x <= newCellW) ? 0 : -1)][layout1.getCountY()] = i + workspace1.getChildCount();
                }
            } else {
                int y = ((CellLayout.LayoutParams) workspace2.getChildAt(i).getLayoutParams()).cellY;
                if (isValidCell(matrix, layout1.getCountX(), y + ((descending && y < newCellW) || (!descending && y <= newCellW) ? 0 : -1))) {
                    matrix[layout1.getCountX()][y + ((descending && y < newCellW) || (!descending && y <= newCellW) ? 0 : -1)] = i + workspace1.getChildCount();
                }
            }
        }
        return matrix;
    }

    public static View findPreviousView(ShortcutAndWidgetContainer workspace, View currentFocus, int direction) {
        View v;
        int r = ((CellLayout.LayoutParams) currentFocus.getLayoutParams()).cellY;
        // The start column is the last one unless exactly one of direction == -9 and mirrored
        // holds; in that case only column 0 is searched.
        for (int i = !(direction == -9 ^ workspace.isMirrored()) ? ((CellLayout) workspace.getParent()).getCountX() - 1 : 0; i >= 0; i--) {
            // In each column, rows run from the focused cell's row up to 0. The first child found
            // is returned, or null if there is none.
            for (int j = r; j >= 0; j--) {
                v = workspace.getChildAt(i, j);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static int navigateHorizontal(int initialFocus, int w, int h, int[][] matrix, int direction) {
        if (matrix == null) {
            throw new IllegalStateException("Dpad navigation requires a matrix.");
        }
        int initialX = -1;
        int initialY = -1;
        for (int x = 0; x < w; x++) {
            int y = 0;
            while (y < h) {
                try {
                    if (isValidCell(matrix, x, y) && matrix[x][y] == initialFocus) {
                        initialX = x;
                        initialY = y;
                    }
                    y++;
                } catch (Exception e) {
                    return -1;
                }
            }
        }
        int out = -1;
        int xDirection = direction;
        try {
            // First scans the same row in the given direction, nearest cell first.
            for (int x = initialX + xDirection; x >= 0 && x < w; x += xDirection) {
                out = getChildIndexAt(x, initialY, w, h, matrix);
                if (out != -1) {
                    return out;
                }
            }
            // Then widens by offset y. Columns start at initialX + direction*y, and rows initialY
            // + direction*y and then initialY - direction*y are tried. Example: moving right from
            // (2,1) with w 4 tries (3,1), then (3,2) and (3,0); offset 2 starts at column 4 and
            // stops.
            for (int y = 1; y < h; y++) {
                for (int x = initialX + (xDirection * y); x >= 0 && x < w; x += xDirection) {
                    int newY = initialY + (xDirection * y);
                    out = getChildIndexAt(x, newY, w, h, matrix);
                    if (out != -1) {
                        return out;
                    }
                    newY = initialY - (xDirection * y);
                    out = getChildIndexAt(x, newY, w, h, matrix);
                    if (out != -1) {
                        return out;
                    }
                }
            }
        } catch (Exception e) {
        }
        return out;
    }

    private static int navigateVertical(int initialFocus, int w, int h, int[][] matrix, int direction) {
        if (matrix == null) {
            throw new IllegalStateException("Dpad navigation requires a matrix.");
        }
        int initialX = -1;
        int initialY = -1;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Unlike navigateHorizontal there is no isValidCell check, so the matrix must be
                // at least w by h.
                if (matrix[x][y] == initialFocus) {
                    initialX = x;
                    initialY = y;
                }
            }
        }
        int yDirection = direction;
        int out = -1;
        int y = initialY + yDirection;
        while (y >= 0 && y < h && y >= 0) {
            out = getChildIndexAt(initialX, y, w, h, matrix);
            if (out != -1) {
                return out;
            }
            y += yDirection;
        }
        // Then widens by column offset x, trying columns initialX + direction*x and then initialX
        // - direction*x for each row. Example: moving down from (1,0) with h 3 tries (1,1) and
        // (1,2) first, then (2,1), (0,1), (2,2) and (0,2).
        for (int x = 1; x < w; x++) {
            for (y = initialY + (yDirection * x); y >= 0 && y < h; y += yDirection) {
                int newX = initialX + (yDirection * x);
                out = getChildIndexAt(newX, y, w, h, matrix);
                if (out != -1) {
                    return out;
                }
                newX = initialX - (yDirection * x);
                out = getChildIndexAt(newX, y, w, h, matrix);
                if (out != -1) {
                    return out;
                }
            }
        }
        return out;
    }

    /**
     * Returns a child index of 0 or more, -1 for no move or an unhandled key, or another negative
     * page or edge code. With wrap off, D-pad left and right never produce a page code.
     */
    public static int getNextFocus(int keyCode, int w, int h, int[][] matrix, int initialFocus, int currentPage, int totalPages, boolean wrap) {
        int out;
        switch (keyCode) {
            case KeyEvent.KEYCODE_PAGE_UP:
                // PAGE_UP gives -3 on a later page and -6, the same as MOVE_HOME, on the first
                // page. PAGE_DOWN likewise gives -8, or -7 on the last page.
                out = getPreviousPage(currentPage);
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                out = getEndOrNextPage(currentPage, totalPages);
                break;
            case KeyEvent.KEYCODE_MOVE_HOME:
                out = getMoveHomeKey();
                break;
            case KeyEvent.KEYCODE_MOVE_END:
                out = getMoveEndKey();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                out = navigateVertical(initialFocus, w, h, matrix, -1);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                out = navigateVertical(initialFocus, w, h, matrix, 1);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                out = navigateHorizontal(initialFocus, w, h, matrix, -1);
                // With wrap on and nothing to the left, -2 means an earlier page exists. -10 is
                // used when no earlier page exists but a later one does. Example: totalPages 1
                // matches neither case and keeps -1.
                if (wrap && -1 == out && currentPage > 0) {
                    out = -2;
                    break;
                } else if (wrap && -1 == out && currentPage < totalPages - 1) {
                    out = -10;
                    break;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                out = navigateHorizontal(initialFocus, w, h, matrix, 1);
                // Mirrors the left case: -9 when a later page exists, otherwise -5 when an earlier
                // page does.
                if (wrap && -1 == out && currentPage < totalPages - 1) {
                    out = -9;
                    break;
                } else if (wrap && -1 == out && currentPage > 0) {
                    out = -5;
                    break;
                }
                break;
            default:
                out = -1;
                break;
        }
        return out;
    }

    private static int getMoveEndKey() {
        return -7;
    }

    private static int getMoveHomeKey() {
        return -6;
    }

    private static int getEndOrNextPage(int currentPage, int totalPages) {
        if (currentPage < totalPages - 1) {
            return -8;
        }
        return -7;
    }

    private static int getPreviousPage(int currentPage) {
        if (currentPage > 0) {
            return -3;
        }
        return -6;
    }

    private static int getChildIndexAt(int x, int y, int w, int h, int[][] matrix) {
        // isInBounds runs first, so negative coordinates are rejected before matrix[x] is read.
        if (isInBounds(x, y, w, h) && isValidCell(matrix, x, y) && matrix[x][y] != -1) {
            return matrix[x][y];
        }
        return -1;
    }

    private static boolean isValidCell(int[][] matrix, int x, int y) {
        // Checks only upper bounds, and a negative x would throw on matrix[x]. Callers therefore
        // rely on isInBounds or on non-negative coordinates.
        if (matrix == null || matrix.length <= x || matrix[x].length <= y) {
            return false;
        }
        return true;
    }

    private static boolean isInBounds(int x, int y, int w, int h) {
        if (x < 0 || x >= w || y < 0 || y >= h) {
            return false;
        }
        return true;
    }

    /**
     * Also accepts DEL and FORWARD_DEL, which getNextFocus maps to -1.
     */
    public static boolean isNavigationKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_MOVE_HOME || keyCode == KeyEvent.KEYCODE_MOVE_END || keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_PAGE_DOWN || keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_FORWARD_DEL;
    }
}
