package com.velmero.launcher;

import android.graphics.Rect;
import android.view.View;

import com.velmero.launcher.liveweather.LiveWeatherGLView;

import java.util.ArrayList;

import window.WindowItem;

/**
 * The home screen beneath a live-weather scene: the icons of the dock and the current page in the
 * scene's (the drag layer's) pixels, and what the pages are doing. The renderers ask the same
 * things under several names, from their GL thread, so every answer is read afresh.
 */
public class HomeIconCallback implements LiveWeatherGLView.IconCallback {
    private final Launcher launcher;

    public HomeIconCallback(Launcher launcher) {
        this.launcher = launcher;
    }

    /** The dock's icons first (the scenes take leading rects low on the screen as its row), then the page's. */
    public ArrayList<Rect> getIconRects() {
        ArrayList<Rect> rects = new ArrayList<>();
        Workspace workspace = launcher.getWorkspace();
        for (View layout : new View[]{launcher.getHotseatLayout(), workspace.getPageAt(workspace.getCurrentPage())}) {
            ShortcutAndWidgetContainer items = layout instanceof CellLayout ? ((CellLayout) layout).getShortcutsAndWidgets() : null;
            for (int i = 0; items != null && i < items.getChildCount(); i++) {
                View item = items.getChildAt(i);
                if (item != null) {
                    int[] xy = new int[2];
                    float scale = FeatureFlags.getDescendantCoordRelativeToAncestor(item, launcher.getDragLayer(), xy, false);
                    rects.add(new Rect(xy[0], xy[1], xy[0] + (int) (scale * item.getWidth()), xy[1] + (int) (scale * item.getHeight())));
                }
            }
        }
        return rects;
    }

    /** Room from the point to the left, top, right and bottom edges of the icon under it; null off the icons. */
    public int[] queryIcon(int x, int y) {
        for (Rect r : getIconRects()) {
            if (r.contains(x, y)) {
                return new int[]{x - r.left, y - r.top, r.right - x, r.bottom - y};
            }
        }
        return null;
    }

    /** The snow scene reads that room as left, right, up, down. */
    public int[] getWindowBounds(int x, int y) {
        int[] room = queryIcon(x, y);
        return room == null ? null : new int[]{room[0], room[2], room[1], room[3]};
    }

    /** An icon's top outline, one row per column: the icons sit in flat-topped cells, so row 0 all along. */
    public int[] getEdgeProfile(int index) {
        ArrayList<Rect> rects = getIconRects();
        return index < rects.size() ? new int[rects.get(index).width()] : null;
    }

    /** Where the icons begin: the top of the current page's cells (the night scene's moon fills the band above). */
    public int getIconOffset() {
        View page = launcher.getWorkspace().getPageAt(launcher.getWorkspace().getCurrentPage());
        int[] xy = new int[2];
        FeatureFlags.getDescendantCoordRelativeToAncestor(page instanceof CellLayout
                ? ((CellLayout) page).getShortcutsAndWidgets() : null, launcher.getDragLayer(), xy, false);
        return xy[1];
    }

    public int[] sampleEdge(int x, int y) { return queryIcon(x, y); }
    public int[] getFreeSpace(int x, int y) { return queryIcon(x, y); }
    public boolean isOccupied(int x, int y) { return queryIcon(x, y) != null; }
    public boolean hasWindowAt(int x, int y) { return queryIcon(x, y) != null; }
    public ArrayList<Rect> getRects() { return getIconRects(); }
    public ArrayList<Rect> getWindowRects() { return getIconRects(); }
    public int getCount() { return getIconRects().size(); }
    public int getIconCount() { return getIconRects().size(); }
    public int getSlotCount() { return getIconRects().size(); }
    public int getWindowCount() { return getIconRects().size(); }

    public boolean isScrolling() { return launcher.getWorkspace().isPageMoving(); }
    public boolean isDragging() { return launcher.getDragController().isDragging(); }
    /** A finger is on the pages, from its down to its up. */
    public boolean isTouching() { return launcher.getWorkspace().activePointerId != PagedView.INVALID_POINTER; }
    public boolean isBusy() { return launcher.getWorkspace().isSwitchingState(); }
    public boolean isPaused() { return launcher.isPaused(); }
    /** The home screen is not shown, so the scene need not refresh. */
    public boolean isIdle() { return launcher.isPaused(); }
    public boolean isActive() { return !launcher.isPaused(); }
    public boolean isLocked() { return launcher.isWorkspaceLocked(); }
    /** The model has bound the pages. */
    public boolean isLoaded() { return launcher.getWorkspace().getPageCount() > 0; }
    /** The drawer hides the pages. */
    public boolean isHidden() { return !launcher.getWorkspace().isShown(); }
    public boolean isOccluded() { return launcher.getFolderTabHost() != null; }
    public boolean isOverlayVisible() { return launcher.isAllAppsVisible() || isOccluded(); }
    public boolean canHold() { return !isOverlayVisible(); }
    /** The icons under the scene move away, so what sat on them goes. */
    public boolean isCleared() { return isScrolling() || isDragging(); }

    /** No item here keeps a rain level (nothing is a window.WindowView), so none splashes. */
    public WindowItem getItem(int index, int page) { return null; }
    public void markSplashed(int index, int page) { }
    /** The scene draws continuously and reads the icons afresh at every question. */
    public void requestRedraw() { }
}
