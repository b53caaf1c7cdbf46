/*
 * Builds the decoration tiles from the shared OptionsSource list and saves each tap as the whole
 * applied set. createView reads the applied decorations, observes OptionsSource, and starts the
 * art load, whose results are posted back to that LiveData. Each change reaches onChanged, which
 * rebuilds options and then the tiles. apply sends at most one decoration to DecoratorManager, and
 * only on success does it update applied and the tiles' selected marks. release removes the
 * observer that createView added.
 */
package com.android.customization.model.decorator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.android.customization.picker.decorator.DecoratorSectionView;
import com.android.wallpaper.model.WallpaperSection;
import com.lib.request.NodeBean;
import com.lib.request.Request;
import com.velmero.launcher.R;

import java.util.ArrayList;
import java.util.List;

import iconpack.IconPackController;
import picker.LifecycleHelper;
import picker.OptionsSource;
import picker.SectionHost;

/**
 * The customization picker's decoration section. It loads the icon art of the resource server
 * into OptionsSource (the icon back section lists the back plates of the same list) and shows the
 * decorations (art tagged "decoration"), one tile per picture; a tap applies that decoration on
 * every icon at once, a tap on the applied one takes it off.
 */
public class DecoratorSection implements WallpaperSection, Observer<ArrayList<NodeBean>> {
    /**
     * onChanged skips every node whose tag differs from this value.
     */
    static final String DECORATION_TAG = "decoration";

    private final Activity activity;
    private final DecoratorManager manager;
    private final SectionHost sectionHost;
    private final OptionsSource optionsSource;
    private final LifecycleOwner owner;
    private final ArrayList<IconDecOption> options = new ArrayList<>();
    /**
     * Replaced by the stored list on each createView and by the saved list after each successful
     * apply; tile selection is checked against it.
     */
    private ArrayList<IconDecOption> applied = new ArrayList<>();
    private DecoratorSectionView sectionView;
    /**
     * The row of tiles, set in createView; bindTiles refills it and apply updates its children.
     */
    private LinearLayout list;

    public DecoratorSection(Activity activity, DecoratorManager manager, SectionHost sectionHost,
                            OptionsSource optionsSource, LifecycleOwner owner) {
        this.activity = activity;
        this.manager = manager;
        this.sectionHost = sectionHost;
        this.optionsSource = optionsSource;
        this.owner = owner;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public DecoratorSectionView createView(Context context) {
        sectionView = (DecoratorSectionView) LayoutInflater.from(context).inflate(R.layout.section_icon_decoration, null);
        list = sectionView.findViewById(R.id.icon_decoration_list);
        // Read before observing, so applied is ready whenever the first onChanged builds tiles.
        applied = manager.getOptions();
        // Bound to the owner's lifecycle, so onChanged only runs while that owner is active and
        // stops when it is destroyed.
        optionsSource.getOptions().observe(owner, this);
        manager.loadIconArt(new IconPackController.LoadCallback() {
            @Override
            public void onSuccess(List nodes) {
                // the stored list comes on this thread, the server's on the request's
                optionsSource.getOptions().postValue(new ArrayList<NodeBean>(nodes));
            }

            @Override
            public void onError(Throwable throwable) {
                LifecycleHelper.onError(this, throwable);
            }
        });
        return sectionView;
    }

    /** One option per picture of each decoration node, its index naming the picture. */
    @Override
    public void onChanged(ArrayList<NodeBean> nodes) {
        options.clear();
        if (nodes != null) {
            for (NodeBean node : nodes) {
                IconMarkBean bean = (IconMarkBean) node.getResources();
                if (!TextUtils.equals(bean.tag, DECORATION_TAG)) {
                    continue;
                }
                // The node's preview is copied onto the bean, so every option made from it carries
                // the preview address that bindTiles passes on.
                bean.previewUrl = node.getPreview();
                // A node with three pictures gives three options with index 0, 1 and 2, all
                // sharing the same bean.
                for (int i = 0; i < bean.data.length; i++) {
                    IconDecOption option = new IconDecOption(node.getName(), bean);
                    option.index = i;
                    options.add(option);
                }
            }
        }
        bindTiles();
    }

    private void bindTiles() {
        // Old tiles are dropped first, so each change redraws the list from scratch.
        list.removeAllViews();
        // 56 dp in pixels: at density 2.0 that is 112 px, with a margin of 112 / 8 = 14 px.
        int size = (int) (56 * activity.getResources().getDisplayMetrics().density);
        int margin = size / 8;
        for (IconDecOption option : options) {
            ImageView tile = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            list.addView(tile, params);
            tile.setPadding(margin, margin, margin, margin);
            tile.setBackgroundResource(R.drawable.icon_select_bg);
            tile.setTag(option);
            tile.setSelected(applied.contains(option));
            Request.Companion.setPreview(activity, tile, option.iconMarkBean.data[option.index],
                    option.iconMarkBean.previewUrl, 0, null);
            tile.setOnClickListener(v -> apply(option));
        }
    }

    private void apply(IconDecOption option) {
        ArrayList<IconDecOption> chosen = new ArrayList<>();
        // Tapping a decoration that is not applied saves just that one and replaces any other;
        // tapping the applied one saves an empty list, which takes it off.
        if (!applied.contains(option)) {
            chosen.add(option);
        }
        manager.saveOptions(chosen, new IconPackController.ApplyCallback() {
            @Override
            public void onSuccess() {
                // applied changes only after the store accepts the list, so a failed save leaves
                // applied and the tiles as they were.
                applied = chosen;
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Each tile's tag holds its option, so the marks are reset in place without
                    // rebuilding the tiles.
                    list.getChildAt(i).setSelected(applied.contains(list.getChildAt(i).getTag()));
                }
                sectionHost.getOptionApplied().setValue(true);
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LifecycleHelper.saveState(this, outState);
    }

    @Override
    public void release() {
        optionsSource.getOptions().removeObserver(this);
        LifecycleHelper.release(this);
    }
}
