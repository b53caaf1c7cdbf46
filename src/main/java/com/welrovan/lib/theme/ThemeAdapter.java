/*
 * Binds a list of ThemeDataBeans into a RecyclerView grid where each tile shows a title, a preview
 * image, an applied marker and an optional badge. For the preview, bindViewHolder tries a remote
 * preview URL through Glide first. Otherwise bindPreviewImage uses, in order, a preview drawable
 * decoded from the theme package's own resources, then that package's app icon composed onto a
 * circle, then the theme's mImgUrl when the package is not installed. bitmapCache,
 * colorByPosition, packagesWithPlaceholder and colorIndex persist across binds until clearCaches
 * runs. setThemes, setAppliedTheme and setThemeSource refresh the whole list, while setColumnCount
 * and setItemSpacing only affect views created or bound afterwards.
 */
package com.welrovan.lib.theme;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welrovan.lib.theme.beans.ThemeDataBeans;
import com.midelor.util.CollectionUtils;
import com.midelor.util.ScreenUtils;

import app.iconpack.BitmapLoader;
import app.iconpack.ShortcutUtils;
import app.theme2.ThemeFragment;
import app.gallery2.ColorRes;
import app.gallery2.DrawableRes;
import app.gallery2.IdRes;
import app.gallery2.LayoutRes;
import drawable.CircleCropTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter {
    /**
     * Default preview drawable names used when the theme does not provide remote preview images.
     */
    public static final String[] previewResourceNames = new String[] { "theme_preview1", "theme_preview", "preview1", "themepreview" };
    /**
     * Palette of hex colors parsed with Color.parseColor and handed out in rotation to give
     * placeholder tiles a circular background.
     */
    private final String[] placeholderColors;
    /**
     * Holds ThemeDataBeans elements; setThemes always replaces it with a non-null list.
     */
    public List themes;

    private Context context;
    private LayoutInflater inflater;
    private PackageManager packageManager;

    /**
     * Maps a theme package name to a one-element Bitmap array whose slot holds either the decoded
     * preview or the composed app icon.
     */
    private HashMap bitmapCache;

    /**
     * Maps an adapter position to the palette color it was given, so a tile keeps its color when
     * it is rebound.
     */
    private HashMap colorByPosition;
    private String currentColorHex;
    /**
     * Packages whose cached bitmap is a composed icon rather than a real preview, so
     * bindPreviewImage centers them on a colored circle instead of stretching them.
     */
    private ArrayList packagesWithPlaceholder;

    /**
     * Next palette index; it wraps modulo the palette length, so the fifth color handed out reuses
     * index 0.
     */
    private int colorIndex = 0;

    // Configuration
    private int columnCount = 3;
    /**
     * Gap used in the tile width formulas of onCreateViewHolder and bindViewHolder; it is passed
     * through ShortcutUtils.dpToPx at each use.
     */
    private int itemSpacingDp = ScreenUtils.INSTANCE.dpToPx(12);
    private OnThemeClickListener itemClickListener;
    /**
     * Last value given to setAppliedTheme; binding reads each theme's mIsApply flag instead.
     */
    private String appliedThemePackage;
    /**
     * Chooses the item layout in onCreateViewHolder; only ONLINE gets its own layout.
     */
    private ThemeSource source = ThemeSource.INSTALLED;

    /**
     * Assigned only when ThemeFragment.testOverride is set at construction time.
     */
    private Resources resources;

    public ThemeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.packageManager = context.getPackageManager();
        this.themes = new ArrayList<>();
        this.bitmapCache = new HashMap<>();
        this.colorByPosition = new HashMap<>();
        this.packagesWithPlaceholder = new ArrayList<>();
        this.placeholderColors = new String[] { "#74cdff", "#eaf48d", "#fec44b", "#eaa3ff" };
        if (ThemeFragment.testOverride) {
            this.resources = context.getResources();
        }
    }

    /**
     * Renders the drawable stretched into a fixed 64dp square ARGB_8888 bitmap; a null drawable
     * yields null.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        ScreenUtils screenUtils = ScreenUtils.INSTANCE;
        int width = screenUtils.dpToPx(64);
        int height = screenUtils.dpToPx(64);
        Bitmap bitmap;
        if (drawable == null) {
            bitmap = null;
        } else {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Returns the cached preview for the theme's package, or decodes and caches it on a miss.
     */
    private Bitmap loadPreviewBitmap(ThemeDataBeans themeDataBeans) {
        Bitmap[] cachedBitmaps = (Bitmap[]) bitmapCache.get(themeDataBeans.mThemePackageName);
        Context packageContext;
        // A hit needs a filled slot; packageContext stays null then, which is harmless because the
        // decode below is skipped.
        if (cachedBitmaps != null && cachedBitmaps[0] != null) {
            packageContext = null;
        } else {
            if (themes == null) {
                return null;
            }

            try {
                // CONTEXT_IGNORE_SECURITY lets resources be read from another installed package;
                // if the package is missing, the adapter's own context is used instead.
                packageContext = context.createPackageContext(themeDataBeans.mThemePackageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                packageContext = context;
            }

            if (packageContext == null) {
                return null;
            }

            // The empty slot is stored before decoding, and a slot that stays null counts as a
            // miss, so the next call creates a new array and tries again.
            cachedBitmaps = new Bitmap[1];
            bitmapCache.put(themeDataBeans.mThemePackageName, cachedBitmaps);
        }

        if (cachedBitmaps[0] == null) {
            int previewResId = getDefaultPreviewResId(themeDataBeans);
            // Decodes the preview scaled down toward 360 by 640 bounds from the package's
            // resources.
            cachedBitmaps[0] = BitmapLoader.decodeSampledBitmap(packageContext.getResources(), previewResId, 360, 640);
        }

        return cachedBitmaps[0];
    }

    /**
     * Locate a default preview image resource in the context's package by scanning known names.
     */
    private int findPreviewResourceId(Context context) {
        Resources resources = context.getResources();
        // First checks for a string resource named theme_preview1 and uses its value as a drawable
        // name to look up.
        int previewKeyId = resources.getIdentifier("theme_preview1", "string", context.getPackageName());
        int previewResId = 0;
        if (previewKeyId > 0) {
            String drawableName = resources.getString(previewKeyId);
            previewResId = resources.getIdentifier(drawableName, "drawable", context.getPackageName());
        }
        if (previewResId == 0) {
            // Otherwise scans previewResourceNames in order and keeps the first drawable found;
            // the result stays 0 when none exists.
            for (int i = 0; i < previewResourceNames.length; i++) {
                previewResId = resources.getIdentifier(previewResourceNames[i], "drawable", context.getPackageName());
                if (previewResId > 0) {
                    break;
                }
            }
        }
        return previewResId;
    }

    /**
     * Returns the drawable resource id of the default preview image.
     */
    protected int getDefaultPreviewResId(ThemeDataBeans themeDataBeans) {
        // Searches the theme package's resources, falling back to the adapter's own package when
        // the theme is not installed.
        try {
            return findPreviewResourceId(context.createPackageContext(themeDataBeans.mThemePackageName, Context.CONTEXT_IGNORE_SECURITY));
        } catch (PackageManager.NameNotFoundException e) {
            return findPreviewResourceId(this.context);
        }
    }

    /**
     * Fills the image from local sources when the theme offers no remote preview URL.
     */
    private void bindPreviewImage(ImageView imageView, ThemeDataBeans themeDataBeans, int position) {
        // Recycled views may still carry a previous tile's background and scale type, so both are
        // reset first.
        imageView.setBackgroundDrawable(null);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap loadedBitmap = this.loadPreviewBitmap(themeDataBeans);
        if (loadedBitmap != null) {
            // A composed icon cached by an earlier bind comes back through loadPreviewBitmap, and
            // this branch draws it centered over its position's palette circle.
            if (packagesWithPlaceholder.contains(themeDataBeans.mThemePackageName)) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Positions get colors in first-bind order: positions bound as 0, 1, 2, 3, 4
                // receive palette indices 0, 1, 2, 3, 0, and only tiles reaching this code use up
                // entries.
                if (colorByPosition.get(position) == null) {
                    this.currentColorHex = this.placeholderColors[this.colorIndex];
                    this.colorByPosition.put(position, this.currentColorHex);
                    this.colorIndex = (this.colorIndex + 1) % this.placeholderColors.length;
                } else {
                    this.currentColorHex = (String) this.colorByPosition.get(position);
                }
                CircleCropTransform circleCropTransform = new CircleCropTransform(context);
                circleCropTransform.setColor(null, Color.parseColor(this.currentColorHex));
                imageView.setBackgroundDrawable(circleCropTransform);
            }
            imageView.setImageBitmap(loadedBitmap);
        } else {
            // No preview drawable could be decoded, so the theme package's app icon is used
            // instead.
            if (this.packageManager != null) {
                try {
                    PackageInfo packageInfo = this.packageManager.getPackageInfo(themeDataBeans.mThemePackageName, 0);
                    ApplicationInfo appInfo;
                    if ((appInfo = packageInfo.applicationInfo) != null) {
                        Drawable appIcon = appInfo.loadIcon(this.packageManager);
                        if (appIcon != null) {
                            Bitmap iconBitmap = this.drawableToBitmap(appIcon);
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), ShortcutUtils.composeIcon(context, iconBitmap));
                            // Reserves a palette color for this position so later binds, which
                            // take the cached branch above, draw it on that color.
                            if (this.colorByPosition.get(position) == null) {
                                this.currentColorHex = this.placeholderColors[this.colorIndex];
                                this.colorByPosition.put(position, this.currentColorHex);
                                this.colorIndex = (this.colorIndex + 1) % this.placeholderColors.length;
                            } else {
                                this.currentColorHex = (String) this.colorByPosition.get(position);
                            }

                            CircleCropTransform iconBackground = new CircleCropTransform(context);
                            iconBackground.setColor(null, this.context.getResources().getColor(ColorRes.themeIconBackground));
                            imageView.setBackgroundDrawable(iconBackground);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            imageView.setImageDrawable(bitmapDrawable);
                            // Caching the composed icon and marking the package means the next
                            // bind skips the PackageManager lookup and takes the placeholder
                            // branch.
                            this.bitmapCache.put(themeDataBeans.mThemePackageName, (Bitmap[]) (new Bitmap[]{bitmapDrawable.getBitmap()}));
                            this.packagesWithPlaceholder.add(themeDataBeans.mThemePackageName);
                        } else {
                            // The package has no icon, so a plain circle is shown.
                            imageView.setImageDrawable(new CircleCropTransform(context));
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // The theme package is not installed; the remote image URL is loaded if the
                    // theme has one, otherwise the placeholder set by the caller remains.
                    if (!TextUtils.isEmpty(themeDataBeans.mImgUrl)) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        ((RequestBuilder) Glide.with(this.context).load(app.network.ServerAddress.map(themeDataBeans.mImgUrl)).placeholder(new CircleCropTransform(context))).into(imageView);
                    }
                }
            }
        }

    }

    /**
     * Positions past the end of the list are ignored.
     */
    public void bindViewHolder(ThemeViewHolder holder, int position) {
        if (position >= this.themes.size()) {
            return;
        }
        ThemeDataBeans theme = (ThemeDataBeans) this.themes.get(position);
        //主题名称
        holder.title.setText(theme.mThemeName);
        // Placeholder shown until the remote or local preview is set, so a recycled view does not
        // keep the previous theme's image.
        holder.previewImage.setImageDrawable(new CircleCropTransform(context));
        int spacingPx = ShortcutUtils.dpToPx(this.itemSpacingDp, context.getResources().getDisplayMetrics());
        int screenWidth = ScreenUtils.INSTANCE.percentWidthToPx(100);
        int columns = this.columnCount;
        // Example: a 1080px screen, 36px spacing and 3 columns give (1080 - 36) / 3 = 348px, which
        // overrides the width set in onCreateViewHolder; a column count of 0 would throw
        // ArithmeticException here.
        int itemWidth = (screenWidth - spacingPx) / columns;
        boolean has919 = CollectionUtils.isNotEmpty(theme.mThemePreview9_19);
        View previewLayout = holder.itemView.findViewById(IdRes.previewContainer);
        if (previewLayout != null && previewLayout.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) previewLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Themes with 9:19 previews get the taller aspect ratio for the preview container; all
            // others use 16:9.
            if (has919) {
                params.dimensionRatio = "W,19.5:9";
            } else {
                params.dimensionRatio = "W,16:9";
            }
            previewLayout.setLayoutParams(params);
        }
        ViewGroup.LayoutParams itemParams = holder.itemView.getLayoutParams();
        if (itemParams != null) {
            itemParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemParams.width = itemWidth;
            holder.itemView.setLayoutParams(itemParams);
        }
        String previewUrl = null;
        // The first 9:19 preview URL wins; the first regular preview URL is used only when the
        // 9:19 list is null or empty.
        if (theme.mThemePreview9_19 != null && !theme.mThemePreview9_19.isEmpty()) {
            previewUrl = theme.mThemePreview9_19.get(0);
        } else if (theme.mThemePreview != null && !theme.mThemePreview.isEmpty()) {
            previewUrl = theme.mThemePreview.get(0);
        }
        // Remote URLs are passed through ServerAddress.map before Glide loads them.
        if (!TextUtils.isEmpty(previewUrl)) {
            ((RequestBuilder) Glide.with(this.context).load(app.network.ServerAddress.map(previewUrl)).placeholder(new CircleCropTransform(context))).into(holder.previewImage);
        } else {
            this.bindPreviewImage(holder.previewImage, theme, position);
        }

        // Only this lookup is null-checked, so either layout may omit the badge view but must
        // contain the others.
        if (holder.primeBadge != null) {
            holder.primeBadge.setVisibility(theme.primeFlag ? View.VISIBLE : View.GONE);
        }

        if (theme.mIsApply) {
            // The applied marker follows mIsApply, which setAppliedTheme keeps in sync.
            holder.applyIcon.setImageResource(DrawableRes.themeAppliedIcon);
            holder.applyIcon.setVisibility(View.VISIBLE);
        } else {
            //不是当前应用主题
            holder.applyIcon.setVisibility(View.GONE);
        }
        // Tags the tile with its package name so the view can be matched to a theme.
        holder.itemView.setTag(theme.mThemePackageName);
        // The lambda captures the position at bind time, so the click reports that position even
        // if the list has shifted since.
        holder.itemView.setOnClickListener(view -> dispatchItemClick(position, theme, view));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.themes != null ? this.themes.size() : 0;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // INSTALLED and ICONPACK share the installed layout.
        if (source == ThemeSource.ONLINE) {
            itemView = inflater.inflate(LayoutRes.themeItemOnline, parent, false);
        } else {
            itemView = inflater.inflate(LayoutRes.themeItemInstalled, parent, false);
        }

        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        int spacingPx = ShortcutUtils.dpToPx(this.itemSpacingDp, context.getResources().getDisplayMetrics());
        // Width leaves columnCount + 1 gaps: with 1080px, 36px spacing and 3 columns it is (1080 -
        // 144) / 3 = 312px.
        layoutParams.width = (ScreenUtils.INSTANCE.percentWidthToPx(100) - spacingPx * (this.columnCount + 1)) / this.columnCount;
        new StringBuilder().append("onCreateViewHolder: ").append(layoutParams.width).append(" ")
                .append(this.columnCount).append(" ").append(this.itemSpacingDp);
        return new ThemeViewHolder(itemView);
    }

    /**
     * After clearing, previews are decoded and colors assigned again on the next bind; colorIndex
     * is not reset, so the palette continues where it stopped.
     */
    public void clearCaches() {
        if (this.bitmapCache != null) {
            this.bitmapCache.clear();
        }

        if (this.colorByPosition != null) {
            this.colorByPosition.clear();
        }

        if (this.packagesWithPlaceholder != null) {
            this.packagesWithPlaceholder.clear();
        }

    }

    /**
     * Refreshes only when the source actually changes.
     */
    public void setThemeSource(ThemeSource themeSource) {
        if (source != themeSource) {
            source = themeSource;
            notifyDataSetChanged();
        }
    }

    /**
     * Marks every theme whose package name equals the given one and clears the flag on all others;
     * TextUtils.equals treats two nulls as equal.
     */
    public void setAppliedTheme(String themePackage) {
        appliedThemePackage = themePackage;
        if (themes != null) {
            Iterator iterator = themes.iterator();
            while (iterator.hasNext()) {
                ThemeDataBeans theme = (ThemeDataBeans) iterator.next();
                theme.mIsApply = TextUtils.equals(theme.mThemePackageName, themePackage);
            }

            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(OnThemeClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemSpacing(int spacingDp) {
        this.itemSpacingDp = spacingDp;
    }

    public void setColumnCount(int count) {
        this.columnCount = count;
    }

    /**
     * A null argument becomes an empty list; the given list is stored as is and the whole grid is
     * refreshed.
     */
    public void setThemes(List themes) {
        if (themes == null) {
            themes = new ArrayList<>();
        }

        this.themes = themes;
        notifyDataSetChanged();

    }

    /**
     * Forwards the tap to the listener with the position and theme; without a listener the tap
     * does nothing.
     */
    private void dispatchItemClick(int position, ThemeDataBeans themeDataBeans, View view) {
        // 通过监听器机制分发点击事件
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, themeDataBeans);
        }
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        // Holders always come from onCreateViewHolder, so the cast holds.
        this.bindViewHolder((ThemeViewHolder) holder, position);
    }

    /**
     * Selects which item layout onCreateViewHolder inflates.
     */
    public enum ThemeSource {
        ONLINE,
        INSTALLED,
        ICONPACK
    }

    /**
     * Views are looked up once per holder; primeBadge may be null when the layout lacks it.
     */
    public static class ThemeViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public TextView title;
        public ImageView previewImage;
        public ImageView applyIcon;
        public ImageView primeBadge;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(IdRes.themeTitle);
            previewImage = itemView.findViewById(IdRes.themePreview);
            applyIcon = itemView.findViewById(IdRes.themeApplied);
            primeBadge = itemView.findViewById(IdRes.themePrime);
        }
    }

    /**
     * Callback invoked when a theme item is clicked.
     */
    public interface OnThemeClickListener {
        /**
         * Called when the user taps on a theme preview.
         *
         * @param position      adapter position of the tapped theme
         * @param themeDataBeans theme metadata bound to the tapped view
         */
        void onItemClick(int position, ThemeDataBeans themeDataBeans);
    }


}
