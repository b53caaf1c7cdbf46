/*
 * Supplies do-nothing defaults for the LauncherCallbacks hooks, so a subclass overrides only the
 * ones it needs. Lifecycle, click, drag and binding notifications have empty bodies. Queries
 * answer false, 0 or null, so the adapter reports no search, custom page, settings page, intro
 * screen or wallpaper override. getIconCache is the one method that does more: it hands the call
 * on to LauncherCallbacksDefaults. The class keeps no fields, so these defaults share no state and
 * need no particular call order.
 */
package com.velmero.launcher;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.midelor.IconCache;
import com.midelor.LauncherCallbacks;
import com.midelor.LauncherCallbacksDefaults;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public abstract class LauncherCallbacksAdapter implements LauncherCallbacks {
    @Override
    public void onLauncherReady() {
    }

    @Override
    public void onItemsAdded(List list) {
    }

    @Override
    public void onHomeIntent() {
    }

    @Override
    public Intent getSettingsIntent() {
        // Null means the adapter offers no settings intent, matching hasSettingsPage returning
        // false.
        return null;
    }

    @Override
    public void onWorkspaceLoaded() {
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    public boolean hasCustomPage() {
        // Together with isCustomPageVisible false, getCustomPageCount 0 and getCustomView null,
        // this describes a launcher with no custom page.
        return false;
    }

    @Override
    public boolean isCustomPageVisible() {
        return false;
    }

    @Override
    public void onAllAppsShown() {
    }

    @Override
    public int getCustomPageCount() {
        return 0;
    }

    @Override
    public void onAllAppsHidden() {
    }

    @Override
    public boolean handleBackPressed() {
        // False means these callbacks never report a back press as handled.
        return false;
    }

    @Override
    public boolean hasSettingsPage() {
        return false;
    }

    @Override
    public void onInteractionBegin() {
    }

    @Override
    public boolean startSearch(String initialQuery, boolean selectQuery, Bundle bundle, Rect rect) {
        // All search arguments are ignored, and false reports that no search was started,
        // consistent with isSearchEnabled returning false.
        return false;
    }

    @Override
    public void onInteractionEnd() {
    }

    @Override
    public void onViewStateChanged(View view, int i) {
    }

    @Override
    public IconCache getIconCache() {
        // This is the only body here that is neither empty nor a constant. The icon cache lookup
        // goes to LauncherCallbacksDefaults with this adapter as its argument, so subclasses get
        // that default without overriding.
        return LauncherCallbacksDefaults.getIconCache(this);
    }

    @Override
    public void onPageSwitchStarted() {
    }

    @Override
    public void onPageSwitchFinished() {
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public void onItemsBound(ArrayList arrayList) {
    }

    @Override
    public void onItemClicked(View view, Object item) {
    }

    @Override
    public void onBindingStarted() {
    }

    @Override
    public void onBindingFinished() {
    }

    @Override
    public void onItemRemoved(Object item) {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onEditModeChanged(boolean enabled) {
    }

    @Override
    public void onAppsUpdated(List list) {
    }

    @Override
    public int getSearchBarHeight() {
        // Zero height matches shouldShowSearchBar returning false.
        return 0;
    }

    @Override
    public boolean shouldHideStatusBar() {
        return false;
    }

    @Override
    public boolean isWorkspaceLocked() {
        return false;
    }

    @Override
    public void onThemeChanged() {
    }

    @Override
    public boolean hasIntroScreen() {
        return false;
    }

    @Override
    public boolean launchItem(View view, Intent intent, Object tag) {
        // False reports that these callbacks did not launch the item; the view, intent and tag are
        // left untouched.
        return false;
    }

    @Override
    public boolean shouldShowSearchBar() {
        return false;
    }

    @Override
    public boolean overridesWallpaper() {
        return false;
    }

    @Override
    public void onWallpaperChanged() {
    }

    /**
     * Nothing is written to the writer, so a dump through this adapter adds no lines.
     */
    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onClickAddWidgetButton(View view) {
    }

    @Override
    public void onClickAllAppsButton(View view) {
    }

    @Override
    public void onClickAppShortcut(View view) {
    }

    @Override
    public void onClickCallback(View view) {
    }

    @Override
    public void onClickFolderIcon(View view) {
    }

    @Override
    public void onClickSettingsButton(View view) {
    }

    @Override
    public void onClickWallpaperPicker(View view) {
    }

    /**
     * The Activity-style lifecycle hooks from here on have empty bodies, so an override loses no
     * behavior by skipping the super call.
     */
    @Override
    public void onCreate(Bundle bundle) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDragStarted(View view) {
    }

    @Override
    public void onLongClickCallback(View view) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onPostCreate(Bundle bundle) {
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns false without touching the menu.
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
