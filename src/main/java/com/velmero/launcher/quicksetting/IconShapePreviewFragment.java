/*
 * Shows an icon-shape picker over a theme preview: a grid of shape thumbnails, a horizontal row of
 * sample app icons redrawn in the chosen shape, and a button that applies the selected theme.
 * setSelectedShape must be called before the view is created, because initViews fills the lists,
 * loads the sample icons and wires both adapters only when selectedShape is set. Picking a shape
 * stores its name through IconShapeHelper and calls loadIcons. loadIcons re-renders the sample
 * icons on a dedicated HandlerThread and posts an adapter refresh back to the UI thread. The
 * shortcuts and previewBitmaps lists are filled together, so index i in one matches index i in the
 * other.
 */
package com.velmero.launcher.quicksetting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculatorCompat;

import com.velmero.launcher.R;
import com.velmero.launcher.LauncherAppState;
import com.velmero.launcher.AppFlags;
import com.midelor.DeviceProfileManager;
import com.midelor.IconCache;
import com.midelor.ShortcutInfo;
import com.midelor.util.Utilities;
import com.midelor.compat.UserHandleCompat;
import com.midelor.theme.ThemeUtil;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.CollectionUtils;

import palette.ColorAdapter;

import app.flush.LauncherDataMigrator;

import app.iconpack.PathConfig;

import java.util.ArrayList;
import java.util.HashSet;

import app.databinding.HeaderBaseBinding;

import app.iconshape.AdaptiveIconShape;
import app.iconshape.DialogHolder;
import app.iconshape.IconRenderer;
import app.iconshape.IconShaper;
import app.iconshape.IconShapeHelper;

public class IconShapePreviewFragment extends Fragment {
    /**
     * Shape names and their thumbnail drawables are parallel lists: entry i of shapeResIds is the
     * picture for entry i of shapeNames, and the picker uses shapeNames.size() as its item count.
     */
    private final ArrayList<String> shapeNames = new ArrayList<>();
    private final ArrayList<Integer> shapeResIds = new ArrayList<>();
    /**
     * Source bitmaps for the sample icons, added in step with shortcuts so loadIcons can read both
     * at the same index; each render starts again from these.
     */
    private final ArrayList<Bitmap> previewBitmaps = new ArrayList<>();
    ThemeUtil themeUtil = new ThemeUtil(true);
    ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
    /**
     * Static and assigned outside this class; every use here checks it for null first, so without
     * it the preview still works, just without the icon-cache styling.
     */
    public static IconCache sIconCache;
    private HeaderBaseBinding binding;
    ShortcutPreviewAdapter shortcutAdapter;
    private IconShaper previewRenderer;
    private HandlerThread previewThread;
    private Handler previewHandler;
    private ThemeSettingFragment.ThemeInfo selectedShape;
    /**
     * Position highlighted in the shape grid; starts at 0 to match the first shape name stored
     * during initViews.
     */
    private int selectedIndex = 0;
    int previewWidth, previewHeight;
    /**
     * True while a render runs on the preview thread, and shape clicks are ignored meanwhile. It
     * is set only inside the posted task, so clicks during the 100 ms delay before the task starts
     * are still accepted.
     */
    private boolean updating = false;

    /**
     * Must be called before onCreateView; with a null value both lists stay empty and the apply
     * button does nothing.
     */
    public void setSelectedShape(ThemeSettingFragment.ThemeInfo selectedShape) {
        this.selectedShape = selectedShape;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.theme_icon_shape_layout, container, false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (previewThread != null) {
            previewThread.quit();
        }
    }

    /**
     * initial views
     */
    private void initViews() {
        // Sizes are computed first because the avatar, the shortcut row and the grid all take
        // their widths from previewWidth and previewHeight.
        updateSizes();
        IconShapeHelper.setShapeEnabled(getActivity(), true);
        int size = IconShaper.iconSize;
        DeviceProfileManager.init(getActivity().getApplicationContext());
        // Renderer used only for the sample icons, built with the current device profile's icon
        // size; DeviceProfileManager.init above must run before getProfile.
        previewRenderer = new IconShaper(getActivity(), 480, DeviceProfileManager.getProfile(getActivity()).iconSizePx);
        // One background looper serves all preview renders, so reloads run one after another and
        // never overlap.
        previewThread = new HandlerThread("iconShapePreview");
        previewThread.start();
        Looper looper = previewThread.getLooper();
        previewHandler = new Handler(looper);
        // The flag picks a four-shape or an eight-shape list; in either branch, names and
        // drawables are added in the same order.
        if (AppFlags.SIMPLE_SHAPE_LIST) {
            shapeNames.add("circle");
            shapeNames.add("squircle");
            shapeNames.add("round_square");
            shapeNames.add("heart");

            shapeResIds.add(R.drawable.B3);
            shapeResIds.add(R.drawable.N3);
            shapeResIds.add(R.drawable.n3);
            shapeResIds.add(R.drawable.D3);
        } else {
            shapeNames.add("squircle");
            shapeNames.add("round_square");
            shapeNames.add("square_small_corner");
            shapeNames.add("circle");
            shapeNames.add("shape3");
            shapeNames.add("teardrop");
            shapeNames.add("heart");
            shapeNames.add("shape5");
            shapeResIds.add(R.drawable.N3);
            shapeResIds.add(R.drawable.n3);
            shapeResIds.add(R.drawable.S3);
            shapeResIds.add(R.drawable.B3);
            shapeResIds.add(R.drawable.H3);
            shapeResIds.add(R.drawable.Q3);
            shapeResIds.add(R.drawable.D3);
            shapeResIds.add(R.drawable.w3);
        }

        if (selectedShape != null) {
            if (binding.avatar.getLayoutParams() != null) {
                binding.avatar.getLayoutParams().width = previewWidth;
                binding.avatar.getLayoutParams().height = previewHeight;
            }
            if (binding.secondList.getLayoutParams() != null) {
                binding.secondList.getLayoutParams().width = previewWidth;
            }

            binding.avatar.setImageResource(selectedShape.previewRes);
            // Any exception thrown in this block is caught and ignored, so setup continues with
            // whatever shortcuts were collected before it was thrown.
            try {
                themeUtil.applyTheme(getActivity(), selectedShape.themePkg);
                String iconPack = "";
                // A config is read only when one of the adapter style flags is set: styleIndex 1
                // to 4 selects one of four asset files, and any other index reads none. The parsed
                // adapter is then handed to sIconCache when one exists.
                if (AppFlags.ADAPTER_STYLES || AppFlags.ADAPTER_STYLES_ALT) {
                    switch (selectedShape.styleIndex) {
                        case 1:
                            iconPack = LauncherDataMigrator.readAssetText(getContext(), "icon_cfg_adapter_1.json");
                            break;
                        case 2:
                            iconPack = LauncherDataMigrator.readAssetText(getContext(), "icon_cfg_adapter_2.json");
                            break;
                        case 3:
                            iconPack = LauncherDataMigrator.readAssetText(getContext(), "icon_cfg_adapter_3.json");
                            break;
                        case 4:
                            iconPack = LauncherDataMigrator.readAssetText(getContext(), "icon_cfg_adapter_4.json");
                            break;
                    }
                    Object companion = ColorAdapter.Companion;
                    ColorAdapter iconShape = new ColorAdapter(getContext());
                    iconShape.parseConfig(iconPack);
                    if (sIconCache != null)
                        sIconCache.setIconShape(iconShape);
                }
                // applyConfig is called through the companion whether or not the style flags are
                // set, with the config text chosen above.
                ColorAdapter.Companion iconShape = ColorAdapter.Companion;
                iconShape.applyConfig(getActivity(), iconPack);
                if (AppFlags.EXTRA_ADAPTER_CONFIG && sIconCache != null) {
                    iconShape.applyConfig(getActivity(), LauncherDataMigrator.readAssetText(getContext(), "icon_cfg_adapter1.json"));
                }
                // Collects sample icons from the theme's drawable names. Names containing phone,
                // sms, gallery or camera are resolved as drawables in the launcher's package, and
                // each hit adds one bitmap and one ShortcutInfo.
                HashSet<String> autoIconNames = themeUtil.getDrawableNames();
                if (CollectionUtils.isNotEmpty(autoIconNames)) {
                    for (String s : autoIconNames) {
                        if (s.contains("phone") || s.contains("sms")
                                || s.contains("gallery") || s.contains("camera")) {
                            int id = getResources().getIdentifier(s, "drawable", "com.velmero.launcher");
                            // getIdentifier returns 0 when no such drawable exists, so names that
                            // don't resolve add nothing.
                            if (id > 0) {
                                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(id)).getBitmap();
                                previewBitmaps.add(bitmap);
                                Object allAppsModel = ShortcutInfo.allAppsModel;
                                shortcuts.add(new ShortcutInfo("", bitmap, "",
                                        UserHandleCompat.getCurrentUser().getHandle(), new Intent(), null));
                            }
                        }
                        // The check runs after each name, and each name adds at most one shortcut,
                        // so the loop stops at exactly four. Those four get fixed component names,
                        // which the wallpaper-adapter branch of loadIcons passes to the icon
                        // cache; with fewer than four matches no component names are set.
                        if (shortcuts.size() >= 4) {
                            shortcuts.get(0).componentName = new ComponentName("com.android.contacts", "com.android.contacts.TwelveKeyDialer");
                            shortcuts.get(1).componentName = new ComponentName("com.android.mms", "com.android.mms.ui.ConversationComposer");
                            shortcuts.get(2).componentName = new ComponentName("com.android.camera", "com.android.camera.Camera");
                            shortcuts.get(3).componentName = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
            /**
             * Init the shortcut preview. We use 4 default shortcuts for preview display.
             */
            shortcutAdapter = new ShortcutPreviewAdapter();
            // The sample icons sit in a single horizontal row under the preview image.
            binding.secondList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            binding.secondList.setAdapter(shortcutAdapter);
            //Load icons with #previewHandler. mostly used to reload all shortcuts icon list with a specific shape.
            String shapeName = shapeNames.get(0);
            // The first listed shape is stored before the first load, matching selectedIndex 0 in
            // the picker.
            IconShapeHelper.setShapeName(getActivity(), shapeName);
            loadIcons();

            ShapePickerAdapter shapePickerAdapter = new ShapePickerAdapter();
            // Shape thumbnails are laid out in a vertical grid of four columns.
            binding.list.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
            binding.list.setAdapter(shapePickerAdapter);
            if (binding.list.getLayoutParams() != null) {
                // Grid width is the preview width minus the shortcut row's side padding, rounded
                // down to a multiple of 4 so the four columns split it evenly; e.g. 648 - 2 * 13 =
                // 622 becomes 4 * 155 = 620.
                binding.list.getLayoutParams().width = previewWidth - binding.secondList.getPaddingLeft() * 2;
                binding.list.getLayoutParams().width = 4 * (binding.list.getLayoutParams().width / 4);
            }
        }
        /**
         * Applies the selected theme in the background and restarts via the quick setting activity.
         */
        binding.subtitle.setOnClickListener(new View.OnClickListener() {

            // Order matters here: the icon cache is paused and cleared before the theme package is
            // stored, the wallpaper is set from the same preview resource, and the restart
            // broadcast goes out last, after every setting has been written.
            private void applyTheme(Activity activity) {
                IconCache iconCache = LauncherAppState.getInstance(activity).getIconCache();
                iconCache.pauseCaching();
                iconCache.resetCache();
                ThemeUtil.setThemeFileName(activity, "");
                ThemeUtil.setThemePackageName(activity,
                        selectedShape.themePkg);
                ThemeUtil.setHadChangedTheme(activity, true);
                PathConfig.applyWallpaper(activity, activity.getResources(), selectedShape.previewRes);
                QuickSettingActivity.sendRestartBroadcast(activity);
            }

            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // The activity is captured before the hand-off; nothing happens if the fragment is
                // detached or no theme was given.
                if (activity != null && selectedShape != null) {
                    AsynHttpRequest.execute(() -> applyTheme(activity));
                }
            }
        });
    }

    /**
     * Update the preview thumbnail sizes; screens with a height/width ratio below 2.11 get a smaller preview
     */
    private void updateSizes() {
        // Without a context getResources would throw, so the sizes stay 0.
        if (getContext() == null) return;
        float widthScale = 0.6f;
        float heightScale = 2.05f;
        DisplayMetrics dp = getResources().getDisplayMetrics();
        WindowMetrics metrics = WindowMetricsCalculatorCompat.INSTANCE.computeCurrentWindowMetrics(getActivity());
        Rect bounds = metrics.getBounds();
        // Screens at least 2.11 times as tall as wide keep the larger scales, while shorter ones
        // get smaller scales and halved title and subtitle margins. E.g. a 1080 x 2400 window has
        // ratio 2.22, giving previewWidth 1080 * 0.6 = 648 and previewHeight (int)(648 * 2.05) =
        // 1328. A 1080 x 2160 window has ratio 2.0, giving 540 and (int)(540 * 1.77) = 955.
        boolean isLandScape = (bounds.height() * 1.0f / bounds.width()) < 2.11f;
        if (isLandScape) {
            /**
             * Halve the margins of the subtitle and title views
             */
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.subtitle.getLayoutParams();
            params.bottomMargin = params.bottomMargin / 2;
            params = (ViewGroup.MarginLayoutParams) binding.title.getLayoutParams();
            params.topMargin = params.topMargin / 2;
            binding.title.setLayoutParams(params);
            widthScale = 0.5f;
            heightScale = 1.77f;
        }

        // The shorter display side is used, so the width doesn't change with orientation; only the
        // ratio test above uses the window bounds.
        previewWidth = (int) (Math.min(dp.widthPixels, dp.heightPixels) * widthScale);
        previewHeight = (int) (previewWidth * heightScale);
    }

    /**
     * Reloads the shortcut preview icons with the current shape on the preview thread
     */
    private void loadIcons() {
        // Pending tasks are cancelled first, so rapid shape taps render only the last choice after
        // the 100 ms delay; a render that has already started still finishes.
        previewHandler.removeCallbacksAndMessages(null);
        previewHandler.postDelayed(new Runnable() {
            private void refreshShortcuts() {
                if (shortcutAdapter != null) {
                    shortcutAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void run() {
                Activity host = getActivity();
                if (host == null) return;
                updating = true;
                // The renderer's processed state is cleared and the shape reloaded from stored
                // settings, so every icon is rebuilt with the newly chosen shape.
                previewRenderer.clearProcessed();
                IconRenderer.loadShapeFromContext(host);
                if (shortcuts.size() > 0) {
                    // If the icon cache holds an adapter, its shape list is replaced with a
                    // one-entry list holding the newly loaded shape.
                    AdaptiveIconShape iconShape = IconShapeHelper.loadIconShape(host);
                    if (sIconCache != null && sIconCache.getIconShape() != null) {
                        ColorAdapter iconAdapter = sIconCache.getIconShape();
                        ArrayList<AdaptiveIconShape> shapes = new ArrayList<>();
                        shapes.add(iconShape);
                        iconAdapter.setShapes(shapes);
                    }
                    for (int i = 0; i < shortcuts.size(); i++) {
                        ShortcutInfo shortcutInfo = shortcuts.get(i);
                        // Each icon takes one of three paths. The wallpaper-adapter theme gets its
                        // icon from the icon cache, keyed by the component name set in initViews.
                        // Otherwise the renderer shapes it when shapes are enabled, or the
                        // unshaped source bitmap is shown.
                        Bitmap bitmap = previewBitmaps.get(i);
                        //If Theme is applied Wallpaper theme then we should try load theme icon instead.
                        if (TextUtils.equals("com.welrovan.theme.wallpaper_adapter", selectedShape.themePkg)) {
                            if (sIconCache != null) {
                                IconCache.CacheEntry cacheEntry = new IconCache.CacheEntry();
                                cacheEntry.title = shortcutInfo.title;
                                cacheEntry.icon = bitmap;
                                sIconCache.iconHandle(cacheEntry, false, shortcutInfo.componentName);
                                // The cache entry starts with the source bitmap, and the
                                // shortcut's icon is replaced only if iconHandle leaves a non-null
                                // icon.
                                if (cacheEntry.icon != null)
                                    shortcutInfo.icon = Utilities.createIconBitmap(new BitmapDrawable
                                            (cacheEntry.icon), host);
                            }
                        } else if (IconShapeHelper.isShapeEnabled(host)) {
                            DialogHolder dialogHolder = new DialogHolder();
                            // Each render starts from the unshaped source bitmap, not from the
                            // icon a previous shape produced.
                            shortcutInfo.icon = previewRenderer.buildIconDefault(host, "", "",
                                    bitmap, dialogHolder, 1f, 0);
                        } else {
                            shortcutInfo.icon = previewBitmaps.get(i);
                        }
                    }
                    // Adapter changes must happen on the UI thread; the activity is fetched again
                    // because the fragment may have been detached while rendering.
                    Activity activity = getActivity();
                    if (activity != null)
                        activity.runOnUiThread(() -> refreshShortcuts());
                }
                // Cleared even when there are no shortcuts, so the picker accepts clicks again.
                updating = false;
            }
        }, 100);
    }

    /**
     * This is the RecyclerView adapter for for Previewing shortcut images.
     */
    class ShortcutPreviewAdapter extends RecyclerView.Adapter {

        public void bindShortcut(PreviewViewHolder holder, int position) {
            ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                holder.icon.setLayoutParams(params);
            }
            // Each sample icon is a square a quarter of the preview width less the avatar's side
            // padding; e.g. (648 - 2 * 12) / 4 = 156 px.
            params.height = params.width = (previewWidth - binding.avatar.getPaddingLeft() * 2) / 4;
            holder.icon.setPadding(8, 8, 8, 8);
            // getItemCount returns shortcuts.size(), so position always falls inside shortcuts.
            holder.icon.setImageBitmap(shortcuts.get(position).icon);
        }


        @Override
        public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(getActivity());
            return new PreviewViewHolder(imageView);
        }

        @Override
        public int getItemCount() {
            return shortcuts.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindShortcut((PreviewViewHolder) holder, position);
        }
    }

    /**
     * This is the RecyclerView adapter for the shape picker of the shape settings page.
     */
    class ShapePickerAdapter extends RecyclerView.Adapter {

        public void bindShape(ShapeViewHolder holder, int position) {
            // Square cells, four per row
            ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                holder.icon.setLayoutParams(params);
            }
            // Same quarter-width square, but measured against the shortcut row's padding, matching
            // the grid width set in initViews.
            params.height = params.width = (previewWidth - binding.secondList.getPaddingLeft() * 2) / 4;
            // The filter is set or cleared on every bind because holders are reused, so a recycled
            // cell cannot keep the tint of an earlier selection.
            if (position == selectedIndex) {
                holder.icon.setColorFilter(0xFF4380FF);
            } else {
                holder.icon.clearColorFilter();
            }
            holder.icon.setImageResource(shapeResIds.get(position));
            //Click event for selecting a shape. The shape name is stored and the shortcut preview
            //reloads all icons with it
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!updating) {
                        // The holder's position is read at click time, not the bound position,
                        // because the listener outlives later rebinds.
                        selectedIndex = holder.getAbsoluteAdapterPosition();
                        // Positions 2 and 4 also scroll the grid: 2 scrolls by two cell widths
                        // less the current horizontal offset, and 4 scrolls to the last shape.
                        if (selectedIndex == 2) {
                            int off = binding.list.computeHorizontalScrollOffset();
                            binding.list.smoothScrollBy(v.getWidth() * 2 - off, 0);
                        } else if (selectedIndex == 4) {
                            binding.list.smoothScrollToPosition(shapeNames.size() - 1);
                        }
                        String shape = shapeNames.get(holder.getAbsoluteAdapterPosition());
                        IconShapeHelper.setShapeName(getActivity(), shape);
                        // loadIcons renders the new shape in the background, and
                        // notifyDataSetChanged rebinds every cell so the tint moves to the new
                        // selection.
                        loadIcons();
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setPadding(8, 8, 8, 8);
            return new ShapeViewHolder(imageView);
        }

        @Override
        public int getItemCount() {
            return shapeNames.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindShape((ShapeViewHolder) holder, position);
        }
    }

    /**
     * Each holder keeps the ImageView that is itself the item view, so binding sets its size,
     * image and tint directly.
     */
    class ShapeViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public ShapeViewHolder(@NonNull ImageView itemView) {
            super(itemView);
            this.icon = itemView;
        }
    }

    static class PreviewViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public PreviewViewHolder(@NonNull ImageView itemView) {
            super(itemView);
            this.icon = itemView;
        }
    }
}
