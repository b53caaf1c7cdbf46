/*
 * Shows recommended wallpapers as cards in a horizontal RecyclerView, built from the static URL
 * and icon lists plus a trailing entry that has no URI. Tapping a wallpaper card wraps its URI in
 * a new NetworkWallpaperInfo and loads the thumbnail into the bottom sheet's preview image. When
 * loading finishes, the sheet is dismissed, the info goes to the preview card section, and colors
 * taken from the loaded drawable are pushed into the shared color LiveData. createSectionView must
 * run before any binding, because it assigns recyclerView. setBottomSheet must be called before a
 * preview can load. Resume, state saving and release are handed to LifecycleHelper.
 */
package com.android.wallpaper.model;

import picker.ColorProvider;
import picker.LifecycleHelper;
import picker.SectionHost;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.DimenIds;
import app.res2.DrawableIds;
import app.res2.LayoutIds;
import app.res2.ViewIds;

import com.android.wallpaper.picker.WallpaperRecommendSectionView;
import com.android.wallpaper.util.WallpaperColorWrap;
import com.midelor.util.CollectionUtils;

import compat.ColorCompat;

import metrics.ScreenMetrics;
import palette.PreviewBottomSheet;
import palette.ThemeColors;

import java.util.ArrayList;

import util.PickerUtils;

import assets.ImageAsset;

/**
 * Wallpaper section that shows recommended wallpapers in a horizontal list.
 */
public class RecommendSection implements WallpaperSection {

    /**
     * Parallel to RECOMMENDED_ICON_IDS: index i of each list describes the same card.
     */
    public static final ArrayList<String> RECOMMENDED_URLS = new ArrayList<>();
    public static final ArrayList<Integer> RECOMMENDED_ICON_IDS = new ArrayList<>();
    /**
     * Read by selectNetworkWallpaper; the static block adds nothing to it.
     */
    public static final ArrayList<Uri> NETWORK_URIS = new ArrayList<>();

    static {
        RECOMMENDED_URLS.add("https://wallpapers.example/built-in-wp/1.jpg");
        RECOMMENDED_URLS.add("https://wallpapers.example/built-in-wp/2.jpg");
        RECOMMENDED_URLS.add("https://wallpapers.example/built-in-wp/3.jpg");

        RECOMMENDED_ICON_IDS.add(DrawableIds.recommendWallpaper1); RECOMMENDED_ICON_IDS.add(DrawableIds.recommendWallpaper2); RECOMMENDED_ICON_IDS.add(DrawableIds.recommendWallpaper3);
    }

    private final Activity activity;
    private final LifecycleOwner lifecycleOwner;
    private final ColorProvider colorViewModel;
    private final SectionHost wallpaperViewModel;
    private final Context appContext;
    private final SectionCallback callback;
    /**
     * The item decoration also reads this to find the last position.
     */
    private RecyclerView.Adapter adapter;
    private WallpaperInfo selectedWallpaper;
    private PreviewBottomSheet bottomSheet;
    /**
     * Icon resource ids, one per recommended URL, so this list is one entry shorter than
     * thumbnails.
     */
    private ArrayList<Integer> items = new ArrayList<>();
    /**
     * Drives getItemCount; its last element is null and marks the trailing entry.
     */
    private ArrayList<Uri> thumbnails = new ArrayList<>();
    private WallpaperRecommendSectionView sectionView;
    private RecyclerView recyclerView;
    private PreviewCardSection viewModel;

    public RecommendSection(Activity activity, LifecycleOwner lifecycleOwner,
                                 ColorProvider colorViewModel,
                                 SectionHost wallpaperViewModel,
                                 SectionCallback callback, PreviewCardSection viewModel) {

        this.activity = activity;
        this.lifecycleOwner = lifecycleOwner;
        this.colorViewModel = colorViewModel;
        this.wallpaperViewModel = wallpaperViewModel;
        appContext = activity.getApplicationContext();
        this.callback = callback;
        this.viewModel = viewModel;
    }

    /**
     * Appends to thumbnails and items without clearing them, and uses recyclerView, which
     * createSectionView assigns first.
     */
    private void setupRecyclerView() {

        adapter = new RecommendAdapter();
        recyclerView.setAdapter(adapter);

        // For example, three URLs give thumbnails [u1, u2, u3, null] and items [icon1, icon2,
        // icon3], so the adapter shows 4 cards.
        if (CollectionUtils.isNotEmpty(RECOMMENDED_URLS)) {
            for (int i = 0; i < RECOMMENDED_URLS.size(); i++) {
                thumbnails.add(Uri.parse(RECOMMENDED_URLS.get(i)));

            }
            items.addAll(RECOMMENDED_ICON_IDS);
        }
        // Trailing entry without a wallpaper
        thumbnails.add(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext,
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every card except the last gets itemSpacing on its right; with 4 cards,
                // positions 0 to 2 get the gap.
                if (parent.getChildAdapterPosition(view) < adapter.getItemCount() - 1) {
                    outRect.right = (int) appContext.getResources()
                            .getDimension(DimenIds.itemSpacing);
                }
            }
        });

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs as the loadInto completion callback: it dismisses the sheet, records the pending
     * wallpaper, then updates the colors.
     */
    private void onPreviewLoaded(WallpaperInfo wallpaperInfo, ImageView previewView) {
        bottomSheet.dismiss();
        viewModel.setPendingWallpaperInfo(wallpaperInfo);

        Drawable drawable = previewView.getDrawable();
        // If no drawable is loaded, the color update is skipped.
        if (drawable != null) {
            WallpaperColorWrap wallpaperColors = WallpaperColorWrap.fromDrawable(drawable);
            updateWallpaperColors(wallpaperColors);
        }
    }

    /**
     * Returns early without a bottom sheet. The cast throws ClassCastException if the thumbnail
     * asset is not an ImageAsset.
     */
    private void loadPreview(WallpaperInfo wallpaperInfo) {
        if (bottomSheet == null) {
            return;
        }
        ImageView previewView = bottomSheet.getPreviewImage();
        ImageAsset asset = (ImageAsset) wallpaperInfo.getThumbnailAsset(appContext);
        Runnable onLoaded = () -> onPreviewLoaded(wallpaperInfo, previewView);

        // Without a preview image, no progress bar appears and no load starts, so onPreviewLoaded
        // never runs.
        if (previewView != null) {
            View card = viewModel.getCard();
            if (card != null) {
                ContentLoadingProgressBar progressBar = card.findViewById(
                        ViewIds.loadingProgress);
                if (progressBar != null) {
                    progressBar.show();
                }
            }
            // The theme's colorSecondary fills the preview while the image loads.
            int placeholderColor = ThemeColors.getAttrColor(activity,
                    android.R.attr.colorSecondary);
            asset.loadInto(activity, previewView, placeholderColor, onLoaded);
        }
    }

    private void updateWallpaperColors(WallpaperColorWrap colors) {
        WallpaperColorWrap currentColors = colorViewModel.getColorLiveData().getValue();
        // Writes only when the colors differ from the current value or are null; null always
        // clears the LiveData and signals an update.
        if (colors == null || !colors.equals(currentColors)) {
            colorViewModel.getColorLiveData().setValue(colors);

            // With ColorCompat supported and raw colors present, a new wrapper built from those
            // colors becomes the global current; otherwise the given object, which may be null, is
            // stored.
            if (ColorCompat.isSupported() && colors != null && colors.getColors() != null) {
                WallpaperColorWrap.current = WallpaperColorWrap.fromColors(colors.getColors());
            } else {
                WallpaperColorWrap.current = colors;
            }
            // Tells the host that the wallpaper colors changed.
            wallpaperViewModel.getUpdatedLiveData().setValue(true);
        }
    }

    @Override
    public boolean isEnabled(Context context) {
        return true;
    }

    @Override
    public void onResume() {
        LifecycleHelper.onResume(this);
    }

    @Override
    public WallpaperRecommendSectionView createSectionView(Context context) {
        // Inflating with a null parent means the root's layout_ attributes are not applied.
        sectionView = (WallpaperRecommendSectionView) LayoutInflater.from(context)
                .inflate(LayoutIds.recommendSection,
                null);
        recyclerView = sectionView.findViewById(ViewIds.recommendList);
        setupRecyclerView();
        return sectionView;
    }

    /**
     * Null until a card tap or selectNetworkWallpaper picks a wallpaper.
     */
    public WallpaperInfo getWallpaperInfo() {
        return selectedWallpaper;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LifecycleHelper.saveInstanceState(this, outState);
    }

    @Override
    public void release() {
        LifecycleHelper.release(this);
    }

    /**
     * Selects and previews the network wallpaper at the given index.
     *
     * @param index position in {@link #NETWORK_URIS}
     */
    public void selectNetworkWallpaper(int index) {
        // An out-of-range index is ignored; for example, index 0 does nothing while NETWORK_URIS
        // is empty.
        if (index < NETWORK_URIS.size() && index >= 0) {
            Uri uri = NETWORK_URIS.get(index);
            selectedWallpaper = new NetworkWallpaperInfo(uri);
            loadPreview(selectedWallpaper);
        }
    }

    public void setBottomSheet(PreviewBottomSheet bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    class RecommendAdapter extends RecyclerView.Adapter {
        public void bindItem(RecommendViewHolder holder, int position) {
            CardView card = (CardView) holder.itemView;
            // Width example: a measured width of 1000 and a spacing of 16 give (1000 - 48) / 4 =
            // 238, and more than 4 thumbnails give 952 / 5 = 190. Height is width times the aspect
            // ratio, so a ratio of 2.0 makes the card 476 tall.
            float aspectRatio = ScreenMetrics.getInstance().getScreenAspectRatio(appContext);
            int width = (int) (recyclerView.getMeasuredWidth() - appContext.getResources()
                    .getDimension(DimenIds.itemSpacing) * 3) / 4;
            if (thumbnails.size() > 4) {
                width = (int) (recyclerView.getMeasuredWidth() - appContext.getResources()
                        .getDimension(DimenIds.itemSpacing) * 3) / 5;
            }
            int height = (int) (width * aspectRatio);
            card.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            card.setRadius(appContext.getResources().getDimension(DimenIds.cardRadius));
            // Only the trailing entry shows its label.
            holder.label.setVisibility((position == thumbnails.size() - 1) ? View.VISIBLE : View.GONE);
            // Clears the image a recycled holder may still show; the trailing position is past the
            // end of items and stays empty.
            holder.thumbnail.setImageDrawable(null);

            if (position < items.size()) {
                holder.thumbnail.setImageResource(items.get(position));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This branch compares the holder's position at click time, while the else
                    // branch uses the position captured at bind time.
                    if (holder.getBindingAdapterPosition() == thumbnails.size() -1) {
                        // The fragment lookup and removal happen only when PickerUtils reports the
                        // permission as granted.
                        if (PickerUtils.isPermissionGranted(appContext)) {
                            AppCompatActivity act = (AppCompatActivity) activity;
                            // 已经打开了就退出
                            FragmentManager fragmentManager = act.getSupportFragmentManager();
                            Fragment fragment = fragmentManager.findFragmentByTag(
                                    "WallpaperRecommendBottomSheetFragment");
                            if (fragment != null) {
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.remove(fragment);
                                // Allows the removal to commit even after the activity has saved
                                // its state.
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                        }
                    } else {
                        Uri uri = thumbnails.get(position);
                        // Each tap builds a new info object, so its asset is fetched again rather
                        // than reused.
                        selectedWallpaper = new NetworkWallpaperInfo(uri);
                        loadPreview(selectedWallpaper);
                    }
                }
            });
        }

        @NonNull
        @Override
        public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself; bindItem
            // replaces the layout params later.
            View holder = LayoutInflater.from(activity)
                    .inflate(LayoutIds.recommendItem, parent, false);
            return new RecommendViewHolder(holder);
        }

        @Override
        public int getItemCount() {
            // Includes the trailing null entry, so the count is one more than the number of URLs.
            return thumbnails.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((RecommendViewHolder) holder, position);
        }
    }

    /**
     * Looks up the thumbnail and label views once per holder, for reuse across binds.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView label;

        RecommendViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(ViewIds.thumbnail);
            label = itemView.findViewById(ViewIds.label);
        }
    }
}
