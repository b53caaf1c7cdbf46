/*
 * Shows four icon-shape choices as horizontally snapping pages, each with a grid of sample icons
 * drawn in that shape, and applies the chosen shape to the launcher theme. initViews sizes the
 * pages from the window, starts a private preview thread and starts a background load of eight
 * sample bitmaps. Once they load, refreshPreviews hands them to each cached ShapePreviewAdapter;
 * its setItems posts a delayed render on the preview thread, which reshapes every copy and then
 * refreshes the grid on the UI thread. ShapeTabAdapter creates one ShapePreviewAdapter per page
 * and tracks selectedIndex, and the confirm, apply and reset buttons all pass that index through
 * applyShape on a background task. listener has to be set before the view is created: sample
 * decoding is skipped while it is null, and applyShape reads its themePkg.
 */
package com.velmero.launcher.quicksetting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.window.layout.WindowMetricsCalculatorCompat;

import com.extra.iconshape.activity.IconShapeSettingActivity;
import com.velmero.launcher.AppFlags;
import com.velmero.launcher.LauncherAppState;
import com.velmero.launcher.R;
import com.midelor.AppInfo;
import com.midelor.DeviceProfileManager;
import com.midelor.IconCache;
import com.midelor.ShortcutInfo;
import com.midelor.util.Utilities;
import com.midelor.compat.UserHandleCompat;
import com.midelor.theme.ThemeUtil;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.CollectionUtils;
import com.midelor.util.ScreenUtils;

import app.flush.AppUtils;
import app.databinding.PreviewLayoutBinding2;
import app.databinding.RadioItemBaseBinding;

import app.iconshape.AdaptiveIconShape;
import app.iconshape.DialogHolder;
import app.iconshape.IconRenderer;
import app.iconshape.IconShaper;
import app.iconshape.IconShapeHelper;

import java.util.ArrayList;

public class IconShapeFragment extends Fragment {

    private PreviewLayoutBinding2 binding;
    private IconShaper shapeRenderer;
    /**
     * Supplies the theme package that applyShape stores; while null, loadPreviewBitmaps decodes no
     * samples.
     */
    private ThemeSettingFragment.ThemeInfo listener;
    /**
     * Background looper that runs every render posted by scheduleRedraw; one thread means renders
     * from all four pages run one after another, and quitting it in onDestroyView drops renders
     * still waiting in its queue.
     */
    private HandlerThread previewThread;
    private Handler previewHandler;
    /**
     * Parallel lists indexed by page position 0 to 3: the title text, the shape key that
     * IconShapeHelper resolves, and an icon resource for each page.
     */
    private final ArrayList titles = new ArrayList();
    private final ArrayList shapeNames = new ArrayList();
    private final ArrayList shapeIconRes = new ArrayList();
    /**
     * Raw samples decoded once; the render pairs item i of every preview adapter with entry i
     * here.
     */
    private final ArrayList bitmaps = new ArrayList();
    /**
     * Static, so shared by all instances; when previewBitmap is set it replaces placeholderRes as
     * the image of every page.
     */
    public static int placeholderRes = R.drawable.icon_shape_preview_bg;
    public static Bitmap previewBitmap = null;
    /**
     * Read only in initViews, so it must be set before onCreateView; true shows the reset and
     * customize controls and hides the confirm button.
     */
    public boolean showPreviewControls = false;
    /**
     * Template shortcuts built from the samples; each ShapePreviewAdapter works on its own copies,
     * so per-shape icons never overwrite these.
     */
    ArrayList previewItems = new ArrayList();
    /**
     * itemWidth and itemHeight are the page size in pixels, set by computeSizes and read by the
     * item decoration, bindTab and bindPreview.
     */
    int itemHeight;
    ShapeTabAdapter tabAdapter = new ShapeTabAdapter();
    int itemWidth;

    /**
     * Position of the checked page; applyShape stores the shapeNames entry at this position, so
     * the default 0 stores "top_shapes".
     */
    private int selectedIndex = 0;

    public void setListener(ThemeSettingFragment.ThemeInfo themeInfo) {
        listener = themeInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews reads binding fields, so it must run after the inflate.
        binding = DataBindingUtil.inflate(inflater, R.layout.theme_icon_shape_2layout, container, false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this reset, a static preview image set for this fragment would still show on the
        // next instance.
        previewBitmap = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initViews starts this thread on every onCreateView, so each view creation is paired with
        // a quit here.
        previewThread.quit();
    }

    /**
     * Runs off the UI thread through reloadThemeAsync. It resets the icon cache so icons are
     * rebuilt, stores the theme package from listener, marks the theme changed, saves the selected
     * page's shape key and turns shaping on; the notification comes last, after every setting is
     * stored.
     */
    private void applyShape(Activity activity) {
        IconCache iconCache = LauncherAppState.getInstance(activity).getIconCache();
        iconCache.resetCache();
        ThemeUtil.setThemeName(activity, "");
        ThemeUtil.setThemePackageName(activity, listener.themePkg);
        ThemeUtil.setThemeChanged(activity, true);
        IconShapeHelper.setShapeName(activity, (String) shapeNames.get(this.selectedIndex));
        IconShapeHelper.setShapeEnabled(activity, true);
        AppUtils.notifyThemeChanged(activity);
    }

    private void reloadThemeAsync() {
        // The activity is captured on the UI thread so the background task can still use it; if
        // the fragment is detached, nothing is applied.
        Activity activity = getActivity();
        if (activity != null) {
            AsynHttpRequest.execute(() -> applyShape(activity));
        }
    }

    private void refreshPreviews() {
        // Looks up keys 0 to size-1 in holderCache. Keys are page positions, so this reaches the
        // adapters of pages bound so far; pages bound later copy previewItems when bindTab creates
        // their adapter.
        for (int i = 0; i < tabAdapter.holderCache.size(); i++) {
            ShapePreviewAdapter previewAdapter = (ShapePreviewAdapter) tabAdapter.holderCache.get(i);
            if (previewAdapter != null) {
                previewAdapter.setItems(previewItems);
            }
        }
    }

    /**
     * Runs on the background executor. The isEmpty guard limits decoding to once per fragment, so
     * a repeated call only refreshes.
     */
    private void loadPreviewBitmaps() {
        if (listener != null && this.bitmaps.isEmpty()) {
            int[] iconResIds = {
                R.drawable.icon_shape_sample_1, R.drawable.icon_shape_sample_2, R.drawable.icon_shape_sample_3, R.drawable.icon_shape_sample_4,
                R.drawable.icon_shape_sample_5, R.drawable.icon_shape_sample_6, R.drawable.icon_shape_sample_7, R.drawable.icon_shape_sample_8
            };
            // Eight samples fill two rows of the four-column preview grid.
            for (int i = 0; i < 8; i++) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconResIds[i]);
                this.bitmaps.add(bitmap);
                this.previewItems.add(new ShortcutInfo("", bitmap, "", UserHandleCompat.getCurrentUser().getHandle(), new Intent(), null));
            }
        }
        // refreshPreviews changes adapters, so it is posted to the UI thread; it runs even when
        // nothing was decoded and then hands over the current list.
        if (getActivity() != null) {
             getActivity().runOnUiThread(() -> IconShapeFragment.this.refreshPreviews());
        }
    }

    private void loadPreviewsAsync() {
        AsynHttpRequest.execute(() -> loadPreviewBitmaps());
    }

    /**
     * Example: a 1080x2400 window gives a ratio of 2.22, which keeps 0.67 and 2.05, so with 1080
     * as the smaller display side itemWidth=723 and itemHeight=(int)(723*2.05)=1482. A 1080x2160
     * window gives 2.0, below 2.11, so 0.5 and 1.77 give 540 and 955.
     */
    private void computeSizes() {
        if (getContext() != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            Rect bounds = WindowMetricsCalculatorCompat.INSTANCE.computeCurrentWindowMetrics(getActivity()).getBounds();
            float deviceAspectRatio = (bounds.height() * 1.0f) / bounds.width();
            float previewRatio = 0.67f;
            float itemRatio = 2.05f;
            // Shorter screens get tighter margins and a smaller preview
            if (deviceAspectRatio < 2.11f) {
                ViewGroup.MarginLayoutParams okParams = (ViewGroup.MarginLayoutParams) binding.confirmButton.getLayoutParams();
                okParams.bottomMargin /= 2;
                ViewGroup.MarginLayoutParams tabParams = (ViewGroup.MarginLayoutParams) binding.tabBar.getLayoutParams();
                tabParams.topMargin /= 2;
                binding.tabBar.setLayoutParams(tabParams);
                previewRatio = 0.5f;
                itemRatio = 1.77f;
            }
            // Uses the smaller display side so the page width does not grow in landscape.
            int min2 = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            this.itemWidth = (int) (min2 * previewRatio);
             this.itemHeight = (int) (this.itemWidth * itemRatio);
        }
    }

    private void initViews() {
        // Sizes must exist before the adapter and decoration are attached, because both read
        // itemWidth and itemHeight.
        computeSizes();
        shapeRenderer = new IconShaper(getActivity(), 480, DeviceProfileManager.getInstance(requireContext()).iconSizePx);
        previewThread = new HandlerThread("iconShapePreview");
        previewThread.start();
        previewHandler = new Handler(previewThread.getLooper());

        // The order of these entries defines the page positions; the three lists must stay aligned
        // and hold four entries each, matching getItemCount.
        this.shapeNames.add("top_shapes");
        this.shapeNames.add("circle");
        this.shapeNames.add("squircle");
        this.shapeNames.add("random");
        this.titles.add(getResources().getString(R.string.icon_shape_top));
        this.titles.add(getResources().getString(R.string.icon_shape_circle));
        this.titles.add(getResources().getString(R.string.icon_shape_squircle));
        this.titles.add(getResources().getString(R.string.icon_shape_random));
        this.shapeIconRes.add(Integer.valueOf(R.drawable.ic_shape_circle));
        this.shapeIconRes.add(Integer.valueOf(R.drawable.ic_shape_circle));
        this.shapeIconRes.add(Integer.valueOf(R.drawable.ic_shape_squircle));
        this.shapeIconRes.add(Integer.valueOf(R.drawable.ic_shape_random));

        binding.shapeList.setAdapter(tabAdapter);
        binding.shapeList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // Spreads the four pages so that the first and last one can be snapped to the center
        binding.shapeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Trace with parentWidth 1080 and itemWidth 723: spacing=89. Page 0 gets left 178,
                // right 67; page 1 gets left 22, right 45; page 2 gets left 44, right 23; page 3
                // gets left 66 and right 0+178. Only the outer edges get the extra two spacings.
                int itemWidth = IconShapeFragment.this.itemWidth;
                int parentWidth = parent.getMeasuredWidth();
                int position = parent.getChildAdapterPosition(view);
                int spacing = ((parentWidth - itemWidth) / 4);
                int posWithin = position % 4;
                 if (position == 0) {
                    outRect.left = ((spacing * posWithin) / 4) + (spacing * 2);
                    outRect.right = spacing - ((spacing * (posWithin + 1)) / 4);
                } else if (position == 3) {
                    outRect.left = (spacing * posWithin) / 4;
                    outRect.right = (spacing - ((spacing * (posWithin + 1)) / 4)) + (spacing * 2);
                } else {
                    outRect.left = (spacing * posWithin) / 4;
                    outRect.right = spacing - ((spacing * (posWithin + 1)) / 4);
                }
            }
        });
        // Makes a fling stop on one page at a time.
        new PagerSnapHelper().attachToRecyclerView(binding.shapeList);
        if (showPreviewControls) {
            binding.previewControls.setVisibility(View.VISIBLE);
            binding.confirmButton.setVisibility(View.GONE);
            binding.resetButton.setOnClickListener(IconShapeFragment.this::onResetClick);
            binding.customizeButton.setOnClickListener(IconShapeFragment.this::onCustomizeClick);
        }
        // Both buttons use the same apply path as reset.
        binding.confirmButton.setOnClickListener(IconShapeFragment.this::onConfirmClick);
        binding.applyButton.setOnClickListener(IconShapeFragment.this::onConfirmClick);
        loadPreviewsAsync();
    }

    private void onResetClick(View view) {
        reloadThemeAsync();
    }

    private void onCustomizeClick(View view) {
        // Collects up to eight shortcuts. When allShortcuts has entries it takes the first eight,
        // so 20 entries give 8 and 3 give 3. Otherwise it builds shortcuts from the model's app
        // list until it has eight or the list ends.
        ArrayList shortcuts = new ArrayList();
        ArrayList allShortcuts = ShortcutInfo.allShortcuts;
        if (CollectionUtils.isNotEmpty(allShortcuts)) {
            shortcuts.addAll(allShortcuts.subList(0, Math.min(8, allShortcuts.size())));
        } else {
            ArrayList apps = LauncherAppState.getInstance(getActivity()).getModel().allAppsList.data;
            for (int i = 0; shortcuts.size() < 8 && i < apps.size(); i++) {
                AppInfo appInfo = (AppInfo) apps.get(i);
                shortcuts.add(new ShortcutInfo((String) appInfo.title, appInfo.iconBitmap, appInfo.componentName.getPackageName(), appInfo.user.getHandle(), appInfo.intent, appInfo.componentName));
            }
        }
        Activity activity = getActivity();
        // Passes the collected shortcuts, adaptive-icon support and whether either unlock flag is
        // set.
        IconShapeSettingActivity.start(activity, false, Utilities.ADAPTIVE_ICONS_SUPPORTED, AppFlags.PRO_UNLOCKED || AppFlags.PREMIUM_UNLOCKED, true, shortcuts);
    }

    private void onConfirmClick(View view) {
        reloadThemeAsync();
    }

    class ShapeTabAdapter extends RecyclerView.Adapter {
        /**
         * Maps each page position to its ShapePreviewAdapter, so a rebound page reuses the adapter
         * and its rendered icons.
         */
        SparseArrayCompat holderCache = new SparseArrayCompat();

        ShapeTabAdapter() {
        }

        /**
         * Sizes the page views to itemWidth by itemHeight, sets the page image, attaches this
         * position's preview adapter, checks the radio of the selected page and queues a render.
         */
        public void bindTab(TabViewHolder tabViewHolder, int i) {
            final RadioItemBaseBinding tabBinding = TabViewHolder.getBinding(tabViewHolder);
            ViewGroup.LayoutParams layoutParams = tabBinding.shapeImage.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = IconShapeFragment.this.itemWidth;
                layoutParams.height = IconShapeFragment.this.itemHeight;
            }
            ViewGroup.LayoutParams iconParams = tabBinding.icon.getLayoutParams();
            if (iconParams != null) {
                iconParams.width = IconShapeFragment.this.itemWidth;
                iconParams.height = IconShapeFragment.this.itemHeight;
            }
            ViewGroup.LayoutParams listParams = tabBinding.list.getLayoutParams();
            if (listParams != null) {
                listParams.width = IconShapeFragment.this.itemWidth;
            }
            if (IconShapeFragment.previewBitmap != null) {
                tabBinding.shapeImage.setImageBitmap(IconShapeFragment.previewBitmap);
            } else {
                tabBinding.shapeImage.setImageResource(IconShapeFragment.placeholderRes);
            }
            ShapePreviewAdapter previewAdapter = (ShapePreviewAdapter) this.holderCache.get(i);
            if (previewAdapter == null) {
                // The copy is taken from previewItems as it is now, which is empty before the
                // samples load; refreshPreviews fills it later.
                previewAdapter = IconShapeFragment.this.new ShapePreviewAdapter(IconShapeFragment.this.previewItems, (String) IconShapeFragment.this.shapeNames.get(i));
                this.holderCache.put(i, previewAdapter);
            }
            tabBinding.radioButton.setText((CharSequence) IconShapeFragment.this.titles.get(i));
            tabBinding.radioButton.setChecked(i == IconShapeFragment.this.selectedIndex);
            // Four columns; the reverse-layout flag lays the rows out from the bottom.
            tabBinding.list.setLayoutManager(new GridLayoutManager(IconShapeFragment.this.getActivity(), 4, RecyclerView.VERTICAL, true));
            // Setting the same adapter again on a rebind would throw away the grid's views.
            if (tabBinding.list.getAdapter() != previewAdapter) {
                tabBinding.list.setAdapter(previewAdapter);
            }
            tabBinding.container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Reads the position from the holder at click time, because a recycled holder
                    // can be bound to another page after the listener was set. Notifying both
                    // pages rebinds them, which updates both radio checks.
                    if (IconShapeFragment.this.selectedIndex != tabViewHolder.getAbsoluteAdapterPosition()) {
                        int prev = IconShapeFragment.this.selectedIndex;
                        IconShapeFragment.this.selectedIndex = tabViewHolder.getAbsoluteAdapterPosition();
                        notifyItemChanged(prev);
                        notifyItemChanged(IconShapeFragment.this.selectedIndex);
                    }
                }
            });
            // Every bind queues a render, so selecting a page re-renders the two rebound pages
            // after the delay.
            ShapePreviewAdapter.scheduleRefresh(previewAdapter);
        }

        @NonNull
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return IconShapeFragment.this.new TabViewHolder(RadioItemBaseBinding.inflate(IconShapeFragment.this.getLayoutInflater(), viewGroup, false));
        }

        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindTab((TabViewHolder) viewHolder, i);
        }

        public int getItemCount() {
            // Fixed at four pages, matching the three parallel lists.
            return 4;
        }
    }

    class ShapePreviewAdapter extends RecyclerView.Adapter {
        /**
         * Resolved to a shape by IconShapeHelper on every render pass.
         */
        String shapeKey;
        ArrayList items = new ArrayList();

        /**
         * Copies each shortcut so the render replaces icons only on this adapter's objects.
         */
        public ShapePreviewAdapter(ArrayList shortcuts, String shapeKey) {
            for (int i = 0; i < shortcuts.size(); i++) {
                ShortcutInfo shortcutInfo = (ShortcutInfo) shortcuts.get(i);
                ShortcutInfo shortcutInfo2 = new ShortcutInfo(shortcutInfo.title, shortcutInfo.icon, shortcutInfo.packageName, shortcutInfo.userHandle, shortcutInfo.intent, shortcutInfo.componentName);
                this.items.add(shortcutInfo2);
            }
            this.shapeKey = shapeKey;
        }

        static void scheduleRefresh(ShapePreviewAdapter shapePreviewAdapter) {
            shapePreviewAdapter.scheduleRedraw();
        }

        private void scheduleRedraw() {
            // Posted to the preview thread with a 100 ms delay; setItems and bindTab both call
            // this, so several passes can queue, and each pass redraws every item.
            IconShapeFragment.this.previewHandler.postDelayed(new Runnable() {
                private void refreshItems() {
                    ShapePreviewAdapter.this.notifyDataSetChanged();
                }

                public void run() {
                    IconShapeFragment.this.shapeRenderer.clearProcessed();
                    // The fragment may be detached when the delay ends; the pass is then skipped.
                    if (IconShapeFragment.this.getActivity() != null) {
                        Activity activity = IconShapeFragment.this.getActivity();
                        IconRenderer.loadShapeFromContext(activity);
                        if (CollectionUtils.isNotEmpty(ShapePreviewAdapter.this.items)) {
                            for (int i = 0; i < ShapePreviewAdapter.this.items.size(); i++) {
                                AdaptiveIconShape shape = IconShapeHelper.shapeFromName(ShapePreviewAdapter.this.shapeKey);
                                ShortcutInfo shortcutInfo = (ShortcutInfo) ShapePreviewAdapter.this.items.get(i);
                                // Each pass starts from the raw sample and not the last rendered
                                // icon, so repeated passes do not stack shaping.
                                Bitmap bitmap = (Bitmap) IconShapeFragment.this.bitmaps.get(i);
                                // Each tab previews its own shape; nothing is stored until apply.
                                IconRenderer.setIconShape(shape);
                                shortcutInfo.icon = IconShapeFragment.this.shapeRenderer.buildIconWithShape(IconShapeFragment.this.getContext(), "", "", bitmap, new DialogHolder(), shape);
                                // When shaping returns null, the raw sample is shown unshaped.
                                if (shortcutInfo.icon == null) {
                                    shortcutInfo.icon = bitmap;
                                } else {
                                    shortcutInfo.icon = AppFlags.createIconBitmap(new BitmapDrawable(shortcutInfo.icon), IconShapeFragment.this.getContext());
                                }
                            }
                            // notifyDataSetChanged must run on the UI thread, and it is posted
                            // once after all items are rendered.
                            activity.runOnUiThread(() -> refreshItems());
                        }
                    }
                }
            }, 100);
        }

        public void bindPreview(IconViewHolder iconViewHolder, int i) {
            ViewGroup.LayoutParams layoutParams = iconViewHolder.imageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iconViewHolder.imageView.setLayoutParams(layoutParams);
            }
            // Example: itemWidth 723 and a dpToPx(4) result of 11 give square cells of
            // (723-11)/4=178 px, four to a row.
            layoutParams.width = (IconShapeFragment.this.itemWidth - ScreenUtils.INSTANCE.dpToPx(4)) / 4;
            layoutParams.height = layoutParams.width;
            // Padding is in raw pixels, not dp.
            iconViewHolder.imageView.setPadding(8, 8, 8, 8);
            iconViewHolder.imageView.setImageBitmap(((ShortcutInfo) this.items.get(i)).icon);
        }

        @NonNull
        public IconViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // A plain ImageView with no layout params; bindPreview adds them on first bind.
            return new IconViewHolder(new ImageView(IconShapeFragment.this.getActivity()));
        }

        /**
         * Called from refreshPreviews on the UI thread; replaces the contents with fresh copies,
         * then queues a render so the new items get this adapter's shape.
         */
        public void setItems(ArrayList arrayList) {
            this.items.clear();
            for (int i = 0; i < arrayList.size(); i++) {
                ShortcutInfo shortcutInfo = (ShortcutInfo) arrayList.get(i);
                ShortcutInfo shortcutInfo2 = new ShortcutInfo(shortcutInfo.title, shortcutInfo.icon, shortcutInfo.packageName, shortcutInfo.userHandle, shortcutInfo.intent, shortcutInfo.componentName);
                this.items.add(shortcutInfo2);
            }
            scheduleRedraw();
        }

        public int getItemCount() {
            return this.items.size();
        }

        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindPreview((IconViewHolder) viewHolder, i);
        }
    }

    static class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public IconViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        private RadioItemBaseBinding binding;

        TabViewHolder(RadioItemBaseBinding radioItemBaseBinding) {
            super(radioItemBaseBinding.getRoot());
            this.binding = radioItemBaseBinding;
        }

        /**
         * Static accessor that bindTab uses to reach the holder's binding.
         */
        static RadioItemBaseBinding getBinding(TabViewHolder tabViewHolder) {
            return tabViewHolder.binding;
        }
    }
}
