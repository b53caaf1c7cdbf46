/*
 * Shows a grid of locally stored wallpaper thumbnails, with an extra first cell that opens the
 * system image picker; tapping a thumbnail opens the cropper on the matching full image, and a
 * long press asks to delete it. setupViews, run from onCreate, registers one receiver for theme
 * installs and wallpaper changes, then starts a background thread that collects theme packages and
 * copies each one's wallpaper drawable into the cache folder. The receiver reloads the path list
 * from PathConfig and redraws the adapter. wallpaperPaths is shared by this view, its adapter and
 * DeleteConfirmListener, and adapter positions index it at position minus one.
 */
package com.welrovan.lib.theme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrovan.lib.theme.beans.ThemeDataBeans;
import com.midelor.util.IOUtil;
import com.midelor.util.ScreenUtils;
import com.midelor.util.Utilities;

import app.iconpack.PathConfig;

import app.insets.DialogBuilder;

import com.velmero.launcher.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import drawable.BlurDrawable2;

public class WallpaperLocalView extends TabView {
    private WallpaperAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * A wallpaper change reloads after a one-second delay and leaves the receiver registered; any
     * other broadcast, which here can only be the theme install action, reloads at once and then
     * unregisters, so theme updates are handled once per view.
     */
    private BroadcastReceiver wallpaperReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.WALLPAPER_CHANGED".equals(intent.getAction())) {
                WallpaperLocalView.this.postDelayed(new Runnable() {
                    public void run() {
                        wallpaperPaths = PathConfig.getLocalWallpapers();
                        adapter.notifyDataSetChanged();
                    }
                }, 1000);
            } else {
                wallpaperPaths = PathConfig.getLocalWallpapers();
                adapter.notifyDataSetChanged();
                // Nulling the field makes onDestroy skip its unregister, since unregistering a
                // receiver that is no longer registered throws IllegalArgumentException.
                activity.unregisterReceiver(wallpaperReceiver);
                wallpaperReceiver = null;
            }
        }
    };
    /**
     * Paths of local thumbnail files; adapter item n shows entry n-1 because item 0 is the picker
     * cell.
     */
    private List wallpaperPaths;
    /**
     * Set in setupViews: itemWidth splits the shorter screen side into columnCount cells after
     * spacing, and itemHeight is 80% of it.
     */
    int columnCount;
    int itemWidth;
    int itemHeight;

    private Activity activity;
    private ColorDrawable placeholderDrawable;
    /**
     * Theme entries found by loadThemes, one per package name; filled and read on the background
     * thread started in registerReceivers.
     */
    private List themes;

    public WallpaperLocalView(Context paramContext) {
        this(paramContext, null);
    }

    public WallpaperLocalView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public WallpaperLocalView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        // The cast requires an Activity context; any other Context throws ClassCastException at
        // construction.
        this.activity = ((Activity) paramContext);
        LayoutInflater.from(this.activity).inflate(R.layout.wallpaper_local_activity, this, true);
    }

    /**
     * Replaces the list without notifying the adapter, so callers such as DeleteConfirmListener
     * must call notifyDataSetChanged afterwards.
     */
    void setPaths(List paths) {
        this.wallpaperPaths = paths;
    }

    WallpaperAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Appends one entry per resolved activity whose package is not yet in themes, so a package
     * matching several intents is kept once, from the first query that found it. The image path is
     * the cache folder plus the label with slashes replaced, e.g. label "Blue/Night" gives
     * Cache/Blue_Night.jpg.
     */
    private void addThemes(PackageManager manager, List list) {
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = (ResolveInfo) list.get(i);
            if (!this.containsPackage(this.themes, info.activityInfo.packageName)) {
                ThemeDataBeans themeDataBeans = new ThemeDataBeans();
                themeDataBeans.mThemeName = info.activityInfo.loadLabel(manager).toString();
                themeDataBeans.mThemePackageName = info.activityInfo.packageName;
                themeDataBeans.mImgFilePath = PathConfig.wallpaperPath + "Cache/" + themeDataBeans.mThemeName.replace("/", "_") + ".jpg";
                this.themes.add(themeDataBeans);
            }
        }
    }

    /**
     * Runs on the background thread after loadThemes; a failed copy only returns false, and the
     * loop goes on to the next theme.
     */
    private void copyAllWallpapers() {
        Iterator iterator = this.themes.iterator();
        while (iterator.hasNext())
            copyWallpaper((ThemeDataBeans) iterator.next());
    }

    // Copies the drawable named by the theme's "theme_wallpaper" string into the theme's image file.
    private boolean copyWallpaper(ThemeDataBeans theme) {
        // Returns true only when both the name string and the drawable resolve and the whole
        // stream is written; a missing string or drawable returns false before any file is
        // created.
        BufferedOutputStream bufferedOutputStream = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // This throws NameNotFoundException if the
            // package is gone, which the catch below turns into false.
            Context themeContext = this.activity.createPackageContext(theme.mThemePackageName, Context.CONTEXT_IGNORE_SECURITY);
            Resources themeResources = themeContext.getResources();
            // getIdentifier returns 0 when no resource matches, which the checks treat as a theme
            // without a wallpaper.
            int wallpaperNameId = themeResources.getIdentifier("theme_wallpaper", "string", theme.mThemePackageName);
            if (wallpaperNameId <= 0)
                return false;
            String wallpaperName = themeResources.getString(wallpaperNameId);
            int drawableId = themeResources.getIdentifier(wallpaperName, "drawable", theme.mThemePackageName);
            if (drawableId <= 0)
                return false;
            inputStream = themeResources.openRawResource(drawableId);
            fileOutputStream = new FileOutputStream(new File(theme.mImgFilePath));
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            // Both loops copy one byte at a time through the buffer; the second runs until read
            // returns -1, so every remaining byte is written whatever the first loop stopped on.
            while (inputStream.available() >= 1024) {
                bufferedOutputStream.write(inputStream.read());
            }

            while (true) {
                int n = inputStream.read();
                if (n == -1)
                    break;
                bufferedOutputStream.write(n);
            }

            return true;
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            // The finally block runs on every return, including the early false ones where some
            // streams were never opened.
            IOUtil.closeInputStream(inputStream);
            IOUtil.closeOutputStream(bufferedOutputStream);
            IOUtil.closeOutputStream(fileOutputStream);
        }
        return false;
    }


    /**
     * Linear scan by package name; TextUtils.equals also counts two nulls as equal.
     */
    private boolean containsPackage(List paramList, String paramString) {
        Iterator iterator = paramList.iterator();
        while (iterator.hasNext()) {
            ThemeDataBeans themeDataBeans = (ThemeDataBeans) iterator.next();
            if (TextUtils.equals(themeDataBeans.mThemePackageName, paramString))
                return true;
        }

        return false;
    }

    /**
     * Reuses the list on later calls and queries five theme intents, three by action and two as
     * MAIN with a category; any Exception or OutOfMemoryError is swallowed, keeping whatever
     * themes were added before the failure.
     */
    private void loadThemes() {
        if (this.themes != null) {
            this.themes.clear();
        } else {
            this.themes = new ArrayList();
        }

        try {
            PackageManager manager = this.activity.getPackageManager();
            List list = manager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
            this.addThemes(manager, list);
            list = manager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
            this.addThemes(manager, list);
            list = manager.queryIntentActivities(new Intent("com.kk.launcher.themes"), 0);
            this.addThemes(manager, list);
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("com.fede.launcher.THEME_ICONPACK");
            list = manager.queryIntentActivities(intent, 0);
            this.addThemes(manager, list);
            intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("com.anddoes.launcher.THEME");
            list = manager.queryIntentActivities(intent, 0);
            this.addThemes(manager, list);
        } catch (Exception | OutOfMemoryError localException) {
        }
    }

    private void registerReceivers() {
        // Flag 4 is ContextCompat.RECEIVER_NOT_EXPORTED. Both filters share one receiver object,
        // so a single unregisterReceiver call removes both.
        ContextCompat.registerReceiver(activity, wallpaperReceiver, new IntentFilter("action_theme_install_update"), 4);
        ContextCompat.registerReceiver(activity, wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"), 4);
        // Theme discovery and file copying run off the main thread; nothing waits for them, and
        // the grid is not refreshed when they finish.
        new Thread(new Runnable() {
            public void run() {
                WallpaperLocalView.this.loadThemes();
                WallpaperLocalView.this.copyAllWallpapers();
            }
        }).start();
    }

    /**
     * Called once from onCreate: registers the receivers, fills wallpaperPaths, sizes the cells
     * and attaches the adapter and spacing decoration.
     */
    private void setupViews() {
        registerReceivers();
        wallpaperPaths = PathConfig.getLocalWallpapers();
        this.placeholderDrawable = new ColorDrawable(Color.parseColor("#55666666"));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int spacing = Utilities.dpToPx(10.0f, displayMetrics);
        columnCount = getContext().getResources().getInteger(R.integer.columns_item);
        // Example: a 1080x2340 screen, 10dp = 30px and 3 columns give (1080 - 30*4) / 3 = 320 wide
        // and 256 high; using the shorter side keeps sizes the same in landscape.
        itemWidth = (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) - spacing * (columnCount + 1)) / columnCount;
        itemHeight = (int) ((float) itemWidth * 0.8f);
        adapter = new WallpaperAdapter();
        // Reads the same integer resource as columnCount; the decoration below captures this local
        // copy.
        int columns = getResources().getInteger(R.integer.columns_item);
        recyclerView.setLayoutManager(new GridLayoutManager(this.activity, columns));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int left = 0, right = 0, top = 0, bottom = 0;
                int spacing1 = spacing;
                // Outer columns get full spacing on their outer edge and half on inner edges, so
                // two neighbours add up to a full gap. Example with 3 columns: position 3 gives
                // (3+1)%3 == 1, the first column, so left = spacing, right = spacing/2, and top =
                // spacing/2 since it is past the first row.
                int position = parent.getChildAdapterPosition(view);
                if ((position + 1) % columns == 1)
                    left = spacing1;
                else
                    left = spacing1 / 2;
                if ((position + 1) % columns == 0)
                    right = spacing1;
                else
                    right = spacing1 / 2;
                if (position < columns)
                    top = spacing1;
                else
                    top = spacing1 / 2;
                // Bottom is always half, so the last row's bottom edge gets only half the spacing.
                bottom = spacing1 / 2;
                outRect.set(left, top, right, bottom);
            }
        });

    }

    /**
     * Request code 1 is the one onActivityResult checks; if no app handles the pick, nothing
     * happens, and exceptions are ignored.
     */
    private void startImagePicker() {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        try {
            if (activity != null && intent.resolveActivity(activity.getPackageManager()) != null)
                activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick carrying a URI continues, and that URI becomes the cropper's
        // intent data.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            if (selectedImageUri != null) {
                Intent cropIntent = new Intent(activity, WallpaperCropperActivity.class);
                cropIntent.setData(selectedImageUri);
                activity.startActivityForResult(cropIntent, 1);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check prevents a second unregister when onReceive has already removed the
        // receiver.
        if (wallpaperReceiver != null) {
            activity.unregisterReceiver(wallpaperReceiver);
            wallpaperReceiver = null;
        }
    }

    /**
     * thumbnail is null when the inflated layout has no thumbnail id, which bindItem checks before
     * loading.
     */
    static class ThumbnailHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }

    /**
     * Item 0 is the picker cell (view type 0, list_item layout); items 1..n show
     * wallpaperPaths[0..n-1] with wallpaper_item.
     */
    class WallpaperAdapter extends RecyclerView.Adapter {
        /**
         * Exposes the enclosing view so DeleteConfirmListener can reset the paths and reach this
         * adapter.
         */
        final WallpaperLocalView outer = WallpaperLocalView.this;

        private WallpaperAdapter() {
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so they shift when an earlier item is deleted.
            return position;
        }

        /**
         * Returning true consumes the long press; on the picker cell it is consumed without a
         * dialog. The listener gets the thumbnail ImageView because its tag holds the file's base
         * name.
         */
        private boolean confirmDelete(int position, ThumbnailHolder holder, View view) {
            if (position == 0) return true;
            ImageView image = holder.thumbnail;
            DialogBuilder dialog = new DialogBuilder(activity, R.style.AlertDialogPrimary);
            dialog.setTitle("Delete wallpaper")
                    .setMessage("Are you sure you want to delete this wallpaper?")
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton("Delete", new DeleteConfirmListener(this, image));
            Drawable background = dialog.getBackground();
            if (background instanceof BlurDrawable2) {
                ((BlurDrawable2) background).setCornerRadius(ScreenUtils.INSTANCE.dpToPx(20));
            }
            dialog.show();
            return true;
        }

        private void handleItemClick(int position, View view) {
            if (position == 0) {
                startImagePicker();
            } else {
                Intent intent = new Intent(activity, WallpaperCropperActivity.class);
                // Thumbnails sit in a thumb/ folder as .png; removing "thumb/" and changing the
                // extension gives the full image, e.g. .../thumb/a.png becomes .../a.jpg.
                String path = (String) wallpaperPaths.get(position - 1);
                String absolutePath = path.replace("thumb/", "").replace(".png", ".jpg");
                intent.setData(Uri.fromFile(new File(absolutePath)));
                activity.startActivityForResult(intent, 1);
            }
        }

        private void loadThumbnail(ImageView image, int position) {
            Glide.with(image)
                    .load(Uri.fromFile(new File((String) wallpaperPaths.get(position - 1))))
                    .override(itemWidth, itemHeight)
                    .centerCrop()
                    .placeholder(placeholderDrawable)
                    .into(image);
            // The tag is the file name without .png, e.g. a.png gives "a"; DeleteConfirmListener
            // adds .jpg and .png back to it.
            image.setTag(new File((String) wallpaperPaths.get(position - 1)).getName().replace(".png", ""));
        }

        public void bindItem(ThumbnailHolder holder, final int position) {
            // Every cell, including the picker cell, is forced to itemWidth by itemHeight; the -1
            // (MATCH_PARENT) values are replaced at once.
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(-1, -1);
            }
            params.height = itemHeight;
            params.width = itemWidth;

            holder.itemView.setLayoutParams(params);
            ImageView image = holder.thumbnail;
            if (image != null) {
                loadThumbnail(image, position);
                // The lambdas capture the position at bind time; notifyDataSetChanged rebinds
                // cells, so they get fresh positions after a delete.
                holder.itemView.setOnLongClickListener(view -> confirmDelete(position, holder, view));
            }

            holder.itemView.setOnClickListener(view -> handleItemClick(position, view));
        }

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId = R.layout.list_item;
            if (viewType == 1) layoutId = R.layout.wallpaper_item;
            return new ThumbnailHolder(LayoutInflater.from(WallpaperLocalView.this.activity).inflate(layoutId, parent, false));
        }

        public int getItemCount() {
            // One extra for the picker cell, so an empty wallpaperPaths still shows one item.
            return wallpaperPaths.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ThumbnailHolder) holder, position);
        }
        @Override
        public int getItemViewType(int position) {
            if (position == 0) return 0;
            return 1;
        }

    }

}
