package com.velmero.launcher;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Moves the focus between the home screen's icons with the arrow keys: to the nearest icon in
 * that direction on the same page (or dock); past a page's side edge to the next page in that
 * direction, past its bottom to the dock, and from the dock up to the current page. Other keys
 * are left to the view.
 */
final class KeyHandler {

    private KeyHandler() {
    }

    /** True when the key was an arrow key on a home screen icon (the press and its release). */
    static boolean handleKey(View v, int keyCode, KeyEvent event) {
        int dx = 0;
        int dy = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                dx = -1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                dx = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                dy = -1;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                dy = 1;
                break;
            default:
                return false;
        }
        CellLayout layout = cellLayoutOf(v);
        Launcher launcher = Launcher.getLauncher(v.getContext());
        if (layout == null || launcher == null || !(v.getLayoutParams() instanceof CellLayout.LayoutParams)) {
            return false;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
        View next = nearest(layout, v, lp.cellX, lp.cellY, dx, dy);
        if (next != null) {
            return next.requestFocus();
        }
        Workspace workspace = launcher.getWorkspace();
        CellLayout dock = launcher.getHotseatLayout();
        if (layout == dock) {
            if (dy < 0) {
                CellLayout page = (CellLayout) workspace.getPageAt(workspace.getNextPage());
                // From below the page's last row, straight up.
                next = page == null ? null : nearest(page, null, lp.cellX, page.getCountY(), 0, -1);
            }
        } else if (dy > 0) {
            next = dock == null ? null : nearest(dock, null, lp.cellX, -1, 0, 1);
        } else if (dx != 0) {
            int index = workspace.indexOfPage(layout) + dx;
            if (index < 0 || index >= workspace.getPageCount()) {
                return true;
            }
            workspace.snapToPage(index);
            CellLayout page = (CellLayout) workspace.getPageAt(index);
            // Enters the new page from its near side, on the same row.
            next = nearest(page, null, dx > 0 ? -1 : page.getCountX(), lp.cellY, dx, 0);
            if (next == null) {
                // None on that row: the page's first icon from the top.
                next = nearest(page, null, lp.cellX, -1, 0, 1);
            }
        }
        if (next != null) {
            next.requestFocus();
        }
        return true;
    }

    private static CellLayout cellLayoutOf(View v) {
        ViewParent parent = v.getParent();
        while (parent != null && !(parent instanceof CellLayout)) {
            parent = parent.getParent();
        }
        return (CellLayout) parent;
    }

    /**
     * The focusable icon of the layout nearest to the cell in the direction (dx, dy): ahead of it
     * along that axis, the fewest cells away, ties broken by the smaller sideways offset.
     */
    private static View nearest(CellLayout layout, View from, int cellX, int cellY, int dx, int dy) {
        ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
        View best = null;
        int bestAhead = Integer.MAX_VALUE;
        int bestSide = Integer.MAX_VALUE;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child == from || !child.isFocusable() || child.getVisibility() != View.VISIBLE
                    || !(child.getLayoutParams() instanceof CellLayout.LayoutParams)) {
                continue;
            }
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            int ahead = dx != 0 ? (lp.cellX - cellX) * dx : (lp.cellY - cellY) * dy;
            int side = Math.abs(dx != 0 ? lp.cellY - cellY : lp.cellX - cellX);
            if (ahead <= 0) {
                continue;
            }
            if (ahead < bestAhead || (ahead == bestAhead && side < bestSide)) {
                best = child;
                bestAhead = ahead;
                bestSide = side;
            }
        }
        return best;
    }
}
