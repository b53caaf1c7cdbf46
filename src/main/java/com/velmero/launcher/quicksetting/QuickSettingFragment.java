/*
 * Shows four icon-shape choices as a horizontally snapping pager; each page holds a grid preview
 * of launcher shortcuts drawn with its own preview LauncherAppState and color config, and an apply
 * button saves the chosen shape and colors and then restarts the launcher. onCreateView inflates
 * the binding and calls setupViews, which sizes the pages, fills the parallel per-page lists and
 * finally calls loadPreviews. loadIconConfigs then runs in the background and posts each page's
 * shortcut list to the PreviewAdapter cached under that page index. bindPage reads the same cache,
 * so the grid keeps its items across rebinds, and selectedPosition links the radio buttons to
 * applyTheme.
 */
package com.velmero.launcher.quicksetting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculatorCompat;

import com.android.wallpaper.util.IconColorOptionBean;
import com.velmero.launcher.R;
import com.velmero.launcher.LauncherAppState;
import com.velmero.launcher.GridSizeInfo;
import com.velmero.launcher.graphics.LauncherPreviewRenderer;
import com.velmero.launcher.ShortcutInfo2;
import com.google.gson.Gson;
import com.midelor.AppInfo;
import com.midelor.DeviceProfileManager;
import com.midelor.IconCache;
import com.midelor.util.Utilities;
import com.midelor.compat.LauncherActivityInfoCompat;
import com.midelor.compat.LauncherAppsCompat;
import com.midelor.compat.UserHandleCompat;
import com.midelor.theme.ThemeUtil;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.CollectionUtils;
import com.midelor.util.ScreenUtils;

import palette.ColorAdapter;

import app.flush.AppUtils;
import app.flush.LauncherDataMigrator;

import java.util.ArrayList;
import java.util.List;

import app.databinding.PreviewLayoutBinding2;
import app.databinding.RadioItemBaseBinding;

import app.iconshape.IconShaper;
import app.iconshape.IconShapeHelper;

public class QuickSettingFragment extends Fragment {

    /**
     * Parallel per-page lists indexed by pager position 0 to 3; setupViews fills titles,
     * shapeNames and iconResIds before any page binds or any preview loads.
     */
    private final ArrayList titles = new ArrayList();
    private final ArrayList shapeNames = new ArrayList();
    private final ArrayList iconResIds = new ArrayList();
    /**
     * Filled on the background thread in page order by loadIconConfigs, so entry i belongs to page
     * i; it can be shorter than four while loading is still running.
     */
    private final ArrayList iconConfigs = new ArrayList();
    /**
     * Static, so all instances share them; bindPage shows previewBitmap when it is set and
     * otherwise the placeholder drawable.
     */
    public static int placeholderResId = R.drawable.a7;
    public static Bitmap previewBitmap = null;
    private PreviewLayoutBinding2 binding;
    public boolean loaded = false;
    /**
     * Starting list handed to a page's PreviewAdapter when bindPage runs before loadIconConfigs
     * has cached one; setItems later replaces that adapter's contents.
     */
    ArrayList shortcutItems = new ArrayList();
    ShapePagerAdapter adapter = new ShapePagerAdapter();
    /**
     * Index of the checked page, 0 to 3, changed by the page click listener and read by applyTheme
     * to choose the shape name and color config.
     */
    private int selectedPosition = 0;
    /**
     * Page size in pixels from updateLayoutSizes; the pager decoration, bindPage and bindIcon all
     * depend on it being set before binding.
     */
    int itemWidth;
    int itemHeight;
    private ThemeSettingFragment.ThemeInfo callback;
    private IconShaper shapePreviewer;
    private HandlerThread previewThread;
    private Handler previewHandler;

    /**
     * Runs on a background thread through applyThemeAsync. The icon cache is paused and reset
     * first so icons are drawn again under the new settings, then the theme and shape preferences
     * are written, and the launcher is restarted last so it starts with everything already saved.
     */
    private void applyTheme(Activity activity) {
        IconCache iconCache = LauncherAppState.getInstance(activity).getIconCache();
        iconCache.pauseCaching();
        iconCache.resetCache();
        ThemeUtil.setThemeFileName(activity, "");
        ThemeUtil.setThemePackageName(activity, "com.welrovan.theme.wallpaper_adapter");
        ThemeUtil.setHadChangedTheme(activity, true);
        String shapeName = (String) this.shapeNames.get(this.selectedPosition);
        IconShapeHelper.setShapeName(activity, shapeName);
        // The size check covers an apply tap made before loadIconConfigs has produced the selected
        // page's config; in that case only the shape name is saved and the color option is left
        // unchanged.
        if (this.iconConfigs.size() > this.selectedPosition) {
            ColorAdapter colorAdapter = (ColorAdapter) this.iconConfigs.get(this.selectedPosition);
            IconColorOptionBean colorOption = colorAdapter.colorOption;
            // A config without a color option saves nothing, so any previously saved color JSON
            // stays in place.
            if (colorOption != null) {
                String colorOptionJson = new Gson().toJson(colorOption);
                ColorAdapter.save(activity, colorOptionJson);
            }
        }
        IconShapeHelper.setShapeEnabled(activity, true);
        AppUtils.restart(activity);
    }

    private void onApplyClick(View view) {
        applyThemeAsync();
    }

    /**
     * Called on the UI thread, because setItems triggers a RecyclerView data change notification.
     */
    private static void updateAdapter(PreviewAdapter adapter, ArrayList newDataSource) {
        adapter.setItems(newDataSource);
    }

    /**
     * Runs off the UI thread and expects exactly four preview states, one per page, and four
     * entries in shapeNames. Each state is switched to themed preview mode, gets the color config
     * from asset icon_cfg_adapter(i+1).json as its icon shape, and builds its own workspace list,
     * so the four pages render the same apps in different styles.
     */
    private void loadIconConfigs(ArrayList previews, Context ctx) {
        for (int i = 0; i < 4; i++) {
            LauncherAppState app = (LauncherAppState) previews.get(i);
            app.getIconCache().setPreviewMode(true);
            app.getIconCache().themedPreview = true;
            app.getIconCache().setThemePackageName("com.welrovan.theme.wallpaper_adapter");
            // Default read; the switch below replaces it for each of the four indexes.
            String colorConfigJson = LauncherDataMigrator.readAssetText(ctx, "icon_cfg_adapter1.json");

            switch (i) {
                case 0:
                    colorConfigJson = LauncherDataMigrator.readAssetText(ctx, "icon_cfg_adapter1.json");
                    break;
                case 1:
                    colorConfigJson = LauncherDataMigrator.readAssetText(ctx, "icon_cfg_adapter2.json");
                    break;
                case 2:
                    colorConfigJson = LauncherDataMigrator.readAssetText(ctx, "icon_cfg_adapter3.json");
                    break;
                case 3:
                    colorConfigJson = LauncherDataMigrator.readAssetText(ctx, "icon_cfg_adapter4.json");
                    break;
            }

            ColorAdapter colorAdapter = new ColorAdapter(app.getContext());
            colorAdapter.parseConfig(colorConfigJson);
            this.iconConfigs.add(colorAdapter);
            app.getIconCache().setIconShape(colorAdapter);
            ArrayList loadDefaultWorkspace = buildDefaultWorkspace(app);
            // bindPage may already have created this page's adapter with the empty starting list;
            // reusing it makes the visible grid receive the loaded items.
            PreviewAdapter previewAdapter = (PreviewAdapter) this.adapter.cachedAdapters.get(i);
            if (previewAdapter == null) {
                previewAdapter = new PreviewAdapter(loadDefaultWorkspace, (String) this.shapeNames.get(i));
                this.adapter.cachedAdapters.put(i, previewAdapter);
            }
            final PreviewAdapter finalAdapter = previewAdapter;
            // Skipped when the fragment is no longer attached; the loaded items are then dropped.
            if (this.getActivity() != null) {
                this.getActivity().runOnUiThread(() -> updateAdapter(finalAdapter, loadDefaultWorkspace));
            }
        }
    }

    /**
     * Creates the four preview LauncherAppStates on the calling thread, each from a
     * ContextThemeWrapper using PreviewTheme and sharing one GridSizeInfo, and leaves icon and
     * config loading to the background task.
     */
    private void loadPreviews() {
        GridSizeInfo gridSizeInfo = new GridSizeInfo(this.getActivity());
        // Captured here so the background task has a context even if getActivity returns null
        // later.
        Context baseContext = this.getActivity();
        ArrayList<LauncherAppState> previews = new ArrayList<LauncherAppState>();
        for (int i = 0; i < 4; ++i) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(this.getActivity(), R.style.PreviewTheme);
            LauncherAppState item = LauncherAppState.factory.create(new LauncherPreviewRenderer.PreviewRequest(wrapper, gridSizeInfo));
            previews.add(item);
        }

        AsynHttpRequest.execute(() -> loadIconConfigs(previews, baseContext));
    }

    /**
     * Returns eight fixed shortcuts (Phone, Sms, Camera, Browser, Setting, Theme, Toolbox,
     * ThemeIcons) followed by favorites until the list holds 12. For example, 10 favorites give 12
     * entries and 2 favorites give 10. Favorites whose intent has a mapped themed drawable are
     * taken out of the list, and only the first two of them are put back at the front: with 3 such
     * apps among 10 favorites, 9 remain and the third is left out.
     */
    public static ArrayList<ShortcutInfo2> buildDefaultWorkspace(LauncherAppState app) {
        ArrayList<ShortcutInfo2> shortcutInfos = new ArrayList();
        Context ctx = app.getContext();

        ArrayList<ShortcutInfo2> loadFavoritedShortcutPreview = loadFavoriteShortcuts(ctx, app.getIconCache());

        IconCache iconCache = app.getIconCache();
        ArrayList<ShortcutInfo2> qualifyingItems = new ArrayList();
        int size = loadFavoritedShortcutPreview.size();

        for (int i = 0; i < size; ++i) {
            ShortcutInfo2 item = loadFavoritedShortcutPreview.get(i);

            // Favorite icons go through createIconBitmap so they match the size of the fixed
            // shortcut icons.
            if (item.icon != null) {
                item.icon = Utilities.createIconBitmap(
                        new BitmapDrawable(item.icon), ctx);
            }

            String s = iconCache.getThemeUtil().getMappedDrawableName(item
                    .getIntent().toString());
            if (!TextUtils.isEmpty(s)) {
                qualifyingItems.add(item);
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append("loadDefaultWorkspace: themeName=").append(iconCache.getThemeUtil());
        // At most two themed apps are moved to the front
        loadFavoritedShortcutPreview.removeAll(qualifyingItems);
        loadFavoritedShortcutPreview.addAll(0, qualifyingItems.subList(0, Math.min(2, qualifyingItems.size())));
        // Fixed shortcuts get bundled drawables passed through the icon cache's handling for their
        // component, so the preview's themed styling applies to them as well.
        ShortcutInfo2 shortcutInfo = new ShortcutInfo2();
        shortcutInfo.title = "Phone";
        shortcutInfo.componentName = new ComponentName("com.android.contacts", "com.android.contacts" +
                ".TwelveKeyDialer");
        loadShortcutIcon(ctx, shortcutInfo, app.getIconCache(), R.drawable.w4);
        shortcutInfos.add(shortcutInfo);
        ShortcutInfo2 sms = new ShortcutInfo2();
        sms.title = "Sms";
        sms.componentName = new ComponentName("com.android.mms", "com.android.mms.ui" +
                ".ConversationComposer");
        loadShortcutIcon(ctx, sms, app.getIconCache(), R.drawable.y4);
        shortcutInfos.add(sms);
        ShortcutInfo2 camera = new ShortcutInfo2();
        camera.title = "Camera";
        camera.componentName = new ComponentName("com.android.camera", "com.android.camera" +
                ".Camera");
        loadShortcutIcon(ctx, camera, app.getIconCache(), R.drawable.t4);
        shortcutInfos.add(camera);
        ShortcutInfo2 browser = new ShortcutInfo2();
        browser.title = "Browser";
        browser.componentName = new ComponentName("com.android.browser", "com.android.browser" +
                ".BrowserActivity");
        loadShortcutIcon(ctx, browser, app.getIconCache(), R.drawable.r4);
        shortcutInfos.add(browser);
        ShortcutInfo2 setting = new ShortcutInfo2();
        setting.title = "Setting";
        setting.componentName = new ComponentName("com.velmero.launcher", "launcher_setting");
        loadShortcutIcon(ctx, setting, app.getIconCache(), R.drawable.A4);
        shortcutInfos.add(setting);
        ShortcutInfo2 theme = new ShortcutInfo2();
        theme.title = "Theme";
        theme.componentName = new ComponentName("com.velmero.launcher", "desktop_theme");
        loadShortcutIcon(ctx, theme, app.getIconCache(), R.drawable.M2);
        shortcutInfos.add(theme);
        ShortcutInfo2 toolbox = new ShortcutInfo2();
        toolbox.title = "Toolbox";
        toolbox.componentName = new ComponentName("com.velmero.launcher", "ic_tool_box");
        loadShortcutIcon(ctx, toolbox, app.getIconCache(), R.drawable.h4);
        shortcutInfos.add(toolbox);
        ShortcutInfo2 privaBex = new ShortcutInfo2();
        privaBex.title = "ThemeIcons";
        privaBex.componentName = new ComponentName("com.velmero.launcher", "ic_themed_icon");
        loadShortcutIcon(ctx, privaBex, app.getIconCache(), R.drawable.g4);
        shortcutInfos.add(privaBex);
        // The size check comes after the add, so the loop stops as soon as the twelfth entry is
        // in.
        for (int i = 0; i < loadFavoritedShortcutPreview.size(); ++i) {
            shortcutInfos.add(loadFavoritedShortcutPreview.get(i));
            if (shortcutInfos.size() >= 12) {
                break;
            }
        }
        return shortcutInfos;
    }

    /**
     * Builds at most numColumns * 3 shortcuts, one per package, from the first launchable activity
     * of each ranked package for the current user. With 4 columns that is 12. Because the two
     * excluded packages are removed before the empty check, a ranked list holding only those two
     * falls back to the built-in list.
     */
    public static ArrayList loadFavoriteShortcuts(Context ctx, IconCache iconCache) {
        ArrayList<ShortcutInfo2> shortcutInfos = new ArrayList();
        ArrayList<String> allRankPackages =
                LauncherDataMigrator.loadRankPackages(ctx);
        allRankPackages.remove("com.google.android.googlequicksearchbox");
        allRankPackages.remove("com.android.gallery3d");
        // Fallback packages when no ranked packages are available
        if (allRankPackages.size() == 0) {
            allRankPackages.add("com.facebook.katana");
            allRankPackages.add("com.twitter.android");
            allRankPackages.add("com.whatsapp");
            allRankPackages.add("com.tencent.mm");
            allRankPackages.add("com.tencent.mobileqq");
            allRankPackages.add("jp.naver.line.android");
            allRankPackages.add("com.skype.rover");
            allRankPackages.add("com.kakao.talk");
            allRankPackages.add("com.instagram.android");
            allRankPackages.add("com.android.vending");
            allRankPackages.add("com.google.android.gm");
            allRankPackages.add("com.evernote");
        }

        ContentValues inflateValues = new ContentValues();
        GridSizeInfo gridSizeInfo = new GridSizeInfo(ctx);
        // A null cache falls back to the global LauncherAppState's icon cache.
        if (iconCache == null) {
            iconCache = LauncherAppState.getInstance(ctx).getIconCache();
        }

        int columns = gridSizeInfo.numColumns;
        for (String pkgName : allRankPackages) {
            // Checked before each package, so the result never exceeds the limit.
            if (shortcutInfos.size() >= columns * 3) {
                break;
            }

            // Packages that have no launchable activity or whose lookup throws are skipped without
            // any entry.
            try {
                List<LauncherActivityInfoCompat> activities = LauncherAppsCompat.getInstance(ctx).getActivityList(pkgName, UserHandleCompat.getCurrentUser());
                if (CollectionUtils.isNotEmpty(activities)) {
                    AppInfo info = new AppInfo(ctx, activities.get(0), UserHandleCompat.getCurrentUser(), iconCache);
                    iconCache.applyToAppInfo(info, activities.get(0), false);
                    StringBuilder sb = new StringBuilder();
                    sb.append("loadFavoritedShortcutPreview: info=").append(info);
                    shortcutInfos.add(new ShortcutInfo2(info));
                }
            } catch (Exception e) {
            }
        }
        return shortcutInfos;
    }

    /**
     * Chooses page width as a share of the shorter display side, and height from a height-to-width
     * factor. On a 1080x2400 window (ratio 2.22) width is 1080*0.67=723 and height 723*2.05=1482.
     * Below a 2.11 ratio it uses 0.5 and 1.77 and halves the header and apply-button margins:
     * 1080x2160 gives 540 by 955.
     */
    private void updateLayoutSizes() {
        if (this.getContext() != null) {
            DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
            WindowMetrics windowMetrics = WindowMetricsCalculatorCompat.INSTANCE.computeCurrentWindowMetrics(this.getActivity());
            Rect bounds = windowMetrics.getBounds();
            float itemWPct = 0.67F;
            float itemWtoH = 2.05F;
            float ratio = (float) bounds.height() * 1.0F / (float) bounds.width();
            boolean nearSquare = ratio < 2.11F;
            if (nearSquare) {
                itemWPct = 0.5F;
                itemWtoH = 1.77F;
                MarginLayoutParams mp = (MarginLayoutParams) this.binding.applyButton.getLayoutParams();
                mp.bottomMargin /= 2;
                MarginLayoutParams mp2 = (MarginLayoutParams) this.binding.header.getLayoutParams();
                mp2.topMargin /= 2;
                this.binding.header.setLayoutParams(mp2);
            }

            this.itemWidth = (int) ((float) Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * itemWPct);
            this.itemHeight = (int) ((float) this.itemWidth * itemWtoH);
        }
    }

    /**
     * The activity is read on the UI thread before the task starts; when the fragment is detached
     * nothing is applied.
     */
    private void applyThemeAsync() {
        Activity activity = this.getActivity();
        if (activity != null) {
            AsynHttpRequest.execute(() -> applyTheme(activity));
        }
    }

    public void setCallback(ThemeSettingFragment.ThemeInfo callback) {
        this.callback = callback;
    }

    /**
     * The resource must be a BitmapDrawable because of the cast. originalIcon is set to the raw
     * bitmap first, so it stays filled even when iconHandle leaves the entry icon null; a non-null
     * result is then normalized with createIconBitmap and stored as both icon and originalIcon.
     */
    private static void loadShortcutIcon(Context ctx, ShortcutInfo2 shortcutInfo, IconCache iconCache,
                                         int icon) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) IconCache.loadIconDrawable(ctx.getResources(), icon);
        IconCache.CacheEntry cacheEntry = new IconCache.CacheEntry();
        cacheEntry.title = shortcutInfo.title;
        cacheEntry.icon = bitmapDrawable.getBitmap();
        shortcutInfo.originalIcon = cacheEntry.icon;
        iconCache.iconHandle(cacheEntry, false, shortcutInfo.componentName);
        if (cacheEntry.icon != null) {
            cacheEntry.icon = Utilities.createIconBitmap(
                    new BitmapDrawable(cacheEntry.icon), ctx);
            shortcutInfo.originalIcon = cacheEntry.icon;
            shortcutInfo.icon = cacheEntry.icon;
        }

    }

    /**
     * Order matters: sizes are computed before the pager gets its adapter and decoration, and the
     * per-page lists are filled before loadPreviews starts the background work that reads
     * shapeNames.
     */
    private void setupViews() {
        this.updateLayoutSizes();
        IconShapeHelper.setShapeEnabled(this.getActivity(), true);
        this.shapePreviewer = new IconShaper(this.getActivity(), 480, DeviceProfileManager.getInstance(this.requireContext()).iconSizePx);
        // Started here and quit in onDestroyView; previewHandler posts work onto this thread's
        // looper.
        this.previewThread = new HandlerThread("iconShapePreview");
        this.previewThread.start();
        this.previewHandler = new Handler(this.previewThread.getLooper());
        this.shapeNames.add("top_shapes");
        this.shapeNames.add("circle");
        this.shapeNames.add("squircle");
        this.shapeNames.add("random");
        this.titles.add(this.getResources().getString(R.string.icon_shape_top));
        this.titles.add(this.getResources().getString(R.string.icon_shape_circle));
        this.titles.add(this.getResources().getString(R.string.icon_shape_squircle));
        this.titles.add(this.getResources().getString(R.string.icon_shape_random));
        this.iconResIds.add(R.drawable.ic_shape_circle);
        this.iconResIds.add(R.drawable.ic_shape_circle);
        this.iconResIds.add(R.drawable.ic_shape_squircle);
        this.iconResIds.add(R.drawable.ic_shape_random);
        this.binding.shapePager.setAdapter(this.adapter);
        this.binding.shapePager.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Spacing makes neighbouring pages exactly itemOffset apart and gives the first and last
        // pages an extra 2*itemOffset on their outer side. With parent 1080 and item 723,
        // itemOffset is 89: page 0 gets 178 left and 67 right, page 1 gets 22 and 45, page 2 gets
        // 44 and 23, page 3 gets 66 and 178; every gap, such as 67+22, adds up to 89.
        RecyclerView.ItemDecoration dec = new RecyclerView.ItemDecoration() {
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int decoratedWidth = itemWidth;
                int parentWidth = parent.getMeasuredWidth();
                int position = parent.getChildAdapterPosition(view);
                int itemOffset = (parentWidth - decoratedWidth) / 4;
                int multiplier = position % 4;

                // The first and last pages get extra space so they can be centered
                if (position == 0) {
                    outRect.left = multiplier * itemOffset / 4 + itemOffset * 2;
                    outRect.right = itemOffset - (multiplier + 1) * itemOffset / 4;
                } else if (position == 3) {
                    outRect.left = multiplier * itemOffset / 4;
                    outRect.right = itemOffset - (multiplier + 1) * itemOffset / 4 + itemOffset * 2;
                } else {
                    outRect.left = multiplier * itemOffset / 4;
                    outRect.right = itemOffset - (multiplier + 1) * itemOffset / 4;
                }
            }
        };
        this.binding.shapePager.addItemDecoration(dec);
        (new PagerSnapHelper()).attachToRecyclerView(this.binding.shapePager);
        // Apply only starts the background work; applyTheme itself ends with a restart.
        this.binding.applyButton.setOnClickListener((v) -> this.onApplyClick(v));
        // Called last, once shapeNames holds all four entries, because loadIconConfigs reads them
        // by index.
        this.loadPreviews();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding has to exist before setupViews, which reads its pager, header and apply
        // button.
        this.binding = DataBindingUtil.inflate(inflater, R.layout.theme_icon_shape_2layout, container, false);
        this.setupViews();
        return this.binding.getRoot();
    }

    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared static bitmap stops it from being kept after this fragment is gone,
        // so the next instance shows the placeholder until a new bitmap is set.
        previewBitmap = null;
    }

    public void onDestroyView() {
        // Once the looper quits, messages posted to previewHandler are no longer delivered.
        super.onDestroyView();
        // Each view makes its own preview thread in setupViews.
        this.previewThread.quit();
    }

    /**
     * Fixed four-page adapter; cachedAdapters maps a page index to its PreviewAdapter and is
     * shared with loadIconConfigs on the background thread.
     */
    @SuppressLint({"CheckResult"})
    class ShapePagerAdapter extends RecyclerView.Adapter {
        SparseArrayCompat cachedAdapters = new SparseArrayCompat();

        // Sizes the preview image and icon view to the page size, while the list gets only the
        // width. It then reuses or creates the page's grid adapter, and redraws the radio button
        // from selectedPosition so a notifyItemChanged shows the new selection.
        public void bindPage(@NonNull QuickSettingFragment.ShapeViewHolder holder, final int position) {
            RadioItemBaseBinding binding = holder.binding;
            ViewGroup.LayoutParams mp = binding.shapeImage.getLayoutParams();
            if (mp != null) {
                mp.width = itemWidth;
                mp.height = itemHeight;
            }

            mp = binding.icon.getLayoutParams();
            if (mp != null) {
                mp.width = itemWidth;
                mp.height = itemHeight;
            }

            mp = binding.list.getLayoutParams();
            if (mp != null) {
                mp.width = itemWidth;
            }

            if (previewBitmap != null) {
                binding.shapeImage.setImageBitmap(previewBitmap);
            } else {
                binding.shapeImage.setImageResource(placeholderResId);
            }

            PreviewAdapter adapter = (PreviewAdapter) this.cachedAdapters.get(position);
            if (adapter == null) {
                adapter = new PreviewAdapter(shortcutItems, (String) shapeNames.get(position));
                this.cachedAdapters.put(position, adapter);
            }

            binding.radioButton.setText(((String) titles.get(position)));
            binding.radioButton.setChecked((position) == (selectedPosition));
            // Reverse layout fills the grid from the bottom, so the first four items, the fixed
            // Phone, Sms, Camera and Browser shortcuts, form the bottom row.
            binding.list.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, true));
            if (binding.list.getAdapter() != adapter) {
                binding.list.setAdapter(adapter);
            }

            // Each bind adds one decoration, so removing the earlier one keeps offsets from piling
            // up when a recycled holder is bound again.
            if (binding.list.getItemDecorationCount() > 0) {
                RecyclerView.ItemDecoration decoration = binding.list.getItemDecorationAt(0);
                binding.list.removeItemDecoration(decoration);
            }

            binding.list.addItemDecoration(new RecyclerView.ItemDecoration() {
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // In the reversed grid the first four items sit in the bottom row, and a 12dp
                    // top offset separates that row from the rows above it.
                    if (parent.getChildAdapterPosition(view) < 4) {
                        outRect.top = ScreenUtils.INSTANCE.dpToPx(12);
                    }

                }
            });
            binding.container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Reads the holder's current position at click time instead of the bound
                    // position, which may be stale after recycling; tapping the page that is
                    // already selected changes nothing.
                    if ((selectedPosition) == (holder.getAbsoluteAdapterPosition())) {
                        return;
                    } else {
                        int prev = selectedPosition;
                        selectedPosition = holder.getAbsoluteAdapterPosition();
                        // Both the old and the new page are rebound so that only one radio button
                        // remains checked.
                        ShapePagerAdapter.this.notifyItemChanged(prev);
                        ShapePagerAdapter.this.notifyItemChanged((selectedPosition));
                    }
                }
            });
            adapter.notifyItemsChanged();
        }

        @NonNull
        public QuickSettingFragment.ShapeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            QuickSettingFragment.ShapeViewHolder shapeViewHolder = new QuickSettingFragment.ShapeViewHolder(
                    RadioItemBaseBinding.inflate(QuickSettingFragment.this.getLayoutInflater(), parent, false)
            );
            return shapeViewHolder;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindPage((ShapeViewHolder) holder, position);
        }

        // Four pages, matching the four entries in shapeNames and titles and the four-step loops
        // in loadPreviews and loadIconConfigs.
        public int getItemCount() {
            return 4;
        }
    }

    /**
     * Keeps the inflated page binding so bindPage can reach its image, radio button, list and
     * container.
     */
    class ShapeViewHolder extends RecyclerView.ViewHolder {
        private RadioItemBaseBinding binding;

        ShapeViewHolder(@NonNull RadioItemBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Grid adapter for one page; it copies the given shortcuts into its own list, so later changes
     * to the caller's list do not reach the grid.
     */
    class PreviewAdapter extends RecyclerView.Adapter {
        ArrayList items = new ArrayList();
        String shapeName;

        public PreviewAdapter(ArrayList shortcuts, String shapeName) {
            for (int i = 0; i < shortcuts.size(); ++i) {
                ShortcutInfo2 shortcut = (ShortcutInfo2) shortcuts.get(i);
                this.items.add(shortcut);
            }
            this.shapeName = shapeName;
        }

        private void notifyItemsChanged() {
            this.notifyDataSetChanged();
        }

        /**
         * Each icon is a square a quarter of the page width minus 4dp; with itemWidth 723 and 4dp
         * as 11px the side is (723-11)/4=178. The padding of 16 is in raw pixels.
         */
        public void bindIcon(@NonNull QuickSettingFragment.IconViewHolder holder, final int position) {
            ViewGroup.LayoutParams mp = holder.icon.getLayoutParams();
            if (mp == null) {
                // WRAP_CONTENT is used only until the size is set below.
                mp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.icon.setLayoutParams(mp);
            }

            mp.width = mp.height = (itemWidth - ScreenUtils.INSTANCE.dpToPx(4)) / 4;
            holder.icon.setPadding(16, 16, 16, 16);
            holder.icon.setImageBitmap(((ShortcutInfo2) this.items.get(position)).icon);
        }

        @NonNull
        public QuickSettingFragment.IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A bare ImageView without layout params; bindIcon supplies them on first bind.
            ImageView imageView = new ImageView(QuickSettingFragment.this.getActivity());
            QuickSettingFragment.IconViewHolder iconViewHolder = new QuickSettingFragment.IconViewHolder(
                    imageView
            );
            return iconViewHolder;
        }

        @SuppressLint({"NotifyDataSetChanged"})
        public void setItems(ArrayList items) {
            this.items.clear();

            for (int i = 0; i < items.size(); ++i) {
                ShortcutInfo2 item = (ShortcutInfo2) items.get(i);
                this.items.add(item);
            }

            this.notifyItemsChanged();
        }

        public int getItemCount() {
            return this.items.size();
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindIcon((IconViewHolder) holder, position);
        }
    }

    /**
     * The item view itself is the ImageView, so no inflation or lookup is needed.
     */
    static class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public IconViewHolder(@NonNull ImageView view) {
            super(view);
            this.icon = view;
        }
    }
}
