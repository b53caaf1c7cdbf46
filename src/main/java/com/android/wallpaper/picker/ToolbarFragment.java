/*
 * Base fragment for picker pages that own a toolbar. The host activity must implement ToolbarHost,
 * and onAttach casts the context to it. A subclass calls setupToolbar after its view is inflated;
 * that call stores the toolbar, colors it and the status bar, applies a title taken from the
 * arguments or a default, and adds a back arrow only when both the fragment and the host allow
 * one. The same two flags decide whether the bottom action bar hides its own back button.
 */
package com.android.wallpaper.picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import ui.LauncherCallbacks2;

import com.android.wallpaper.widget.BottomActionBar;

import palette.ThemeColors;

import app.res2.BoolIds;
import app.res2.DrawableIds;
import app.res2.StringIds;
import app.res2.ViewIds;

public abstract class ToolbarFragment extends LauncherCallbacks2 implements Toolbar.OnMenuItemClickListener {

    private ToolbarHost host;
    private boolean showBackButton;
    protected Toolbar toolbar;
    private TextView titleView;

    public interface ToolbarHost {
        void navigateBack();

        boolean showsBackButton();
    }

    private void setupNavigation() {
        // mutate() gives this drawable its own state, so tinting it does not recolor other users
        // of the same arrow resource; auto-mirroring flips it for right-to-left layouts.
        Drawable drawable = getResources().getDrawable(DrawableIds.icArrowBack, null).mutate();
        drawable.setAutoMirrored(true);
        drawable.setTint(ThemeColors.getAttrColor(getActivity(), android.R.attr.textColorPrimary));
        this.toolbar.setNavigationIcon(drawable);
        this.toolbar.setNavigationContentDescription(StringIds.backButtonDescription);
        this.toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
    }

    private void onNavigationClick(View view) {
        this.host.navigateBack();
    }

    /**
     * Needs setupToolbar to have run first, since toolbar is null until then.
     */
    public void setMenuResource(int i) {
        this.toolbar.inflateMenu(i);
        this.toolbar.setOnMenuItemClickListener(this);
    }

    protected void setMenuActionListener(int i, View.OnClickListener onClickListener) {
        // The menu item with this id must exist and have an action view, or this throws a
        // NullPointerException.
        this.toolbar.getMenu().findItem(i).getActionView().setOnClickListener(onClickListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement ToolbarHost.
        this.host = (ToolbarHost) context;
    }

    @Override
    protected void configureBottomBar(BottomActionBar bottomActionBar) {
        // The bottom bar's back button is GONE exactly when the toolbar shows its own back arrow
        // (both flags true), so only one back control appears; otherwise it is VISIBLE.
        bottomActionBar.setBackButtonVisibility(this.showBackButton && this.host.showsBackButton() ? View.GONE : View.VISIBLE);
        super.configureBottomBar(bottomActionBar);
    }

    protected String getCustomTitle() {
        return null;
    }

    public CharSequence getDefaultTitle() {
        return null;
    }

    /**
     * The returned resource id is used in setupToolbar as the toolbar background and as the status
     * bar color.
     */
    protected int getToolbarColor() {
        return BoolIds.toolbarBackground;
    }

    protected int getToolbarId() {
        return ViewIds.toolbar;
    }

    protected void setToolbarTitle(CharSequence charSequence) {
        Toolbar toolbar = this.toolbar;
        if (toolbar == null) {
            return;
        }
        // When the layout has a custom title view, the toolbar's built-in title is cleared so the
        // text is not shown twice.
        if (this.titleView != null) {
            toolbar.setTitle((CharSequence) null);
            this.titleView.setText(charSequence);
        } else {
            toolbar.setTitle(charSequence);
        }
        if (getActivity() != null) {
            String customTitle = getCustomTitle();
            // The window title prefers a non-empty custom title and otherwise uses the given text.
            getActivity().setTitle(!TextUtils.isEmpty(customTitle) ? customTitle : charSequence);
        }
    }

    protected void setupToolbar(View view, boolean showBackButton) {
        this.showBackButton = showBackButton;
        Toolbar toolbar = (Toolbar) view.findViewById(getToolbarId());
        this.toolbar = toolbar;
        this.titleView = (TextView) toolbar.findViewById(ViewIds.customToolbarTitle);
        this.toolbar.setBackgroundResource(getToolbarColor());
        getActivity().getWindow().setStatusBarColor(getActivity().getResources().getColor(getToolbarColor()));
        
        // Obtain the title from the arguments or default
        CharSequence charSequence = null;
        if (getArguments() != null) {
            // The default title is used both when there are no arguments and when the arguments
            // lack the title key.
            charSequence = getArguments().getCharSequence("ToolbarFragment.title", getDefaultTitle());
        } else {
            charSequence = getDefaultTitle();
        }
        
        // A null or empty title leaves the toolbar title untouched.
        if (!TextUtils.isEmpty(charSequence)) {
            setToolbarTitle(charSequence);
        }
        
        if (showBackButton && this.host.showsBackButton()) {
            setupNavigation();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }
}
