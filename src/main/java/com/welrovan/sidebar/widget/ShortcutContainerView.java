/*
 * Builds the sidebar's shortcut box: the constructor inflates its layout into this container,
 * finds the inner FrameLayout and adds one QuickSettingsPanel to it, which getChortcutChildFirst
 * hands out. Inflation has to come before setupChild because the panel is added to the FrameLayout
 * found in that layout, and onInit calls release on that same panel.
 */
package com.welrovan.sidebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.ArrayList;

import sidebar.IdRes;
import sidebar.LayoutRes;

import sidebar.controls.QuickSettingsPanel;

/*** * 侧边栏收纳盒*/
public class ShortcutContainerView extends BaseContainer {
    // 控制收纳图标
    QuickSettingsPanel childView;

    // 页面所有View的容器
    private FrameLayout container;

    private ArrayList items;

    private Context context;

    public ShortcutContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.sidebarShortcutContainer, this);

        container = (FrameLayout) findViewById(IdRes.shortcutContainer);

        setupChild();
    }

    /**
     * Runs once from initView; the list is created empty and cleared, and the new panel is
     * attached to container, so container must already be set.
     */
    private void setupChild() {
        if (items == null) {
            items = new ArrayList();
        }

        items.clear();
        childView = new QuickSettingsPanel(context);
        container.addView(childView);
    }

    @Override
    public void onInit() {
        childView.release();
    }

    public QuickSettingsPanel getChortcutChildFirst() {
        return childView;
    }
}
