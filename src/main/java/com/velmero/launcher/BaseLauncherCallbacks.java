/*
 * Subclasses override only the hooks they need. Here every drawer, edit-mode, sort, swipe and
 * button hook does nothing. Both wallpaper size hooks report 0, and startActivitySafely and
 * isAdFree report false.
 */
package com.velmero.launcher;

import android.content.Intent;
import android.view.View;

import com.midelor.AppInfo;

import java.util.List;

/**
 * LauncherCallbacks that answer every hook with nothing: LauncherCallbacksAdapter's answers, and
 * for the drawer's questions false, 0 or nothing.
 */
public class BaseLauncherCallbacks extends LauncherCallbacksAdapter {

    /**
     * Returns false for every view, intent and tag, without starting anything.
     */
    @Override
    public boolean startActivitySafely(View view, Intent intent, Object tag) {
        return false;
    }

    @Override
    public void startDrag(View view) {
    }

    @Override
    public int getWallpaperWidth() {
        return 0;
    }

    @Override
    public int getWallpaperHeight() {
        return 0;
    }

    @Override
    public boolean isAdFree() {
        return false;
    }

    @Override
    public void onAppsCustomizeCreated() {
    }

    @Override
    public void onEditModeEntered() {
    }

    @Override
    public void onEditModeExited() {
    }

    @Override
    public void onShowSelected(List<AppInfo> apps) {
    }

    @Override
    public void onSelectionChanged(List<AppInfo> apps) {
    }

    @Override
    public void onSortMenuOpened() {
    }

    @Override
    public void onSortByTitle() {
    }

    @Override
    public void onSortByRecent() {
    }

    @Override
    public void onSwipeStart(boolean up) {
    }

    @Override
    public void onClearButtonClicked() {
    }

    @Override
    public void onTopFabClicked() {
    }

    @Override
    public void onSecondaryFabClicked() {
    }

    @Override
    public void openDrawerSettings() {
    }

    @Override
    public void openHiddenApps() {
    }
}
