package com.midelor;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The hooks the launcher activity offers the views it hosts (the drawer, the bars) and the
 * extensions that follow its life cycle. com.velmero.launcher.LauncherCallbacksAdapter answers
 * every one with nothing.
 */
public interface LauncherCallbacks {

    void onLauncherReady();

    void onItemsAdded(List list);

    void onHomeIntent();

    Intent getSettingsIntent();

    void onWorkspaceLoaded();

    boolean isSearchEnabled();

    boolean hasCustomPage();

    boolean isCustomPageVisible();

    void onAllAppsShown();

    int getCustomPageCount();

    void onAllAppsHidden();

    boolean handleBackPressed();

    boolean hasSettingsPage();

    void onInteractionBegin();

    boolean startSearch(String str, boolean selectQuery, Bundle bundle, Rect rect);

    void onInteractionEnd();

    void onViewStateChanged(View view, int i);

    /** The icons of the apps the views show. */
    IconCache getIconCache();

    void onPageSwitchStarted();

    void onPageSwitchFinished();

    View getCustomView();

    void onItemsBound(ArrayList arrayList);

    void onItemClicked(View view, Object obj);

    void onBindingStarted();

    void onBindingFinished();

    void onItemRemoved(Object obj);

    void onVisibilityChanged(boolean visible);

    void onEditModeChanged(boolean enabled);

    void onAppsUpdated(List list);

    int getSearchBarHeight();

    boolean shouldHideStatusBar();

    boolean isWorkspaceLocked();

    void onThemeChanged();

    boolean hasIntroScreen();

    boolean launchItem(View view, Intent intent, Object tag);

    boolean shouldShowSearchBar();

    boolean overridesWallpaper();

    void onWallpaperChanged();

    void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onClickAddWidgetButton(View view);

    void onClickAllAppsButton(View view);

    void onClickAppShortcut(View view);

    void onClickCallback(View view);

    void onClickFolderIcon(View view);

    void onClickSettingsButton(View view);

    void onClickWallpaperPicker(View view);

    void onCreate(Bundle bundle);

    void onDestroy();

    void onDragStarted(View view);

    void onLongClickCallback(View view);

    void onNewIntent(Intent intent);

    void onPause();

    void onPostCreate(Bundle bundle);

    boolean onPrepareOptionsMenu(Menu menu);

    void onResume();

    void onSaveInstanceState(Bundle bundle);

    void onStart();

    void onStop();

    void onTrimMemory(int level);

    void onWindowFocusChanged(boolean hasFocus);

    // What the drawer asks of the home screen.

    /** Starts the app the view stands for; false when it can't be started. */
    boolean startActivitySafely(View view, Intent intent, Object tag);

    /** Starts dragging the drawer icon onto the home screen. */
    void startDrag(View view);

    int getWallpaperWidth();

    int getWallpaperHeight();

    /** Whether the user bought the ad-free (premium) edition: the drawer then shows no promotions. */
    boolean isAdFree();

    void onAppsCustomizeCreated();

    void onEditModeEntered();

    void onEditModeExited();

    void onShowSelected(List<AppInfo> apps);

    void onSelectionChanged(List<AppInfo> apps);

    void onSortMenuOpened();

    void onSortByTitle();

    void onSortByRecent();

    void onSwipeStart(boolean up);

    void onClearButtonClicked();

    void onTopFabClicked();

    void onSecondaryFabClicked();

    void openDrawerSettings();

    void openHiddenApps();
}
