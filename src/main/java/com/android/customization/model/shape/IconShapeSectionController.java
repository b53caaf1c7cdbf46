/*
 * Builds the icon-shape picker section: a paged grid of shape check boxes and, when a resource
 * enables it, icon-stroke controls; every change is written back through the shape and stroke
 * managers. getView must run first, because it reads the resources, fills shapeOptions for the
 * device variant and restores selectedShapes from the default shared preferences. It then wires
 * the pager, the per-page grid adapters and the page indicator dots. Each page's ShapeAdapter
 * reads a slice of the shared shapeOptions and edits the shared selectedShapes, and each toggle
 * ends in applySelectedShapes. On the stroke side, loadStrokeOption parses saved JSON into
 * strokeOption and a tile index, then a switch or the tile adapter edits that same object and
 * saveStrokeOption persists it. On success, both save paths post the themed-icon enabled flag to
 * the host's setting on the UI thread.
 */
package com.android.customization.model.shape;

import picker.LifecycleHelper;
import picker.SectionHost;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.databinding4.CheckBoxBinding;
import app.databinding4.ThreeViewBinding;
import app.res2.BoolIds;
import app.res2.ColorIds;
import app.res2.DimenIds;
import app.res2.DrawableIds;
import app.res2.IntegerIds;
import app.res2.LayoutIds;
import app.res2.StringIds;
import app.res2.ViewIds;
import app.privabex.ThemedIconManager;
import app.wallpaper.ThemedIconPrefsImpl;

import injection.ServiceLocator;

import com.android.customization.model.stroke.IconStrokeManager;
import com.android.customization.model.stroke.IconStrokeOption;
import com.android.customization.picker.shape.IconShapeSectionView;
import com.android.wallpaper.model.WallpaperSection;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.google.gson.Gson;

import iconpack.IconPackController;

import java.util.ArrayList;

import device.DeviceVariant;

/**
 * Implements the host's section contract: the host calls getView to build the UI, and the
 * lifecycle callbacks are handed on to LifecycleHelper.
 */
public class IconShapeSectionController implements WallpaperSection {
    /**
     * Shape manager that is put into preview state in getView and receives every saved selection.
     */
    IconShapeManager model;
    /**
     * Host whose setting receives the themed-icon enabled flag after a successful save; both save
     * callbacks skip that step when it is null.
     */
    SectionHost settings;
    private ViewPager2 shapePager;
    private IconShapeSectionView sectionView;
    /**
     * Shape choices, rebuilt on each getView call; index 0 is always the Default option with key
     * "none", and the title count relies on that.
     */
    ArrayList<IconShapeOption> shapeOptions = new ArrayList<>();
    /**
     * Grid size per page; rows is replaced from a resource in getView while columns stays 4, so a
     * page holds rows times 4 options, which is 8 with the defaults.
     */
    private int rows = 2;
    private int columns = 4;
    /**
     * Options currently chosen, shared by every page adapter and holding the same instances as
     * shapeOptions, so it is refilled whenever shapeOptions is rebuilt.
     */
    private final ArrayList<IconShapeOption> selectedShapes = new ArrayList<>();
    /**
     * Upper bound on selectedShapes, replaced from a resource in getView; a value of 1 makes every
     * check replace the selection instead of adding to it.
     */
    private int maxSelection = 4;

    /**
     * Kept so a page's check listener can refresh all pages after the selection is replaced.
     */
    private RecyclerView.Adapter pagerAdapter;
    private boolean strokeEnabled = false;
    private RecyclerView strokeOptionList;

    /**
     * Stroke settings edited in place by the switch or the option tiles and passed whole to the
     * stroke manager on each save.
     */
    private IconStrokeOption strokeOption = new IconStrokeOption();
    private View strokeSection;
    private SwitchCompat strokeSwitch;
    private TextView titleView;

    /**
     * Position of the highlighted stroke tile; what each position means depends on which tile
     * order the adapter uses for the current package name.
     */
    private int selectedStrokeIndex = 0;

    /**
     * Only stores the collaborators; no view exists until getView runs, and both save helpers
     * depend on views it creates.
     */
    public IconShapeSectionController(IconShapeManager model, SectionHost settings) {
        this.model = model;
        this.settings = settings;
    }

    @Override
    public boolean isAvailable(Context context) {
        // No check on the context, so the section is offered on every device.
        return true;
    }

    @Override
    public void onResume() {
        LifecycleHelper.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle into) {
        LifecycleHelper.saveState(this, into);
    }

    @Override
    public IconShapeSectionView getView(Context context) {
        // Read first because the title text set just below depends on it.
        maxSelection = context.getResources().getInteger(IntegerIds.maxSelectedShapes);
        sectionView = (IconShapeSectionView) LayoutInflater.from(context).inflate(LayoutIds.iconShapeSection, null);
        strokeSection = sectionView.findViewById(ViewIds.strokeSection);
        strokeSwitch = (SwitchCompat) sectionView.findViewById(ViewIds.strokeSwitch);
        // Decides whether loadStrokeOption runs at all; with the flag off the stroke views keep
        // their inflated state and strokeOptionList stays null.
        strokeEnabled = context.getResources().getBoolean(BoolIds.iconStrokeEnabled);

        // The title may be absent from the layout, so every title update is guarded by a null
        // check.
        titleView = sectionView.findViewById(ViewIds.shapeTitle);
        if(titleView != null){
            if (maxSelection == 1) {
                titleView.setText("Icon shape");
            } else {
                // At this point selectedShapes still holds whatever an earlier getView call left
                // in it; the text is replaced once the stored selection has been restored below.
                titleView.setText(context.getResources().getString(StringIds.selectedShapeCount, selectedShapes.size(), maxSelection));
            }
        }

        if (strokeEnabled){
            strokeSection.setVisibility(View.VISIBLE);
            TextView autoFitView = (TextView) sectionView.findViewById(ViewIds.strokeTitle);
            // Switch mode shows only an on/off switch in place of the stroke title; otherwise the
            // title stays and loadStrokeOption builds the tile list.
            if(context.getResources().getBoolean(BoolIds.strokeSwitchMode)){
                autoFitView.setVisibility(View.GONE);
                strokeSwitch.setVisibility(View.VISIBLE);
            }else{
                autoFitView.setVisibility(View.VISIBLE);
                strokeSwitch.setVisibility(View.GONE);
            }

            loadStrokeOption(context);
        }

        // Read before the options are built because the page count and every page's slot count are
        // derived from it.
        rows = context.getResources().getInteger(IntegerIds.shapeRows);
        int variant = DeviceVariant.getVariant(context);
        Resources resources = context.getResources();
        // Both lists are cleared so that repeated getView calls do not stack duplicates and old
        // selections cannot point at options that are no longer in shapeOptions.
        shapeOptions.clear();
        selectedShapes.clear();
        // These seven options start every variant except 3, which clears them and builds its own
        // list.
        shapeOptions.add(new IconShapeOption("Default", DrawableIds.shapeDefault, "none"));
        shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeSquircle), DrawableIds.shapeSquircle, "squircle"));
        shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeRoundSquare), DrawableIds.shapeRoundSquare, "round_square"));
        shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeSquareSmallCorner), DrawableIds.shapeSquareSmallCorner, "square_small_corner"));
        shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeCircle), DrawableIds.shapeCircle, "circle"));



        shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeHeart), DrawableIds.shapeHeart, "heart"));

        shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeTeardrop), DrawableIds.shapeTeardrop, "teardrop"));

        // Variant 1 adds 25 options, 32 in all, which fills exactly 4 pages of 8 with the default
        // grid; variant 2 adds 21 for 28; variant 3 rebuilds to 21; any other variant keeps the 7
        // shared options on a single page.
        if (1 == variant) {
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeHexagon), DrawableIds.shapeHexagon, "hexagon"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape4), DrawableIds.shape4, "shape4"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeAmber), DrawableIds.shapeAmber, "amber"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeStamp), DrawableIds.shapeStamp, "stamp"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeOctagon), DrawableIds.shapeOctagon, "octagon"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeLemon), DrawableIds.shapeLemon, "lemon"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeHive), DrawableIds.shapeHive, "hive"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeRoundPentagon), DrawableIds.shapeRoundPentagon, "round_pentagon"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeRoundRectangle), DrawableIds.shapeRoundRectangle, "round_rectangle"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeSquare), DrawableIds.shapeSquare, "square"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeStar), DrawableIds.shapeStar, "star"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape1), DrawableIds.shape1, "shape1"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape2), DrawableIds.shape2, "shape2"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape3), DrawableIds.shape3, "shape3"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape5), DrawableIds.shape5, "shape5"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape6), DrawableIds.shape6, "shape6"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape7), DrawableIds.shape7, "shape7"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape8), DrawableIds.shape8, "shape8"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape9), DrawableIds.shape9, "shape9"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape10), DrawableIds.shape10, "shape10"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape11), DrawableIds.shape11, "shape11"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape12), DrawableIds.shape12, "shape12"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape13), DrawableIds.shape13, "shape13"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape14), DrawableIds.shape14, "shape14"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape15), DrawableIds.shape15, "shape15"));
        } else if (2 == variant) {
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeButterfly), DrawableIds.shapeButterfly, "butterfly"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeCloud), DrawableIds.shapeCloud, "cloud"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeFire), DrawableIds.shapeFire, "fire"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeFriedEgg), DrawableIds.shapeFriedEgg, "fried_egg"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeMilk), DrawableIds.shapeMilk, "milk"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeMango), DrawableIds.shapeMango, "mango"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeSugar), DrawableIds.shapeSugar, "sugar"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeToast), DrawableIds.shapeToast, "toast"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeOctagon), DrawableIds.shapeOctagon, "octagon"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeLemon), DrawableIds.shapeLemon, "lemon"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeHive), DrawableIds.shapeHive, "hive"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeRoundRectangle), DrawableIds.shapeRoundRectangle, "round_rectangle"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeRoundPentagon), DrawableIds.shapeRoundPentagon, "round_pentagon"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape2), DrawableIds.shape2, "shape2"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeSquare), DrawableIds.shapeSquare, "square"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape3), DrawableIds.shape3, "shape3"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape6), DrawableIds.shape6, "shape6"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape5), DrawableIds.shape5, "shape5"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape8), DrawableIds.shape8, "shape8"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape9), DrawableIds.shape9, "shape9"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape7), DrawableIds.shape7, "shape7"));
        } else if (3 == variant) {
            // Clears the shared list so this variant can place square, teardrop and the rest in
            // its own order after the first five.
            shapeOptions.clear();
            shapeOptions.add(new IconShapeOption("Default", DrawableIds.shapeDefault, "none"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeSquircle), DrawableIds.shapeSquircle, "squircle"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeRoundSquare), DrawableIds.shapeRoundSquare, "round_square"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeSquareSmallCorner), DrawableIds.shapeSquareSmallCorner, "square_small_corner"));
            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeCircle), DrawableIds.shapeCircle, "circle"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeSquare), DrawableIds.shapeSquare, "square"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeTeardrop), DrawableIds.shapeTeardrop, "teardrop"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeHexagon), DrawableIds.shapeHexagon, "hexagon"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape4), DrawableIds.shape4, "shape4"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeStamp), DrawableIds.shapeStamp, "stamp"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeLemon), DrawableIds.shapeLemon, "lemon"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeHive), DrawableIds.shapeHive, "hive"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeRoundRectangle), DrawableIds.shapeRoundRectangle, "round_rectangle"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeHeart), DrawableIds.shapeHeart, "heart"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shapeStar), DrawableIds.shapeStar, "star"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape3), DrawableIds.shape3, "shape3"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape5), DrawableIds.shape5, "shape5"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape7), DrawableIds.shape7, "shape7"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape8), DrawableIds.shape8, "shape8"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape12), DrawableIds.shape12, "shape12"));

            shapeOptions.add(new IconShapeOption(resources.getString(StringIds.shape15), DrawableIds.shape15, "shape15"));
        }

        // The pager must be found before the adapter and the page callback are attached further
        // down.
        shapePager = sectionView.findViewById(ViewIds.shapePager);

        // Puts the shape manager into preview state before the selection is restored and the grid
        // is shown.
        model.setPreviewState(true);
        // The stored shape value is matched against whole option keys, so one string can
        // select several options. If it is empty, the internal group value is used as a fallback.
        // If both are empty, nothing is preselected.
        String current = PreferenceManager.getDefaultSharedPreferences(context).getString("theme_icon_shape", "");
        // Each option whose key appears in the stored value as a whole word is added, in
        // shapeOptions order; a stored "circle,heart" selects both the circle and the heart
        // options.
        if(!TextUtils.isEmpty(current)){
            // 当前的icon shape配置
            for (IconShapeOption shapeOption : shapeOptions) {
                if(containsKey(current, shapeOption.shapeString)){
                    selectedShapes.add(shapeOption);
                }
            }
        }else{
            // Uses the same whole-key matching as the branch above, applied to the group value.
            String packId = PreferenceManager.getDefaultSharedPreferences(context).getString("internal_icon_shape_group", "");
            if(!TextUtils.isEmpty(packId)){
               for (IconShapeOption shapeOption : shapeOptions) {
                    if(containsKey(packId, shapeOption.shapeString)){
                        selectedShapes.add(shapeOption);
                    }
                }
            }
        }

        if (titleView != null) {
            if (maxSelection == 1) {
                titleView.setText("Icon shape");
            } else {
                // a lone "Default" selection counts as no selection
                int count = selectedShapes.size();
                // Compared by identity with the first option, so only the Default instance itself
                // yields the zero count.
                if(count == 1 && selectedShapes.get(0) == shapeOptions.get(0)){
                        count = 0;
                }
                titleView.setText(titleView.getContext().getString(StringIds.selectedShapeCount, count, maxSelection));
            }
        }

        // The outer adapter pages the shapes: each page is one RecyclerView that holds a
        // ShapeAdapter showing one slice of shapeOptions.
        pagerAdapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parentView, int viewType) {
                RecyclerView view = (RecyclerView) LayoutInflater.from(context).inflate(LayoutIds.shapePage, parentView, false);
                return new PageViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                bindPage((PageViewHolder) holder, position);
            }

            // A new ShapeAdapter is built on every bind, and its pageIndex tells it which slice of
            // shapeOptions to show; the grid has columns columns.
            public void bindPage(PageViewHolder holder, int position) {
                ShapeAdapter shapeAdapter = new ShapeAdapter(context);
                shapeAdapter.pageIndex = position;
                holder.recyclerView.setAdapter(shapeAdapter);
                GridLayoutManager layoutManager = new GridLayoutManager(context, columns, GridLayoutManager.VERTICAL,false);
                holder.recyclerView.setLayoutManager(layoutManager);
            }

            @Override
            public int getItemCount() {
                // Ceiling division of the option count by the page size: 21 options with 8 per
                // page give 2 full pages plus a remainder of 5, so 3 pages.
                int itemWidth = shapeOptions.size() / (columns * rows);
                if (shapeOptions.size() % (columns * rows) > 0) {
                    itemWidth += 1;
                }
                return itemWidth;
            }


        };

        shapePager.setAdapter(pagerAdapter);
        // Same ceiling division as getItemCount, used here to create one indicator dot per page.
        int pageCount = (shapeOptions.size() / (columns * rows));
        if (shapeOptions.size() % (columns * rows) > 0) {
            pageCount += 1;
        }
        LinearLayout indicatorLayout = sectionView.findViewById(ViewIds.pageIndicator);
        int w = (int) context.getResources().getDimension(DimenIds.pageIndicatorWidth);
        int h = (int) context.getResources().getDimension(DimenIds.pageIndicatorHeight);


        // Dots are added as children of the indicator layout in page order, so page i maps to
        // child i in the callback below.
        for (int i = 0; i < pageCount; i++) {
            ImageView indicatorView = new ImageView(context);
            indicatorLayout.addView(indicatorView, new ViewGroup.LayoutParams(w, h));
            indicatorView.setImageResource(DrawableIds.pageIndicator);
            indicatorView.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(ColorIds.pageIndicatorTint)));
        }

        shapePager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only the dot whose index equals the shown page is marked selected and drawn
                // fully opaque; the others are dimmed to 0.45.
                for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                    ImageView indicatorView = (ImageView) indicatorLayout.getChildAt(i);
                    indicatorView.setSelected(i == position);
                    indicatorView.setAlpha(i == position ? 1.0f : 0.45f);
                }
            }
        });
        return sectionView;
    }

    /**
     * Returns the list field itself rather than a copy, so callers see later toggles.
     */
    public ArrayList getSelectedShapes() {
        return this.selectedShapes;
    }

    /**
     * Finds key in value only as a whole word: a letter, digit or underscore next to a match means
     * it is part of a longer key. "shape1" is found in "shape10,shape1": the hit at 0 is followed
     * by '0', so the search resumes at 1 and the hit at 8 ends at the string's end. "square" is
     * not found in "round_square" because '_' precedes it.
     */
    private static boolean containsKey(String value, String key) {
        int from = 0;
        int i;
        while ((i = value.indexOf(key, from)) >= 0) {
            int end = i + key.length();
            boolean startOk = i == 0 || !(Character.isLetterOrDigit(value.charAt(i - 1)) || value.charAt(i - 1) == '_');
            boolean endOk = end == value.length() || !(Character.isLetterOrDigit(value.charAt(end)) || value.charAt(end) == '_');
            if (startOk && endOk) {
                return true;
            }
            // Advances by one character rather than by the key length, so overlapping candidates
            // are still checked.
            from = i + 1;
        }
        return false;
    }

    /**
     * Reads the saved stroke as JSON, derives the highlighted tile, then builds either the switch
     * or the tile list. It must run after sectionView and strokeSwitch are set and before any
     * save, because saveStrokeOption takes its context from strokeOptionList.
     */
    private void loadStrokeOption(Context context) {
        // Uses a private preferences file named after the package, not the default preferences
        // that hold the shape value; the string resource applies when the key is missing.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + ".prefs",
                Context.MODE_PRIVATE);
        String strokeSettings = prefs.getString("theme_icon_stroke",
                context.getString(StringIds.defaultIconStroke));

        // The stroke manager goes into preview state even when no stroke value is stored.
        IconStrokeManager.getInstance(context).setPreviewState(true);
        if(!TextUtils.isEmpty(strokeSettings)){
            try {
                Gson gson = new Gson();
                // Gson fills a new IconStrokeOption from the JSON; if parsing throws, the catch
                // below leaves the previous option and index in effect.
                strokeOption = gson.fromJson(strokeSettings, IconStrokeOption.class);
                // This package uses the tile order None, Auto fit, Translucent, White and then the
                // rest, so its index mapping differs from the default branch below.
                if(context.getPackageName().equals("com.newdroid.launcher")){
                    // A disabled stroke wins over every other field, and auto fit wins over any
                    // color; after that the color picks the tile, with -1 being 0xffffffff
                    // (white), and every other color landing on 4.
                    if (!strokeOption.strokeShape) {
                        selectedStrokeIndex = 0;
                    } else if (strokeOption.autoFitColor) {
                        selectedStrokeIndex = 1;
                    } else {
                        if (strokeOption.strokeColor == 0x88ffffff) {
                            selectedStrokeIndex = 2;
                        } else if (strokeOption.strokeColor == -1) {
                            selectedStrokeIndex = 3;
                        }else{
                            selectedStrokeIndex = 4;
                        }

                    }
                }else{
                    // Default order: 0 is none, 1 translucent, 2 white, 3 blue, 6 auto fit, and
                    // any other color maps to 4.
                    if (!strokeOption.strokeShape) {
                        selectedStrokeIndex = 0;
                    } else if(strokeOption.autoFitColor){
                        selectedStrokeIndex = 6;
                    }else {
                        if (strokeOption.strokeColor == 0x88ffffff) {
                            selectedStrokeIndex = 1;
                        } else if (strokeOption.strokeColor == -1) {
                            selectedStrokeIndex = 2;
                        } else if (strokeOption.strokeColor == 0xFF1393FE) {
                            selectedStrokeIndex = 3;
                        }else{
                            selectedStrokeIndex = 4;
                        }

                    }
                }

            } catch (Exception e) {
            }
        }

        strokeOptionList = (RecyclerView) sectionView.findViewById(ViewIds.strokeOptionList);
        if(context.getResources().getBoolean(BoolIds.strokeSwitchMode)){
            // In switch mode the option is flagged to allow an auto-fit color and in list mode it
            // is not; the flag is set here, so it is carried into every later save.
            strokeOption.autoFitColorOption = true;
            strokeOptionList.setVisibility(View.GONE);

            // The switch mirrors and toggles only strokeShape; the color and auto-fit fields keep
            // their loaded values, and each toggle saves at once.
            strokeSwitch.setChecked(strokeOption.strokeShape);
            strokeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    strokeOption.strokeShape = isChecked;
                    saveStrokeOption();
                }
            });
        }else{
            strokeOption.autoFitColorOption = false;
            strokeOptionList = (RecyclerView) sectionView.findViewById(ViewIds.strokeOptionList);
            // The tile grid uses the same column count as the shape pages.
            GridLayoutManager layoutManager = new GridLayoutManager(strokeOptionList.getContext(),
                    columns, GridLayoutManager.VERTICAL, false);
            strokeOptionList.setLayoutManager(layoutManager);

            StrokeOptionAdapter adapter = new StrokeOptionAdapter(strokeOptionList.getContext());
            strokeOptionList.setAdapter(adapter);
        }


    }

    /**
     * Holder for one stroke tile; rightImageView shows the icon and takes clicks, while
     * leftImageView is only resized in bindOption.
     */
    class StrokeOptionViewHolder extends RecyclerView.ViewHolder {

        ThreeViewBinding binding;

        public StrokeOptionViewHolder(ThreeViewBinding view) {
            super(view.getRoot());
            binding = view;
        }
    }

    /**
     * Eight tiles; iconIds and titles are parallel arrays and getItemCount uses iconIds.length, so
     * both must keep the same length and order as the click handler's positions.
     */
    class StrokeOptionAdapter extends RecyclerView.Adapter<StrokeOptionViewHolder> {
        int[] iconIds = new int[]{DrawableIds.strokeNone, DrawableIds.strokeTranslucent,
                DrawableIds.strokeWhite, DrawableIds.strokeBlue,
                DrawableIds.strokeGreen, DrawableIds.strokePink,
                DrawableIds.strokeAutoFit, DrawableIds.strokeMore};
        String[] titles = new String[]{"None", "Translucent", "White", "Blue", "Green", "Pink", "Auto fit", "More"};

        private Context context;
        DisplayMetrics metrics;
        private RecyclerView recyclerView;

        public StrokeOptionAdapter(Context context) {
            this.context = context;
            this.metrics = context.getResources().getDisplayMetrics();
            // Reorders both arrays for this package so Auto fit sits second, matching the index
            // mapping in loadStrokeOption and the click handler.
            if(context.getPackageName().equals("com.newdroid.launcher")){
                iconIds = new int[]{DrawableIds.strokeNone,DrawableIds.strokeAutoFit, DrawableIds.strokeTranslucent,
                        DrawableIds.strokeWhite, DrawableIds.strokeBlue,
                        DrawableIds.strokeGreen, DrawableIds.strokePink,
                        DrawableIds.strokeMore};
                titles = new String[]{"None", "Auto fit", "Translucent", "White", "Blue", "Green", "Pink", "More"};
            }
        }

        @NonNull
        @Override
        public StrokeOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StrokeOptionViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context), LayoutIds.strokeOptionItem, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StrokeOptionViewHolder holder, int position) {
            bindOption(holder, position);
        }

        /**
         * Sizes both images and marks the tile whose position equals selectedStrokeIndex;
         * recyclerView is set in onAttachedToRecyclerView, which RecyclerView calls before it
         * binds any item.
         */
        public void bindOption(StrokeOptionViewHolder holder, int position) {
            ViewGroup.LayoutParams lp = holder.binding.leftImageView.getLayoutParams();

            // Each image becomes a quarter of the list's measured width: an 800 px wide list gives
            // 200 by 200.
            lp.height = lp.width = (recyclerView.getMeasuredWidth() / 4);


            lp = holder.binding.rightImageView.getLayoutParams();
            lp.height = lp.width = (recyclerView.getMeasuredWidth() / 4);


            if (selectedStrokeIndex == position) {
                holder.binding.rightImageView.setSelected(true);
            } else {
                holder.binding.rightImageView.setSelected(false);
            }
            Drawable icon = AppCompatResources.getDrawable(context, iconIds[position]);

            holder.binding.rightImageView.setImageDrawable(icon);
            holder.binding.titleView.setText(titles[position]);


            // The listener captures the position from this bind; notifyDataSetChanged rebinds
            // every tile and installs a fresh one.
            holder.binding.rightImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unless the preview is themed, a stroke cannot be picked while no shape or
                    // only Default is selected, and the click does nothing.
                    if(!ThemedIconManager.getInstance(context).isPreviewThemed()){
                        if(selectedShapes.size() == 0
                            || (selectedShapes.size() == 1 && "Default".equals(selectedShapes.get(0).title))
                        ){
                            return;
                        }
                    }
                    // Every tile first turns the stroke on with auto fit off and refreshes the
                    // highlight; the branches below then set the color, switch on auto fit or turn
                    // the stroke off again.
                    selectedStrokeIndex = position;
                    IconShapeSectionController.this.strokeOption.strokeShape = true;
                    IconShapeSectionController.this.strokeOption.autoFitColor = false;
                    notifyDataSetChanged();

                    if(context.getPackageName().equals("com.newdroid.launcher")){
                        // Tile order for this package: 0 none, 1 auto fit, 2 to 6 fixed colors, 7
                        // the color picker; auto fit keeps whatever color strokeOption already
                        // holds.
                        if (position == 0) {
                            IconShapeSectionController.this.strokeOption.strokeColor = 0;
                            IconShapeSectionController.this.strokeOption.strokeShape = false;
                        } else if (position == 1) {
                            IconShapeSectionController.this.strokeOption.autoFitColor = true;
                        } else if (position == 2) { //translucent 0x88ffffff
                            IconShapeSectionController.this.strokeOption.strokeColor = 0x88ffffff;
                        } else if (position == 3) {  // white 0xffffffff
                            IconShapeSectionController.this.strokeOption.strokeColor = 0xffffffff;
                        } else if (position == 4) {  // blue
                            IconShapeSectionController.this.strokeOption.strokeColor = 0xFF1393FE;
                        } else if (position == 5) { // green
                            IconShapeSectionController.this.strokeOption.strokeColor = 0xFFA0E426;
                        } else if (position == 6) { // pink
                            IconShapeSectionController.this.strokeOption.strokeColor = 0xFFF050AE;
                        } else if (position == 7) { // more
                            // The picker tile sets white as its starting color and returns before
                            // the save at the end, so its save happens only when the picker
                            // reports a color.
                            IconShapeSectionController.this.strokeOption.strokeColor = 0xffffffff;
                            ColorPickerPreference colorPickerPreference = new ColorPickerPreference(context);
                            colorPickerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                                @Override
                                public boolean onPreferenceChange(Preference preference, Object newValue) {
                                    IconShapeSectionController.this.strokeOption.strokeColor = (Integer) newValue;
                                    saveStrokeOption();
                                    // Returning false tells the Preference not to store the new
                                    // value itself; the color reaches storage only through
                                    // saveStrokeOption.
                                    return false;
                                }
                            });
                            colorPickerPreference.showDialog();
                            return;
                        }
                    }else{
                        // Default tile order: 0 none, 1 to 5 fixed colors, 6 auto fit, 7 the color
                        // picker; auto fit keeps whatever color strokeOption already holds.
                        if (position == 0) {
                            IconShapeSectionController.this.strokeOption.strokeColor = 0;
                            IconShapeSectionController.this.strokeOption.strokeShape = false;
                        } else if (position == 1) { //translucent 0x88ffffff
                            IconShapeSectionController.this.strokeOption.strokeColor = 0x88ffffff;
                        } else if (position == 2) {  // white 0xffffffff
                            IconShapeSectionController.this.strokeOption.strokeColor = 0xffffffff;
                        } else if (position == 3) {  // blue
                            IconShapeSectionController.this.strokeOption.strokeColor = 0xFF1393FE;
                        } else if (position == 4) { // green
                            IconShapeSectionController.this.strokeOption.strokeColor = 0xFFA0E426;
                        } else if (position == 5) { // pink
                            IconShapeSectionController.this.strokeOption.strokeColor = 0xFFF050AE;
                        } else if (position == 6) { // auto fit
                            IconShapeSectionController.this.strokeOption.autoFitColor = true;
                        } else if (position == 7) { // more
                            IconShapeSectionController.this.strokeOption.strokeColor = 0xffffffff;
                            ColorPickerPreference colorPickerPreference = new ColorPickerPreference(context);
                            colorPickerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                                @Override
                                public boolean onPreferenceChange(Preference preference, Object newValue) {
                                    IconShapeSectionController.this.strokeOption.strokeColor = (Integer) newValue;
                                    saveStrokeOption();
                                    return false;
                                }
                            });
                            colorPickerPreference.showDialog();
                            return;
                        }
                    }

                    // Reached by every tile except the picker, whose save runs in its own
                    // callback.
                    saveStrokeOption();
                }
            });

        }

        @Override
        public int getItemCount() {
            // The tile count follows iconIds, so titles must have at least as many entries.
            return iconIds.length;
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Stored so bindOption can size the tiles from the list's measured width.
            this.recyclerView = recyclerView;
        }
    }

    /**
     * Passes the whole strokeOption to the stroke manager, taking the context from
     * strokeOptionList, so loadStrokeOption must have run first. On success, and only when a host
     * is present, the themed-icon enabled flag is read through the service locator and then
     * written to the host's setting.
     */
    private void saveStrokeOption() {
        IconStrokeManager iconStrokeManager = IconStrokeManager.getInstance(strokeOptionList.getContext());
        iconStrokeManager.saveStroke(strokeOption, new IconPackController.ApplyCallback() {
            @Override
            public void onSuccess() {
                if (settings != null) {
                    ThemedIconPrefsImpl themedIconPrefs = (ThemedIconPrefsImpl) ServiceLocator.getInstance().getThemedIconPrefs(sectionView.getContext());
                    // Read inside the callback and captured as final for the posted lambda.
                    final boolean enabled = themedIconPrefs.isThemedIconEnabled();

                    // post queues the setting update on the section view's UI thread instead of
                    // running it inside the callback.
                    sectionView.post(() -> applyValue(enabled));

                }
            }

            // An error leaves the host's setting unchanged, while strokeOption keeps its edited
            // values.
            @Override
            public void onError(Throwable error) {

            }

            private void applyValue(boolean enabled) {
                settings.getSetting().setValue(enabled);
            }
        });
    }

    /**
     * Each pager page is the inflated RecyclerView itself, kept so bindPage can attach a grid
     * adapter and layout manager to it.
     */
    class PageViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public PageViewHolder(@NonNull RecyclerView itemView) {
            super(itemView);
            recyclerView = itemView;
        }
    }

    /**
     * Wraps the inflated check box; its tag is set during binding to the option that the box
     * stands for.
     */
    class ShapeViewHolder extends RecyclerView.ViewHolder {
        AppCompatCheckBox checkBox;

        public ShapeViewHolder(CheckBoxBinding view) {
            super(view.getRoot());
            checkBox = view.checkBox;
        }
    }

    /**
     * Grid for one page: it always has columns times rows slots, mapped onto shapeOptions with
     * pageIndex as the offset; slots past the end of the list render blank.
     */
    class ShapeAdapter extends RecyclerView.Adapter<ShapeViewHolder> {
        /**
         * Static, so the widest list measured by any page adapter sets the item width for all
         * pages, and the value only grows.
         */
        static int maxItemWidth;
        /**
         * Set by bindPage right after construction; 0 is the first page.
         */
        int pageIndex = 0;
        private Context context;
        DisplayMetrics metrics;
        private RecyclerView recyclerView;

        public ShapeAdapter(Context context) {
            this.context = context;
            this.metrics = context.getResources().getDisplayMetrics();
        }

        @NonNull
        @Override
        public ShapeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShapeViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context), LayoutIds.shapeOptionItem, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ShapeViewHolder holder, int position) {
            bindShape(holder, position);
        }

        public void bindShape(ShapeViewHolder holder, int position) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // A list not yet measured reports 0; taking the maximum keeps the largest width seen
            // so far.
            maxItemWidth = Math.max(maxItemWidth, recyclerView.getMeasuredWidth());
            // Items are a quarter of that width and 10% taller: 1000 px gives 250 by 275, and the
            // shape drawable below gets 155 px square.
            lp.width = maxItemWidth / 4;
            lp.height = (int) (lp.width * 1.1f);

            // Page offset: with 4 columns and 2 rows, position 3 on page 2 maps to index 3 + 2 * 8
            // = 19.
            int itemIndex = position + pageIndex * columns * rows;
            if (itemIndex < shapeOptions.size()) {
                IconShapeOption shapeOption = shapeOptions.get(itemIndex);

                holder.checkBox.setText(shapeOption.title);
                // The listener is removed before setChecked so that restoring the state of a
                // recycled holder does not fire the previous option's listener and change the
                // selection.
                holder.checkBox.setOnCheckedChangeListener(null);
                if (selectedShapes.contains(shapeOption)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                // Only positive drawable ids get an icon; explicit bounds are needed because
                // setCompoundDrawables draws with the bounds as set rather than intrinsic ones.
                if (shapeOptions.get(itemIndex).drawableId > 0) {
                    Drawable shapeOutlineDrawable = AppCompatResources.getDrawable(context, shapeOptions.get(itemIndex).drawableId);
                    int w = (int) (lp.width * .62f);
                    shapeOutlineDrawable.setBounds(0, 0, w, w);
                    holder.checkBox.setCompoundDrawables(null, shapeOutlineDrawable, null, null);
                }

                // The tag lets the listener find the option from the clicked view rather than from
                // the position captured at bind time.
                holder.checkBox.setTag(shapeOptions.get(itemIndex));

                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        IconShapeOption shapeOption1 = (IconShapeOption) buttonView.getTag();
                        if (isChecked) {
                            // The selection is replaced rather than extended when the tapped
                            // option is Default, when Default is the only current choice, or in
                            // single-select mode; with only Default selected, tapping Circle
                            // leaves just Circle.
                            if ("Default".equals(shapeOption1.title)
                                    || (selectedShapes.size() == 1 && "Default".equals(selectedShapes.get(0).title))
                                    || maxSelection == 1
                            ) {
                                selectedShapes.clear();
                                selectedShapes.add(shapeOption1);
                                // Both this page and the outer pager are refreshed so that check
                                // boxes on other pages are cleared too.
                                ShapeAdapter.this.notifyDataSetChanged();
                                if (pagerAdapter != null){
                                    pagerAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // At the limit the check is reverted with the listener detached,
                                // so the revert does not rerun this handler as an uncheck and
                                // remove an option.
                                if (selectedShapes.size() >= maxSelection) {
                                    buttonView.setOnCheckedChangeListener(null);
                                    buttonView.setChecked(false);
                                    buttonView.setOnCheckedChangeListener(this);
                                    Toast.makeText(context, "You can select 4 shapes at most", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                selectedShapes.add(shapeOption1);
                            }
                        } else {
                            // Unchecking the last option leaves an empty selection, which is saved
                            // as it is.
                            selectedShapes.remove(shapeOption1);
                        }
                        // Every accepted change, whether an add, a replacement or a removal, is
                        // saved at once.
                        applySelectedShapes();
                    }
                });
            } else {
                // A slot past the end of the list gets no text and no listener and stays
                // unchecked.
                holder.checkBox.setText("");
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(false);
            }


        }

        @Override
        public int getItemCount() {
            // Always a full page of slots, even on the last page; bindShape blanks the extra ones.
            return columns * rows;
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            this.recyclerView = recyclerView;
        }
    }

    /**
     * Saves the current selection through the shape manager and refreshes the title count; the
     * title update runs right away, without waiting for the save callback.
     */
    private void applySelectedShapes() {
        model.saveShapes(selectedShapes, new IconPackController.ApplyCallback() {
            @Override
            public void onSuccess() {
                if (settings != null) {
                    ThemedIconPrefsImpl themedIconPrefs = (ThemedIconPrefsImpl) ServiceLocator.getInstance().getThemedIconPrefs(sectionView.getContext());
                    final boolean enabled = themedIconPrefs.isThemedIconEnabled();

                    sectionView.post(() -> applyValue(enabled));

                }
            }

            @Override
            public void onError(Throwable error) {

            }

            // settings is known to be non-null here, because applyValue is only posted after the
            // null check in onSuccess.
            private void applyValue(boolean enabled) {
                settings.getSetting().setValue(enabled);
            }
        });
        if(titleView != null) {
            if(maxSelection != 1) {
                // Passes the selected count and maxSelection into the title format, counting a
                // lone Default as 0 just as getView does.
                int count = selectedShapes.size();
                if (count == 1 && selectedShapes.get(0) == shapeOptions.get(0)) {
                    count = 0;
                }
                titleView.setText(titleView.getContext().getString(StringIds.selectedShapeCount, count, maxSelection));
            }
        }
    }

    /**
     * Returns the strokeOption field itself, the same object the stroke controls edit.
     */
    public IconStrokeOption getStrokeOption() {
        return strokeOption;
    }

    @Override
    public void release() {
        // Hands the release on to LifecycleHelper; the views and adapters built in getView are
        // still held by this controller.
        LifecycleHelper.onRelease(this);
    }

}
