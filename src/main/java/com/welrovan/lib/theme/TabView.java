package com.welrovan.lib.theme;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One page of the theme store's pager (online themes, installed themes, icon packs, wallpapers).
 * ThemeFragment drives it with onCreate, onPause, onStop and onDestroy, asks it to reload with
 * refresh, and tells it which theme package is applied with setApply.
 */
public class TabView extends FrameLayout {
    /** The package of the theme that is applied now; null when none was given. */
    protected String appliedThemePackage;

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    /**
     * The host stopped (MineColorThemeActivity and ThemeFragment pass it on); nothing to do by
     * default.
     */
    public void onStop() {
    }

    public void onDestroy() {
    }

    /** Reloads the page's content; force also reloads what is cached. */
    public void refresh(boolean force) {
        onRefresh(force);
    }

    public void onRefresh(boolean force) {
    }

    public void setApply(String packageName) {
        this.appliedThemePackage = packageName;
    }
}
