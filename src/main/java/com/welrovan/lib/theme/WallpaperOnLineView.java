/*
 * Shows a grid of online wallpapers, parsed by PathConfig from config strings into one shared list
 * that a GalleryAdapter renders. The static flags choose which extra sources are added; the
 * fallback source, also used on fold devices, replaces the default config rather than adding to
 * it. onCreate loads the data and attaches the adapter, onRefresh reloads in place, and a click
 * sends the tapped cell's tag to the cropper unless launchPrimeIfLocked takes over.
 */
package com.welrovan.lib.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;

import app.binding.LoadingGridBinding;

import com.midelor.util.CollectionUtils;
import com.midelor.util.FoldingFeatureHelper;

import app.iconpack.PathConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.gallery2.GalleryAdapter;
import model.PhotoItem;
import com.velmero.launcher.R;

public class WallpaperOnLineView extends TabView implements AdapterView.OnItemClickListener {
    /**
     * Public switches read on every reload by addDataFromConfig; changing them affects only the
     * next reload.
     */
    public static boolean useFallbackSource = false;
    public static boolean useFirstSource = false;
    public static boolean useSecondSource = false;
    public static boolean useThirdSource = false;
    private GalleryAdapter adapter;
    private LoadingGridBinding binding;
    /**
     * The adapter is given this same list object, so clearing and refilling it changes what the
     * grid shows once it is notified.
     */
    private final List wallpapers = new ArrayList();
    private Context context;
    /**
     * Starts true; onStart clears it, so onPause reloads only if no onStart ran before it.
     */
    private boolean needsReload = true;

    public WallpaperOnLineView(Context context) {
        this(context, null);
    }

    /**
     * An empty default config stops everything, even when other sources are on. The first, second
     * and third sources are appended in that order, then either the fallback list or the default
     * list, never both; e.g. with useFirstSource on a normal phone, first-source items come before
     * default items.
     */
    private void addDataFromConfig() {
        String defaultConfig = PathConfig.getDefaultConfig(context);
        new StringBuilder().append("addDataFromConfig: ").append(defaultConfig);
        if (TextUtils.isEmpty(defaultConfig)) {
            return;
        }
        if (useFirstSource) {
            String config = PathConfig.getFirstConfig();
            if (!TextUtils.isEmpty(config)) {
                List parsed = PathConfig.parseWallpapers(config);
                wallpapers.addAll(parsed);
            }
        }
        if (useSecondSource) {
            String config = PathConfig.getSecondConfig();
            if (!TextUtils.isEmpty(config)) {
                List parsed = PathConfig.parseWallpapers(config);
                wallpapers.addAll(parsed);
            }
        }
        if (useThirdSource) {
            String config = PathConfig.getThirdConfig();
            if (!TextUtils.isEmpty(config)) {
                List parsed = PathConfig.parseWallpapers(config);
                wallpapers.addAll(parsed);
            }
        }
        if (useFallbackSource || FoldingFeatureHelper.Companion.isFoldDevice() || FoldingFeatureHelper.Companion.isFlatFold()) {
            String config = PathConfig.getFallbackConfig();
            if (!TextUtils.isEmpty(config)) {
                List parsed = PathConfig.parseWallpapers(config);
                wallpapers.addAll(parsed);
            }
            // The progress bar stays visible while the list is empty, including when every config
            // parsed to nothing.
            binding.progressBar.setVisibility(CollectionUtils.isEmpty(wallpapers) ? View.VISIBLE : View.GONE);
            return;
        }
        List defaultWallpapers = PathConfig.parseWallpapers(defaultConfig);
        wallpapers.addAll(defaultWallpapers);
        binding.progressBar.setVisibility(CollectionUtils.isEmpty(wallpapers) ? View.VISIBLE : View.GONE);
    }

    private void inflateBinding() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.wallpaper_online_activity, this, true);
        binding.gridView.setOnItemClickListener(this);
    }

    /**
     * Releases the previous adapter before building a new one over the same list, so reloads in
     * onPause leave only one adapter in use.
     */
    private void setupAdapter() {
        if (adapter != null) {
            adapter.release();
        }
        adapter = new GalleryAdapter(context, wallpapers);
        binding.gridView.setAdapter(adapter);
    }

    private void reloadData() {
        wallpapers.clear();
        addDataFromConfig();
    }

    /**
     * Does nothing before setupAdapter has run.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The grid shows the list from the start; reloadData fills it and refreshAdapter redraws.
        reloadData();
        setupAdapter();
    }

    @Override
    public void onStart() {
        super.onStart();
        needsReload = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rebuilds both data and adapter, then clears the flag so later pauses skip this.
        if (needsReload) {
            reloadData();
            setupAdapter();
            needsReload = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh(boolean force) {
        // Reloads into the existing list and notifies the current adapter instead of replacing it.
        super.onRefresh(force);
        reloadData();
        refreshAdapter();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Intent intent = new Intent(getContext(), WallpaperCropperActivity.class);
        // The cell's tag becomes the wallpaper_data extra; a tag that is not Serializable throws
        // ClassCastException here.
        Serializable serializable = (Serializable) view.getTag();
        // Prime-tagged wallpapers stay locked: the prime screen opens instead of the cropper.
        if (serializable instanceof PhotoItem && getContext() instanceof Activity
                && KKStoreTabHostActivity.launchPrimeIfLocked((Activity) getContext(), ((PhotoItem) serializable).prime)) {
            return;
        }
        intent.putExtra("wallpaper_data", serializable);
        // Requires the view's context to be an Activity; the result comes back with request code
        // 1.
        Activity activity = (Activity) getContext();
        activity.startActivityForResult(intent, 1);
    }

    public WallpaperOnLineView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public WallpaperOnLineView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        // Inflating in the constructor makes binding exist before onCreate calls
        // addDataFromConfig, which sets the progress bar.
        inflateBinding();
    }

}
