/*
 * Shows the themes found on this device in a grid and lets the user apply or delete them. On
 * create, a background task parses the theme config JSON into beans for themes whose files exist
 * in one of several directories. It then posts the result to the UI thread, where the beans are
 * appended after installedThemes into themes and pushed to the adapter. A click opens a download
 * screen, a preview, an install prompt or an apply/delete dialog. Applying either broadcasts a zip
 * theme and sets its wallpaper from the theme folder, or first applies a wallpaper from the theme
 * package's resources; both paths share applyPackage, appliedTheme and the progress dialog, which
 * dismissProgressDialog closes before refreshing the adapter.
 */
package com.welrovan.lib.theme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.lib.theme.beans.ThemeDataBeans;
import com.welrovan.lib.theme.config.ThemeConfigService;
import com.welrovan.theme.store.ThemePreviewActivity;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.CollectionUtils;
import com.midelor.util.ObserverCallBack;

import palette.ThemeWidgetApplier;

import event.ThemeEventHub;

import app.iconpack.BitmapLoader;
import app.effect.FileUtils2;
import app.iconpack.PathConfig;
import app.iconpack.ShortcutUtils;
import app.insets.DialogBuilder;
import app.theme2.ThemeFragment;
import app.gallery2.DimenRes;
import app.gallery2.IdRes;
import app.gallery2.IntegerRes;
import app.gallery2.LayoutRes;
import app.gallery2.StringRes;
import app.gallery2.StyleRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ThemeInstalledView
 * Displays installed themes and provides interactions for selecting,
 * applying and deleting local themes.
 */
public class ThemeInstalledView extends TabView implements ThemeAdapter.OnThemeClickListener {

    /** RecyclerView displaying theme cards. */
    public ThemeRecyclerView recyclerView;

    /** List of all shown themes (installed themes followed by parsed ones). */
    public final List themes = new ArrayList();

    /** List containing only locally installed themes. */
    public final List installedThemes = new ArrayList();

    /** Map of theme package to list position. */
    public final HashMap mApplyMap = new HashMap();

    /** Adapter used to bind theme data to UI cards. */
    public ThemeAdapter adapter;

    /** Context for this view. */
    private Context context;

    private boolean enabled = true;

    /** Loading indicator, hidden once the list is refreshed. */
    private View loadingView;

    String tag = null;

    /** Currently applied theme data. */
    private ThemeDataBeans appliedTheme;

    /** Package currently set as applied. */
    private String applyPackage;

    /** True while wallpaper is being applied. */
    private boolean wallpaperApplying = false;

    /** Progress dialog while applying a theme. */
    private Dialog progressDialog;

    /** Launcher tag whose themes are treated as online themes. */
    private String filterOnlineTheme;

    /** Package name of the default theme. */
    private String defaultThemePackage;

    public ThemeInstalledView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeInstalledView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating in the constructor means the child views exist before onCreate calls
        // bindViews; it also reads the default package that isThemeChanged compares against.
        inflateLayout();
    }

    /** Inflates the layout and reads default package info. */
    private void inflateLayout() {
        // The layout is attached to this view, so the findViewById calls in bindViews search this
        // view's own children.
        LayoutInflater.from(context).inflate(LayoutRes.themeInstalledView, this, true);
        loadDefaultPackage();
    }

    /** Loads installed themes asynchronously. */
    private void loadInstalledThemesAsync() {
        // Parsing reads storage and JSON on a worker thread; loadInstalledThemes then posts the
        // result back to the UI thread.
        AsynHttpRequest.execute(() -> loadInstalledThemes());
    }

    /** Hook for filling the installed theme list; does nothing by default. */
    public void onThemesLoaded(List<ThemeDataBeans> list) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // bindViews must run before setupAdapter, which calls methods on recyclerView;
        // refreshAdapter checks for a null loadingView and a null adapter.
        bindViews();
        // The hook fills installedThemes before the background parse starts, so updateThemeList
        // places those entries ahead of the parsed ones.
        onThemesLoaded(installedThemes);
        // The parsed list reaches the adapter through a posted runnable, and refreshAdapter skips
        // the adapter while it is still null, so this call does not depend on setupAdapter having
        // run.
        loadInstalledThemesAsync();
        setupAdapter();
    }

    /** Finds all child view references. */
    private void bindViews() {
        // The layout must hold a ThemeRecyclerView under this id, or the cast throws
        // ClassCastException.
        recyclerView = (ThemeRecyclerView) findViewById(IdRes.themeRecyclerView);
        loadingView = findViewById(IdRes.loadingView);
    }

    /**
     * Performs the full process of loading a wallpaper bitmap from file,
     * scaling it to the device screen size, and persisting it to storage.
     *
     * @param wallpaperPath file path of the wallpaper image to load
     */
    private void setWallpaperFromFile(String wallpaperPath) {
        // Runs on the worker thread started by setWallpaperFromPath. The screen size is measured
        // before scaling because scaleBitmap and the two save calls all need it.
        Bitmap bitmap = BitmapLoader.loadBitmap(wallpaperPath);
        // "window" is the Context.WINDOW_SERVICE name, which returns the WindowManager used to
        // measure the screen.
        PointF size = PathConfig.getScreenSize(
                getResources(),
                (WindowManager) context.getSystemService("window"));
        bitmap = PathConfig.scaleBitmap(bitmap, size, null);
        PathConfig.saveWallpaperBitmap(context, bitmap, size);
        PathConfig.setWallpaperSize(context, size);
    }

    /**
     * Merges parsed theme data with installed themes and refreshes the adapter.
     *
     * @param onlineThemes list of themes parsed from JSON
     */
    private void updateThemeList(ArrayList onlineThemes) {
        // Rebuilds the list from scratch with installed themes first. For example, 2 installed and
        // 3 parsed themes end up at positions 0–1 and 2–4.
        themes.clear();
        themes.addAll(installedThemes);
        themes.addAll(onlineThemes);
        refreshAdapter();
    }

    /**
     * Loads all themes by parsing the theme config JSON and updates
     * the UI on the main thread.
     */
    private void loadInstalledThemes() {
        // parseThemeJson never returns null; any read or parse failure yields an empty list.
        ArrayList parsedList = parseThemeJson();

        synchronized (themes) {
            // The lock only covers queuing the runnable; the list itself changes later, inside
            // that runnable, on the UI thread.
            post(() -> updateThemeList(parsedList));
        }
    }

    /**
     * Orders themes by last modification time, oldest first.
     */
    private static int compareByModifiedTime(ThemeDataBeans o1, ThemeDataBeans o2) {
        // Ascending order by time. A time of 100 against 200 returns -1, so the older one sorts
        // first; equal times return 0, and the stable Collections.sort then keeps their JSON
        // order.
        if (o1.mThemeFileLastModified > o2.mThemeFileLastModified) {
            return 1;
        } else if (o1.mThemeFileLastModified == o2.mThemeFileLastModified) {
            return 0;
        }
        return -1;
    }

    /**
     * Called when user confirms applying a theme.
     *
     * @param position index in theme list
     * @param dialog   dialog instance (unused)
     * @param which    button index (unused)
     */
    private void onApplyConfirmed(int position, DialogInterface dialog, int which) {
        // dialog and which are ignored; position comes from the list index the dialog was built
        // for.
        applyTheme(position);
    }

    /**
     * Uninstalls the theme package if it has a launch intent, otherwise deletes its files.
     */
    private void uninstallOrDeleteTheme(String pkg, int position, DialogInterface dialog, int which) {
        // If the theme being removed is the applied one, position 1 is applied first; applyTheme
        // clamps that index to the last entry when the list is shorter.
        if (TextUtils.equals(applyPackage, pkg)) {
            applyTheme(1);
        }

        // A package with a launch intent is treated as an installed app and handed to
        // uninstallPackage; no files are deleted and the list is not reloaded here.
        if (context.getPackageManager().getLaunchIntentForPackage(pkg) != null) {
            ShortcutUtils.uninstallPackage(context, pkg);
            return;
        }

        // position must still point at the same theme, because the bean is read from the list
        // again by index rather than looked up by pkg.
        String name = ((ThemeDataBeans) themes.get(position)).mThemePackageName;

        // The first 19 characters are the "com.welrovan.theme." prefix that parseThemeJson builds,
        // and the length check leaves at least 4 characters of file name. For example,
        // "com.welrovan.theme.Ocean" gives "Ocean".
        if (name.length() > 22) {
            name = name.substring(19);

            // The folder and its zip both sit under the directory that parseThemeJson chose for
            // this bean.
            File file = new File(((ThemeDataBeans) themes.get(position)).mImgFilePath + name);
            File zip = new File(((ThemeDataBeans) themes.get(position)).mImgFilePath + name + ".zip");

            // When neither the folder nor the zip exists, the method returns without a reload or a
            // broadcast.
            if (!file.exists() && !zip.exists()) {
                return;
            }

            FileUtils2.deleteFile(file.getPath());
            FileUtils2.deleteFile(zip.getPath());

            // Reloads in the background, so the deleted theme drops out of the list once the parse
            // completes.
            refresh(false);

            // The broadcast is limited to this app's own package and uses the action that
            // ThemeOnlineView defines for a removed theme.
            Intent intent = new Intent();
            intent.setAction(ThemeOnlineView.uninstalledAction);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /**
     * Called when the user selects an action from the options dialog.
     */
    private void onThemeActionSelected(String[] items, int position, String pkg,
                                       DialogInterface dialog, int which) {

        // The action is identified by comparing the label text, ignoring case, against the same
        // strings used to build the list, so the Apply and Delete labels must differ.
        if (items[which].equalsIgnoreCase(context.getString(StringRes.apply))) {
            applyTheme(position);
            return;
        }

        if (items[which].equalsIgnoreCase(context.getString(StringRes.delete))) {
            // Deleting needs a second confirmation; the cancel button has no listener and only
            // closes the dialog.
            DialogBuilder builder = new DialogBuilder(context, StyleRes.dialogTheme);
            builder.setMessage(StringRes.deleteConfirm)
                    .setPositiveButton(android.R.string.ok,
                            (dialog1, which1) ->
                                    uninstallOrDeleteTheme(pkg, position, dialog1, which1))
                    .setNegativeButton(android.R.string.cancel, null);
            builder.show();
        }
    }

    /**
     * Merges the reloaded theme list and refreshes the adapter.
     */
    private void updateThemeListIfAvailable(ArrayList onlineThemes) {
        // Same merge as updateThemeList, used on the refresh path.
        themes.clear();
        themes.addAll(installedThemes);
        themes.addAll(onlineThemes);
        refreshAdapter();
    }

    /**
     * Reloads the theme list and updates the UI, even when it is empty.
     */
    private void loadThemesAsync() {
        // Runs on the worker thread started by reloadThemes.
        ArrayList parsedList = parseThemeJson();

        // An empty reload also refreshes, so themes that were removed leave the list.
        if (parsedList != null) {
            synchronized (themes) {
                post(() -> updateThemeListIfAvailable(parsedList));
            }
        }
    }

    /** Parses the theme config JSON into records of themes found on storage. */
    private ArrayList parseThemeJson() {
        ArrayList list = new ArrayList();
        JSONObject root = null;

        {
            try {
                // Each escaped "\/" in the config text becomes "/" before parsing. Any exception
                // here leaves root null, so the method returns an empty list.
                String response = ThemeConfigService.readThemeConfig(1)
                        .replace("\\/", "/");

                root = new JSONObject(response);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (root != null) {
            try {
                JSONArray themesArray;
                boolean localInstall = false;

                // The format is decided from the first entry only: theme_name without package_name
                // means the local format; anything else is read as the data format.
                themesArray = root.optJSONArray("themes");

                if (themesArray != null && themesArray.length() > 0) {
                    JSONObject obj = themesArray.optJSONObject(0);

                    if (obj != null && obj.has("theme_name") && !obj.has("package_name")) {
                        localInstall = true;
                    }
                }

                if (localInstall) {
                    for (int i = 0; i < themesArray.length(); i++) {
                        JSONObject item = themesArray.getJSONObject(i);
                        ThemeDataBeans bean = new ThemeDataBeans();

                        bean.mThemeName = item.optString("theme_name");
                        // The package name is built from the fixed prefix plus the theme name, so
                        // substring(19) later gives back the theme name: "Ocean" becomes
                        // "com.welrovan.theme.Ocean".
                        bean.mThemePackageName = "com.welrovan.theme." + bean.mThemeName;
                        bean.mImgFilePath = KKStoreTabHostActivity.getThemePlayDir();

                        JSONArray previews = item.optJSONArray("theme_preview");

                        if (previews != null) {
                            for (int j = 0; j < previews.length(); j++) {
                                String previewUrl = ShortcutUtils.encodeUrlSpaces(previews.getString(j));
                                bean.mThemePreview.add(previewUrl);

                                // In test mode each preview is also copied into the 9:19 list as a
                                // fallback.
                                if (ThemeFragment.readTestMode(context)) {
                                    bean.mThemePreview9_19.add(previewUrl);
                                }
                            }
                        }

                        JSONArray previews_new = item.optJSONArray("theme_preview_9_19");

                        // A non-empty theme_preview_9_19 array replaces that fallback completely.
                        if (previews_new != null && previews_new.length() > 0) {
                            bean.mThemePreview9_19.clear();

                            for (int k = 0; k < previews_new.length(); k++) {
                                String previewUrl = ShortcutUtils.encodeUrlSpaces(previews_new.getString(k));
                                bean.mThemePreview9_19.add(previewUrl);
                            }
                        }

                        // The first preview becomes the card image; with no previews, mImgUrl is
                        // not set.
                        if (bean.mThemePreview.size() > 0) {
                            bean.mImgUrl = bean.mThemePreview.get(0);
                        }

                        bean.mImgZipUrl = ShortcutUtils.encodeUrlSpaces(item.optString("zip_url"));
                        // In this format only a prime_tag of exactly 1 marks a theme as prime.
                        bean.primeFlag = item.optInt("prime_tag") == 1;
                        bean.mIsZipTheme = true;
                        // Besides returning the flag, selectIfApplied records this bean as
                        // appliedTheme when it matches applyPackage.
                        bean.mIsApply = selectIfApplied(bean.mThemePackageName, bean);

                        String name = bean.mThemePackageName.substring(19);
                        File dir = new File(bean.mImgFilePath + name);

                        // Beans whose launcher tag matches the filter are kept even when no folder
                        // exists. Only a found folder sets the time, and onItemClick treats a time
                        // of 0 as not downloaded.
                        if (!TextUtils.isEmpty(filterOnlineTheme) &&
                                TextUtils.equals(filterOnlineTheme, bean.launcherTag)) {

                            bean.mImgFilePath = KKStoreTabHostActivity.getThemePlayDir();

                            if (dir.exists()) {
                                bean.mThemeFileLastModified = dir.lastModified();
                            }

                            list.add(bean);
                            continue;
                        }

                        // Lookup order: play dir, store theme dir, external theme dir, then
                        // "/.Theme/" on external storage. The first hit sets mImgFilePath and the
                        // time; if nothing matches, the bean is dropped.
                        if (dir.exists()) {
                            bean.mThemeFileLastModified = dir.lastModified();
                            list.add(bean);
                            continue;
                        }

                        File store = new File(KKStoreTabHostActivity.getThemeDir(), name);

                        if (store.exists()) {
                            bean.mImgFilePath = KKStoreTabHostActivity.getThemeDir();
                            bean.mThemeFileLastModified = store.lastModified();
                            list.add(bean);
                            continue;
                        }

                        File ext = new File(KKStoreTabHostActivity.getExternalThemeDir(), name);

                        if (ext.exists()) {
                            bean.mImgFilePath = KKStoreTabHostActivity.getExternalThemeDir();
                            bean.mThemeFileLastModified = ext.lastModified();
                            list.add(bean);
                            continue;
                        }

                        // A failure while reading external storage drops only this bean; the loop
                        // goes on.
                        try {
                            bean.mImgFilePath =
                                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Theme/";

                            File exist = new File(bean.mImgFilePath + name);

                            if (exist.exists()) {
                                bean.mThemeFileLastModified = exist.lastModified();
                                list.add(bean);
                            }

                        } catch (Exception ignore) {
                        }
                    }
                }
                else {
                    // The data format reads "data" first and falls back to "themes".
                    JSONArray dataArray = root.optJSONArray("data");
                    if (dataArray == null) {
                        dataArray = root.optJSONArray("themes");
                    }

                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject item = dataArray.optJSONObject(i);
                            ThemeDataBeans bean = new ThemeDataBeans();

                            bean.mThemePackageName = item.optString("package_name");
                            bean.mThemeName =
                                    ShortcutUtils.isChineseLocale() ?
                                            item.optString("theme_name_cn") :
                                            item.optString("theme_name_en");

                            bean.mImgFilePath = KKStoreTabHostActivity.getThemePlayDir();
                            // Version resolution: the int theme_version, replaced by the
                            // "theme_verison" key when present, then by a parsed non-empty string
                            // theme_version. A non-numeric string throws NumberFormatException,
                            // which the outer catch takes, ending the loop but keeping beans
                            // already added.
                            bean.version = item.optInt("theme_version", 0);

                            if (item.has("theme_verison")) {
                                bean.version = item.optInt("theme_verison", 0);
                            }

                            String versionStr = item.optString("theme_version", "");

                            if (!TextUtils.isEmpty(versionStr)) {
                                bean.version = Integer.parseInt(versionStr);
                            }

                            // Items with a version above ThemeOnlineView.maxZipVersion are skipped
                            // entirely.
                            if (bean.version <= ThemeOnlineView.maxZipVersion) {
                                bean.mImgUrl = item.optString("theme_preview");

                                JSONArray previews = item.optJSONArray("theme_preview_list");

                                if (previews != null) {
                                    for (int j = 0; j < previews.length(); j++) {
                                        String p = previews.getString(j);
                                        // Empty preview strings are skipped.
                                        if (!TextUtils.isEmpty(p)) {
                                            bean.mThemePreview.add(p);

                                            if (ThemeFragment.readTestMode(context)) {
                                                bean.mThemePreview9_19.add(p);
                                            }
                                        }
                                    }
                                }

                                JSONArray previews_new = item.optJSONArray("theme_preview_9_19");

                                if (previews_new != null && previews_new.length() > 0) {
                                    bean.mThemePreview9_19.clear();

                                    for (int j = 0; j < previews_new.length(); j++) {
                                        String p = previews_new.getString(j);
                                        if (!TextUtils.isEmpty(p)) {
                                            bean.mThemePreview9_19.add(p);
                                        }
                                    }
                                }

                                bean.mNewHotType = item.optInt("new_hot_tag");
                                bean.mImgZipUrl = item.optString("apk_url");
                                bean.launcherTag = item.optString("launcher_tag");
                                // Here any positive prime_tag counts as prime, and a launcher tag
                                // equal to the filter forces prime on.
                                bean.primeFlag = item.optInt("prime_tag") > 0;

                                if (TextUtils.equals(bean.launcherTag, filterOnlineTheme)) {
                                    bean.primeFlag = true;
                                }

                                bean.mIsZipTheme = true;
                                bean.mIsApply = selectIfApplied(bean.mThemePackageName, bean);

                                // package_name must be longer than 19 characters; a shorter or
                                // missing one makes substring throw, and the outer catch ends the
                                // parse with the beans gathered so far.
                                String name = bean.mThemePackageName.substring(19);
                                File dir = new File(bean.mImgFilePath + name);

                                if (!TextUtils.isEmpty(filterOnlineTheme) &&
                                        TextUtils.equals(filterOnlineTheme, bean.launcherTag)) {

                                    bean.mImgFilePath = KKStoreTabHostActivity.getThemePlayDir();

                                    if (dir.exists()) {
                                        bean.mThemeFileLastModified = dir.lastModified();
                                    }

                                    list.add(bean);
                                    continue;
                                }

                                if (dir.exists()) {
                                    bean.mThemeFileLastModified = dir.lastModified();
                                    list.add(bean);
                                    continue;
                                }

                                File store = new File(KKStoreTabHostActivity.getThemeDir(), name);

                                if (store.exists()) {
                                    bean.mImgFilePath = KKStoreTabHostActivity.getThemeDir();
                                    bean.mThemeFileLastModified = store.lastModified();
                                    list.add(bean);
                                    continue;
                                }

                                File ext = new File(KKStoreTabHostActivity.getExternalThemeDir(), name);

                                if (ext.exists()) {
                                    bean.mImgFilePath = KKStoreTabHostActivity.getExternalThemeDir();
                                    bean.mThemeFileLastModified = ext.lastModified();
                                    list.add(bean);
                                    continue;
                                }

                                try {
                                    bean.mImgFilePath =
                                            Environment.getExternalStorageDirectory().getAbsolutePath() + "/.Theme/";

                                    File exist = new File(bean.mImgFilePath + name);

                                    if (exist.exists()) {
                                        bean.mThemeFileLastModified = exist.lastModified();
                                        list.add(bean);
                                    }

                                } catch (Exception ignore2) {
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty list skips sorting and leaves mApplyMap untouched.
        if (!CollectionUtils.isEmpty(list)) {
            Collections.sort(list, (o1, o2) -> compareByModifiedTime((ThemeDataBeans) o1, (ThemeDataBeans) o2));

            // cache positions for quicker operations later
            for (int i = 0; i < list.size(); i++) {
                // Every package is mapped to themes.size() at the time of the parse, the same
                // value for every entry in one pass. The resource-wallpaper path of applyTheme
                // reads it as the old position and falls back to a search when it is out of range.
                mApplyMap.put(((ThemeDataBeans) list.get(i)).mThemePackageName, themes.size());
            }
        }

        return list;
    }

    /**
     * Returns true when the theme package matches the currently applied theme.
     *
     * @param pkg  package name
     * @param bean theme data model
     */
    public boolean selectIfApplied(String pkg, ThemeDataBeans bean) {
        // TextUtils.equals also matches two nulls. Recording the bean lets applyTheme clear its
        // flag when another theme is applied.
        if (TextUtils.equals(pkg, applyPackage)) {
            appliedTheme = bean;
            return true;
        }
        return false;
    }

    /** Reads the default theme package. */
    public void loadDefaultPackage() {
        // Read once, at construction; isThemeChanged compares against this value.
        defaultThemePackage = KKStoreTabHostActivity.getThemePackageName(context);
    }

    /**
     * Saves the selected theme file and package info so the app
     * can remember the currently applied theme.
     */
    private void persistThemeSelection(ThemeDataBeans bean, String fileName) {
        // Package themes are saved with an empty file name; zip themes pass the name after the
        // prefix.
        KKStoreTabHostActivity.saveThemeFileName(context, fileName);
        KKStoreTabHostActivity.saveThemePackageName(context, bean.mThemePackageName);
        KKStoreTabHostActivity.saveThemeName(context, bean.mThemeName);
    }

    /** Creates and configures the adapter powering the RecyclerView. */
    public void setupAdapter() {
        // setupAdapter can run more than once, so the previous adapter's caches are cleared before
        // it is replaced.
        if (adapter != null) {
            adapter.clearCaches();
        }

        // getAdapter is the overridable factory; the INSTALLED source tells the adapter which kind
        // of list it shows.
        adapter = getAdapter();
        adapter.setThemeSource(ThemeAdapter.ThemeSource.INSTALLED);
        recyclerView.setThemeRecyclerAdapter(adapter);
        // The adapter gets the shared themes list; later changes reach it through refreshAdapter.
        adapter.setThemes(themes);
        adapter.setItemClickListener(this);
        adapter.setAppliedTheme(applyPackage);

        // The column count comes from resources; item spacing is fixed at 12.
        int columnCount = context.getResources().getInteger(IntegerRes.themeColumns);
        recyclerView.setSpanCount(columnCount);
        recyclerView.setItemSpacing(12);
    }

    /** Default provider, can be overridden. */
    public ThemeAdapter getAdapter() {
        return new ThemeAdapter(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(final int position, final ThemeDataBeans bean) {
        // foldState is checked first and overrides every other path.
        if (KKStoreTabHostActivity.foldState) {
            ThemeDownloadActivity.launch(context, bean);
            return;
        }

        // Online theme that is not downloaded yet
        if (bean.mIsZipTheme &&
                !TextUtils.isEmpty(filterOnlineTheme) &&
                TextUtils.equals(filterOnlineTheme, bean.launcherTag) &&
                bean.mThemeFileLastModified == 0) {

            // launchPrimeIfLocked returns true when it has handled a locked prime theme, which
            // ends the click.
            if (KKStoreTabHostActivity.launchPrimeIfLocked((Activity) context, bean.primeFlag)) {
                return;
            }

            if (KKStoreTabHostActivity.sessionFlag) {
                ThemePreviewActivity.Companion.start(getContext(), bean);
            } else {
                // Without a session, the user is prompted to install from the zip URL into the
                // bean's directory.
                ThemeOnlineView.showInstallPrompt((Activity) context, bean.mImgZipUrl, bean.mImgFilePath);
            }
            return;
        }

        // Session flag & theme → preview
        if (KKStoreTabHostActivity.sessionFlag &&
                (bean.mIsZipTheme || TextUtils.equals(bean.launcherTag, filterOnlineTheme))) {
            // Every bean from parseThemeJson has mIsZipTheme set, so with sessionFlag those always
            // open the preview; only other entries reach the actions dialog in that case.
            ThemePreviewActivity.Companion.start(getContext(), bean);
            return;
        }

        showThemeActionsDialog(position);
    }

    @Override
    public void refresh(boolean force) {
        // The parent refresh runs first, then the theme list is reloaded in the background
        // whatever the value of force.
        super.refresh(force);
        reloadThemes();
    }

    /** Reloads the theme list in the background. */
    public void reloadThemes() {
        AsynHttpRequest.execute(() -> loadThemesAsync());
    }

    /** Only returns true if the theme has changed from the default. */
    public boolean isThemeChanged() {
        // applyPackage is set by setApply and updated by applyTheme, so this reports whether it
        // differs from the package read at construction.
        return !defaultThemePackage.equals(applyPackage);
    }

    public String getFilterOnlineTheme() {
        return filterOnlineTheme;
    }

    public void setFilterOnlineTheme(String filterOnlineTheme) {
        // Setting the filter does not reload; it takes effect on the next parse and the next
        // click.
        this.filterOnlineTheme = filterOnlineTheme;
    }

    /** Re-binds theme list data and notifies adapter. */
    public void refreshAdapter() {
        // The first list to arrive also hides the loading indicator; passing applyPackage keeps
        // the adapter's highlight on the applied theme.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.setThemes(themes);
            adapter.setAppliedTheme(applyPackage);
        }
    }

    /**
     * Applies the selected theme based on its type (zip/local)
     * and updates wallpapers, widgets & metadata.
     */
    public void applyTheme(int position) {
        // Out-of-range positions are clamped: with 3 themes, position 5 becomes 2. An empty list
        // gives -1 and get throws, so the list must not be empty.
        if (position >= themes.size()) {
            position = themes.size() - 1;
        }

        final ThemeDataBeans bean = (ThemeDataBeans) themes.get(position);

        // A theme that is already applied shows no dialog and changes nothing.
        if (bean.mIsApply) {
            return;
        }

        if (appliedTheme != null) {
            appliedTheme.mIsApply = false;
        }

        appliedTheme = bean;
        // The progress dialog is shown before any work; each path ends in dismissProgressDialog,
        // either directly or through the wallpaper callback.
        showApplyProgress();

        // —— CASE 1: .zip theme type ——
        if (bean.mIsZipTheme) {
            // Clears the flag on the first entry whose package equals the old applyPackage.
            for (int i = 0; i < themes.size(); i++) {
                if (TextUtils.equals(applyPackage, ((ThemeDataBeans) themes.get(i)).mThemePackageName)) {
                    ((ThemeDataBeans) themes.get(i)).mIsApply = false;
                    break;
                }
            }

            String newPkg = bean.mThemePackageName;
            applyPackage = newPkg;
            bean.mIsApply = true;

            // The file name is the package name minus its 19-character prefix, the same value
            // parseThemeJson uses for the folder name.
            String themeFile = newPkg.substring(19);
            Intent intent = new Intent("ACTION_APPLY_THEME");
            intent.putExtra("EXTRA_THEME_FILE_NAME", themeFile);
            intent.putExtra("EXTRA_THEME_PKG", newPkg);
            intent.putExtra("EXTRA_THEME_NAME", bean.mThemeName);
            intent.setPackage(context.getPackageName());

            // Themes of version 1 or higher also get widgets and saved wallpaper preview URLs from
            // the theme play dir, keyed by theme name.
            if (bean.version >= 1) {
                ThemeWidgetApplier widgetApplier = ThemeWidgetApplier.INSTANCE;
                widgetApplier.installWidgets(
                        context,
                        KKStoreTabHostActivity.getThemePlayDir(),
                        bean.mThemeName
                );
                widgetApplier.saveWallpaperPreviewUrls(
                        context,
                        KKStoreTabHostActivity.getThemePlayDir(),
                        bean.mThemeName
                );
            }
            // The broadcast and the theme event go out after the flags are updated and before the
            // selection is saved.
            context.sendBroadcast(intent);
            ThemeEventHub.INSTANCE.dispatchThemeChanged(bean);

            persistThemeSelection(bean, themeFile);

            // Try PNG then JPG for wallpaper
            String themeFolder = bean.mThemeName.replace(" ", "").trim();
            // The folder name is tried first with spaces removed, then as written: for "Blue Sky",
            // "BlueSky/wallpaper.png" and ".jpg" come before "Blue Sky/wallpaper.png" and ".jpg".
            String jpg = bean.mImgFilePath + themeFolder + "/wallpaper.jpg";
            String png = jpg.replace(".jpg", ".png");

            if (FileUtils2.exists(png)) {
                setWallpaperFromPath(png);
            } else if (FileUtils2.exists(jpg)) {
                setWallpaperFromPath(jpg);
            } else {
                jpg = bean.mImgFilePath + bean.mThemeName + "/wallpaper.jpg";
                png = jpg.replace(".jpg", ".png");

                if (FileUtils2.exists(png)) {
                    setWallpaperFromPath(png);
                } else if (FileUtils2.exists(jpg)) {
                    setWallpaperFromPath(jpg);
                } else {
                    // When no wallpaper is found there is no callback, so the dialog is dismissed
                    // here.
                    dismissProgressDialog();
                }
            }
            // Returning here keeps zip themes out of the resource-wallpaper path below.
            return;
        }

        // —— CASE 2: Theme with resource wallpaper ——
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // First run: a wallpaper is applied and true is returned while wallpaperApplying
                // is false, so the flag is set and the runnable runs again 500 ms later. The
                // second run returns false because of the flag, so the rest proceeds; at most one
                // wallpaper is set and one repost made.
                if (applyPackageWallpaper(bean.mThemePackageName)) {
                    wallpaperApplying = true;
                    postDelayed(this, 500);
                    return;
                }

                // Cleared so the next theme can apply its wallpaper.
                wallpaperApplying = false;

                try {
                    // The broadcast runs only when the package differs from the current one; it
                    // carries no file name, and an empty file name is saved.
                    if (!TextUtils.equals(applyPackage, bean.mThemePackageName)) {
                        Intent intent = new Intent("ACTION_APPLY_THEME");
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("EXTRA_THEME_PKG", bean.mThemePackageName);
                        intent.putExtra("EXTRA_THEME_NAME", bean.mThemeName);
                        context.sendBroadcast(intent);
                        ThemeEventHub.INSTANCE.dispatchThemeChanged(bean);

                        persistThemeSelection(bean, "");

                        // The old position comes from mApplyMap and defaults to 1; when it is out
                        // of range, a search by package clears the flag instead.
                        int oldPos = 1;
                        if (mApplyMap.get(applyPackage) != null) {
                            oldPos = (Integer) mApplyMap.get(applyPackage);
                        }

                        if (themes.size() <= oldPos) {
                            for (int i = 0; i < themes.size(); i++) {
                                if (TextUtils.equals(applyPackage, ((ThemeDataBeans) themes.get(i)).mThemePackageName)) {
                                    ((ThemeDataBeans) themes.get(i)).mIsApply = false;
                                    break;
                                }
                            }
                        } else {
                            ((ThemeDataBeans) themes.get(oldPos)).mIsApply = false;
                        }

                        applyPackage = bean.mThemePackageName;
                        bean.mIsApply = true;
                    }

                } catch (Exception ignored) {
                }

                // Runs even when the block above throws, since those exceptions are swallowed, so
                // the dialog always closes.
                dismissProgressDialog();
            }
        }, 100);
    }

    /**
     * Shows the apply/delete options for a theme.
     */
    private void showThemeActionsDialog(int position) {
        String pkg = ((ThemeDataBeans) themes.get(position)).mThemePackageName;
        List actions = new ArrayList();

        // Apply is always the first item.
        actions.add(context.getString(StringRes.apply));

        // The host app's own package is offered only Apply, never Delete.
        if (!TextUtils.equals(context.getPackageName(), pkg)) {

            if (CollectionUtils.isNotEmpty(installedThemes)) {
                for (int i = 0; i < installedThemes.size(); i++) {
                    // A package listed in installedThemes gets a confirmation dialog instead of
                    // the options list, so Delete is never offered for it.
                    if (TextUtils.equals(((ThemeDataBeans) installedThemes.get(i)).mThemePackageName, pkg)) {
                        new DialogBuilder(context, StyleRes.dialogTheme)
                                .setTitle(StringRes.apply)
                                .setMessage(StringRes.applyConfirm)
                                .setPositiveButton(StringRes.apply, (dialog, which) -> onApplyConfirmed(position, dialog, which))
                                .setNegativeButton(StringRes.cancel, null)
                                .show();
                        return;
                    }
                }
            }

            actions.add(context.getString(StringRes.delete));
        }

        DialogBuilder builder = new DialogBuilder(context, StyleRes.dialogTheme);
        // setItems takes an array; the clicked index `which` maps back into this same array in
        // onThemeActionSelected.
        String[] items = new String[actions.size()];

        for (int i = 0; i < actions.size(); i++) {
            items[i] = (String) actions.get(i);
        }

        builder.setItems(items, (dialog, which) -> onThemeActionSelected(items, position, pkg, dialog, which));

        // show() returns the dialog, and its list and window are resized only after it is shown.
        AlertDialog dialog = builder.show();
        View lv = dialog.getListView();
        if (lv != null) {
            ViewGroup.LayoutParams lp = lv.getLayoutParams();
            if (lp != null) {
                lp.width = (int) getResources().getDimension(DimenRes.dialogWidth);
            }
        }

        Window window = dialog.getWindow();
        if (window != null) {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height wraps while the width is
            // fixed to the dialogWidth dimension.
            window.setLayout((int) getResources().getDimension(DimenRes.dialogWidth), -2);
        }
    }

    /**
     * Load wallpaper file asynchronously.
     *
     * @param wallpaperPath local path
     */
    public void setWallpaperFromPath(String wallpaperPath) {
        // Loading runs on a worker thread and the callback's result and code are ignored; the
        // dismissal is posted so that the dialog and adapter are touched on this view's thread.
        AsynHttpRequest.execute(() -> setWallpaperFromFile(wallpaperPath),
                new ObserverCallBack() {
                    private void finishWallpaperLoad() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResult(String result, int responseCode) {
                        post(() -> finishWallpaperLoad());
                    }
                });
    }

    /** Displays the progress dialog while the theme is applied. */
    private void showApplyProgress() {
        DialogBuilder builder = new DialogBuilder(context, StyleRes.dialogTheme);
        builder.setView(LayoutRes.applyProgressDialog);

        try {
            // If showing fails, the error is only logged and progressDialog keeps its previous
            // value.
            progressDialog = builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Dismisses the theme progress dialog if visible. */
    private void dismissProgressDialog() {
        // Dismiss errors are ignored, and the adapter is refreshed even when no dialog was
        // showing, so changed apply flags still reach the cards.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignore) {
            }
        }

        refreshAdapter();
    }

    /**
     * Applies wallpaper from installed theme package (if theme has wallpaper).
     *
     * @param pkg theme package name
     * @return true if wallpaper applied successfully
     */
    protected boolean applyPackageWallpaper(String pkg) {
        try {
            // Loads the other package's resources; a package that is not installed throws, which
            // returns false.
            Context ctx = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            Resources res = ctx.getResources();

            // The string resource "theme_wallpaper" names a drawable; getIdentifier returns 0 for
            // a missing name, hence the > 0 checks.
            int wallpaperNameRes = res.getIdentifier("theme_wallpaper", "string", pkg);

            if (wallpaperNameRes > 0) {
                String wallpaperName = res.getString(wallpaperNameRes);
                int drawableId = res.getIdentifier(wallpaperName, "drawable", pkg);

                // The wallpaperApplying check makes the second call in applyTheme's loop return
                // false without applying again.
                if (drawableId > 0 && !wallpaperApplying) {
                    PathConfig.applyWallpaper(getContext().getApplicationContext(), res, drawableId);
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void setApply(String pkg) {
        // A null package is stored as the host app's package name, while the parent receives the
        // original value.
        applyPackage = pkg;

        if (pkg == null) {
            applyPackage = context.getPackageName();
        }

        super.setApply(pkg);
    }
}
