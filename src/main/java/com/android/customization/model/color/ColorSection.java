/*
 * Shows the colour options as a four-column grid of tiles and applies the one that is tapped.
 * createSectionView builds the grid and asks ColorOptionsProvider for options seeded with the
 * current wallpaper colours; the loaded list replaces options and the grid is redrawn. A tap goes
 * through apply, which writes the option into the WallpaperColorOption store. On success every
 * tile is rebound, so the selected mark follows isActive against the store, and the host is told
 * that an option was applied.
 */
package com.android.customization.model.color;

import android.app.Activity;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.customization.picker.color.ColorSectionView;
import com.android.wallpaper.model.WallpaperSection;
import com.android.wallpaper.util.WallpaperColorWrap;
import com.velmero.launcher.R;

import java.util.ArrayList;
import java.util.List;

import app.purchase.FeatureGate;
import base.OptionsManager;
import iconpack.IconPackController;
import picker.ColorProvider;
import picker.SectionHost;

/**
 * The picker's colour section: the colour options (the colour bundles and the options made from
 * the wallpaper's colours) as tiles; a tap applies one (prime ones only for premium users), the
 * launcher then draws its icons in its colours.
 */
public class ColorSection implements WallpaperSection {
    private final Activity activity;
    private final ColorProvider colorProvider;
    private final SectionHost sectionHost;
    private final LifecycleOwner owner;
    /**
     * Created with the activity, and this class never calls setPreview on it, so an apply writes
     * the live key and sends the theme broadcast.
     */
    private final WallpaperColorOption store;
    /**
     * Filled only by the load callback, which clears it first, so a repeated load replaces the
     * list rather than adding to it; the adapter reads positions straight from it.
     */
    private final List<ColorOption> options = new ArrayList<>();
    /**
     * Set by createSectionView; apply only runs from tiles that this adapter bound, so the field
     * is set by then.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public ColorSection(Activity activity, ColorProvider colorProvider, SectionHost sectionHost,
                        LifecycleOwner owner, Bundle savedInstanceState) {
        this.activity = activity;
        this.colorProvider = colorProvider;
        this.sectionHost = sectionHost;
        this.owner = owner;
        this.store = new WallpaperColorOption(activity);
    }

    @Override
    public boolean isEnabled(Context context) {
        return true;
    }

    /** The picker's wallpaper colours, else the home wallpaper's. */
    private WallpaperColorWrap wallpaperColors() {
        WallpaperColorWrap colors = colorProvider.getWallpaperColors().getValue();
        if (colors == null) {
            WallpaperColors system = null;
            try {
                system = WallpaperManager.getInstance(activity).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
            } catch (RuntimeException e) {
                // no wallpaper service
            }
            // Stays null when neither source has colours, and createSectionView passes that null
            // on to the options provider unchanged.
            colors = system != null ? WallpaperColorWrap.fromWallpaperColors(system) : null;
        }
        return colors;
    }

    @Override
    public ColorSectionView createSectionView(Context context) {
        ColorSectionView view = (ColorSectionView) LayoutInflater.from(context).inflate(R.layout.color_section, null);
        RecyclerView list = view.findViewById(R.id.color_options);
        list.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // The layout id doubles as the view type, so options with different layouts get
                // separate holders and onCreateViewHolder can inflate the type directly.
                return options.get(position).getLayoutResId();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layout) {
                // An empty anonymous holder is enough, because all binding goes through the option
                // itself in onBindViewHolder.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ColorOption option = options.get(position);
                option.bindThumbnailTile(holder.itemView);
                holder.itemView.setTag(option);
                // Selection is recomputed from the store on each bind, which is why a successful
                // apply only needs to redraw the whole grid.
                holder.itemView.setSelected(option.isActive(store));
                holder.itemView.setOnClickListener(v -> apply(option));
            }

            @Override
            public int getItemCount() {
                return options.size();
            }
        };
        list.setAdapter(adapter);
        // Until onLoaded runs, options is empty and the grid shows no tiles.
        new ColorOptionsProvider(context, context.getPackageName()).onColorSelected(new OptionsManager.LoadCallback() {
            @Override
            public void onLoaded(List<? extends ColorOption> loaded) {
                options.clear();
                options.addAll(loaded);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable) {
            }
        }, false, wallpaperColors(), null);
        return view;
    }

    private void apply(ColorOption option) {
        // A prime option behind a locked gate returns before anything is stored, so the tap does
        // nothing and the selection stays as it was.
        if (option.isPrimeOption() && FeatureGate.isLocked(activity, false)) {
            return;
        }
        store.apply(option, new IconPackController.ApplyCallback() {
            @Override
            public void onSuccess() {
                // Rebinding every tile lets both the old option and the new one pick up their
                // selected state from the store.
                adapter.notifyDataSetChanged();
                sectionHost.getOptionApplied().setValue(true);
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void release() {
    }
}
