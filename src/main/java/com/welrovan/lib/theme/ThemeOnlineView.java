/*
 * Shows a grid of downloadable online themes and handles downloading and applying them. On first
 * creation, loadThemes reads a theme config JSON on an IO thread. parseThemeConfig turns each
 * entry into a ThemeDataBeans, drops entries already present on disk or above maxZipVersion, and
 * sorts the rest by version, highest first. A copy of that list then goes to a ThemeAdapter on the
 * UI thread. A click routes a zip theme through prime gating, a download activity, a preview or a
 * download prompt; downloads run through a ThemeOnlineViewModel whose LiveData drives a progress
 * dialog. When a download completes, the user is offered to apply the pending theme, which
 * broadcasts an apply intent and sets a wallpaper, so setViewModel must be called before any
 * download.
 */
package com.welrovan.lib.theme;

import com.velmero.launcher.R;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.welrovan.lib.theme.beans.ThemeDataBeans;
import com.welrovan.lib.theme.config.ThemeConfigService;
import com.welrovan.theme.store.ThemePreviewActivity;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.CollectionUtils;
import com.midelor.util.CoroutineAndroidUtils;
import com.midelor.util.ObserverCallBack;

import status.ThemeDownloadStatus;

import app.theme2.ThemeFragment;

import event.ThemeEventHub;

import viewmodel.ThemeOnlineViewModel;

import app.iconpack.BitmapLoader;
import app.effect.FileUtils2;
import app.iconpack.PathConfig;
import app.iconpack.ShortcutUtils;
import app.clean.dialog.ToastCompat;

import app.insets.DialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import drawable.BlurDrawable2;

/**
 * 主题在线列表界面
 * 加载在线主题配置数据，显示主题列表
 */
public class ThemeOnlineView extends TabView implements ThemeAdapter.OnThemeClickListener {

    public static String uninstalledAction = "action_uninstalled_theme";
    public static String downloadAction = "action_theme_download";
    /**
     * Only the package_name config format checks this limit: an entry with version 3 is skipped
     * while the limit is 2.
     */
    public static int maxZipVersion = 2;
    private final Context context;
    private ThemeRecyclerView recyclerView;
    /**
     * Makes onCreate run loadThemes and setupAdapter only once; onDestroy also sets it false, so
     * the same instance never reloads through onCreate.
     */
    private boolean firstStart = true;
    /**
     * Holds themes not yet found on disk from the latest parse; it is reset only after a non-null
     * config has been read.
     */
    private List zipThemeList;
    /**
     * Never reset, so positions keep growing across reloads: a first pass that keeps three themes
     * assigns 0, 1, 2, and the next pass assigns 3, 4, 5.
     */
    private int positionCounter = 0;
    private View placeholderView;
    private ThemeAdapter adapter;
    /**
     * Written on the IO thread by parseThemeConfig and read on the UI thread; the adapter is
     * always handed a new ArrayList copy, never this list itself.
     */
    protected volatile List themeList;
    private ThemeOnlineViewModel viewModel;
    private LifecycleOwner lifecycleOwner;
    private AlertDialog progressDialog;
    private ThemeDataBeans pendingTheme; // 待下载的主题（下载完成后应用）

    public ThemeOnlineView(Context context) {
        this(context, null);
    }

    public ThemeOnlineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeOnlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the layout with this view as parent; the recycler view is not looked up until
        // bindRecyclerView runs in onCreate.
        inflater.inflate(R.layout.fragment_theme, this, true);
        placeholderView = findViewById(R.id.placeholderView);
    }

    /**
     * Depends on recyclerView being bound and themeList being non-null, which onCreate ensures by
     * calling bindRecyclerView and loadThemes first. setThemeRecyclerAdapter replaces the adapter
     * that ThemeRecyclerView created for itself. The initial copy is usually empty because parsing
     * is still running; the UI step of loadThemes fills the adapter later.
     */
    private void setupAdapter() {
        if (adapter != null) {
            adapter.clearCaches();
        }
        adapter = new ThemeAdapter(context);
        adapter.setThemeSource(ThemeAdapter.ThemeSource.ONLINE);
        recyclerView.setThemeRecyclerAdapter(adapter);
        adapter.setThemes(new ArrayList<>(themeList));
        adapter.setItemClickListener(this);
        int spanCount = context.getResources().getInteger(R.integer.theme_span_count);
        recyclerView.setSpanCount(spanCount);
        // The value is treated as dp by ThemeRecyclerView and equals its default, so the spacing
        // decoration is not rebuilt and only the adapter is told.
        recyclerView.setItemSpacing(12);
    }

    /**
     * The list is cleared on the calling thread; parsing then replaces it on an IO thread. The UI
     * step hands the adapter a fresh copy and hides the placeholder only when at least one theme
     * was found.
     */
    private void loadThemes() {
        // When parsing returns early without replacing the list (no config), this cleared list
        // stays in place and the grid shows nothing.
        if (themeList != null) {
            themeList.clear();
        } else {
            themeList = new ArrayList();
        }
        CoroutineAndroidUtils.io(new Callable() {
            @Override
            public Object call() {
                try {
                    // A failure here is only logged; the UI step below still runs and shows
                    // whatever themeList holds.
                    refreshThemeList(ThemeOnlineView.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CoroutineAndroidUtils.runOnUi(() -> {
                    try {
                        // The placeholder is only hidden here, never shown again, so a later empty
                        // reload leaves it hidden.
                        if (getPlaceholderView(ThemeOnlineView.this) != null && CollectionUtils.isNotEmpty(themeList)) {
                            getPlaceholderView(ThemeOnlineView.this).setVisibility(View.GONE);
                        }
                        // Guards the case where no adapter has been installed yet; setupAdapter
                        // then supplies its own copy.
                        if (getThemeAdapter(ThemeOnlineView.this) == null) {
                        } else {
                            getThemeAdapter(ThemeOnlineView.this).setThemes(new ArrayList<>(themeList));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                return null;
            }
        });
    }

    private void bindRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Decodes the file, scales it to the screen size, saves it and then applies it;
     * downloadWallpaper runs this off the UI thread through AsynHttpRequest.
     */
    private void setWallpaperFromPath(String filePath) {
        Bitmap bitmap = BitmapLoader.decodeFile(filePath);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        PointF screenSize = PathConfig.getScreenSize(getResources(), windowManager);
        Bitmap scaledBitmap = PathConfig.scaleBitmap(bitmap, screenSize, null);
        PathConfig.saveWallpaper(context, scaledBitmap, screenSize);
        PathConfig.applyWallpaper(context, screenSize);
    }

    private void onApplyConfirmed(ThemeDataBeans theme, DialogInterface dialog, int which) {
        applyTheme(theme);
        // Dismissing this dialog also fires onDialogDismissed, which clears pendingTheme and
        // reloads the list.
        dialog.dismiss();
    }

    /**
     * Runs on every dismissal of the apply dialog, whether after OK or Cancel. The reload drops
     * the just-installed theme, because its folder now exists on disk.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        dialog.dismiss();
        pendingTheme = null;
        refresh(false);
    }

    /**
     * Static so that showInstallPrompt can use it without a view; a download starts only when both
     * the view and the theme are given, otherwise the call goes to showUninstalledHint.
     */
    private static void onDownloadChoice(ThemeOnlineView view, ThemeDataBeans theme, String url, String targetPath, Activity activity, DialogInterface dialog, int which) {
        if (view != null && theme != null) {
            view.downloadTheme(url, targetPath, theme);
        } else {
            showUninstalledHint(activity, url, targetPath);
        }
        dialog.dismiss();
    }

    private static void onNegativeDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Does nothing until both the view model and the lifecycle owner are set; setViewModel calls
     * this right after setting them.
     */
    private void observeDownloadState() {
        if (viewModel == null || lifecycleOwner == null) {
            return;
        }
        viewModel.getDownloadStateLive().observe(lifecycleOwner, new Observer<ThemeDownloadStatus>() {
            @Override
            public void onChanged(ThemeDownloadStatus status) {
                // Each status type maps to one UI action: Downloading and Extracting update the
                // progress dialog, and Completed, Failed and Idle hide it.
                if (status instanceof ThemeDownloadStatus.Downloading) {
                    ThemeDownloadStatus.Downloading downloading = (ThemeDownloadStatus.Downloading) status;
                    showProgressOf(ThemeOnlineView.this, "Downloading", downloading.getProgress(), downloading.getMax());
                } else if (status instanceof ThemeDownloadStatus.Extracting) {
                    ThemeDownloadStatus.Extracting extracting = (ThemeDownloadStatus.Extracting) status;
                    showProgressOf(ThemeOnlineView.this, "Extracting", extracting.getProgress(), extracting.getMax());
                } else if (status instanceof ThemeDownloadStatus.Completed) {
                    dismissProgress(ThemeOnlineView.this);
                    // pendingTheme is set only by downloadTheme, so a completion that this view
                    // did not start shows no apply prompt.
                    if (getPendingTheme(ThemeOnlineView.this) != null) {
                        promptApplyTheme(ThemeOnlineView.this, getPendingTheme(ThemeOnlineView.this));
                    }
                } else if (status instanceof ThemeDownloadStatus.Failed) {
                    dismissProgress(ThemeOnlineView.this);
                    ThemeDownloadStatus.Failed failed = (ThemeDownloadStatus.Failed) status;
                    ToastCompat.makeToastText(getHostContext(ThemeOnlineView.this), "Download failed: " + failed.getMessage(), Toast.LENGTH_LONG).show();
                    // Clearing the pending theme stops a later Completed status from offering to
                    // apply the failed theme.
                    setPendingTheme(ThemeOnlineView.this, null);
                } else if (status instanceof ThemeDownloadStatus.Idle) {
                    dismissProgress(ThemeOnlineView.this);
                }
            }
        });
    }

    /**
     * Only records the zip file name, package name and theme name through KKStoreTabHostActivity's
     * save methods; it opens nothing itself.
     */
    private void openStoreWithTheme(ThemeDataBeans theme, String zipFileName) {
        KKStoreTabHostActivity.saveThemeFileName(context, zipFileName);
        KKStoreTabHostActivity.saveThemePackageName(context, theme.mThemePackageName);
        KKStoreTabHostActivity.saveThemeName(context, theme.mThemeName);
    }

    private void showApplyConfirm(ThemeDataBeans theme) {
        DialogBuilder builder = new DialogBuilder(context, R.style.AlertDlgStyle);
        builder.setMessage(context.getResources().getString(R.string.isSetTheme, theme.mThemeName));
        // Cancel has no listener of its own; cleanup for both buttons happens in the dismiss
        // listener.
        builder.setPositiveButton(R.string.ok, (dialog, which) -> onApplyConfirmed(theme, dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(dialog -> onDialogDismissed(dialog));
        BlurDrawable2 background = (BlurDrawable2) builder.build();
        if (background != null) {
            background.setCornerRadius(getResources().getDimension(R.dimen.dp_17));
        }
        builder.show();
    }

    /**
     * With no view and no theme, the Download button always goes to showUninstalledHint.
     */
    public static void showInstallPrompt(Activity activity, String apkOrZipUrl, String targetPath) {
        showThemePrompt(activity, apkOrZipUrl, targetPath, null, null);
    }

    public static void showThemePrompt(Activity activity, String targetUrl, String targetPath, ThemeOnlineView view, ThemeDataBeans theme) {
        DialogBuilder builder = new DialogBuilder(activity, R.style.AlertDlgStyle);
        builder.setMessage(R.string.scan_qr_download_theme)
                .setPositiveButton(R.string.download, (dialog, which) -> onDownloadChoice(view, theme, targetUrl, targetPath, activity, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onNegativeDismiss(dialog, which));
        // build() returns the dialog background; the corner radius is set only when it is a
        // BlurDrawable2.
        Drawable drawable = builder.build();
        if (drawable instanceof BlurDrawable2) {
            ((BlurDrawable2) drawable).setCornerRadius(activity.getResources().getDimension(R.dimen.dp_17));
        }
        builder.show();
    }

    // Helper methods to access private fields in this class
    static View getPlaceholderView(ThemeOnlineView view) {
        return view.placeholderView;
    }

    static Context getHostContext(ThemeOnlineView view) {
        return view.context;
    }

    static ThemeAdapter getThemeAdapter(ThemeOnlineView view) {
        return view.adapter;
    }

    static ThemeDataBeans getPendingTheme(ThemeOnlineView view) {
        return view.pendingTheme;
    }

    static void setPendingTheme(ThemeOnlineView view, ThemeDataBeans theme) {
        view.pendingTheme = theme;
    }

    /**
     * parseThemeConfig is synchronized, so overlapping loads parse one after another instead of
     * interleaving.
     */
    static void refreshThemeList(ThemeOnlineView view) {
        view.parseThemeConfig();
    }

    static void dismissProgress(ThemeOnlineView view) {
        view.hideProgress();
    }

    static void promptApplyTheme(ThemeOnlineView view, ThemeDataBeans theme) {
        view.showApplyConfirm(theme);
    }

    static void showProgressOf(ThemeOnlineView view, String title, int progress, int max) {
        view.showProgress(title, progress, max);
    }

    /**
     * The dialog is created once, cannot be cancelled, and its title is fixed at creation. Percent
     * uses integer division: 3 of 8 gives 300 / 8 = 37%, and a max of 0 gives 0%. Because progress
     * * 100 is int arithmetic, a progress above 21,474,836 overflows.
     */
    private void showProgress(String title, int progress, int max) {
        if (progressDialog == null) {
            DialogBuilder builder = new DialogBuilder(context, R.style.AlertDlgStyle);
            builder.setTitle(title);
            builder.setMessage("Progress: 0%");
            builder.setCancelable(false);
            progressDialog = builder.create();
        }

        int percent = max > 0 ? (progress * 100) / max : 0;
        progressDialog.setMessage("Progress: " + percent + "%");

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Fills zipThemeList and replaces themeList with a sorted list built from it. A null config
     * returns early and leaves themeList as loadThemes left it. Any parse exception skips the
     * replacement for the whole pass.
     */
    private synchronized void parseThemeConfig() {
        List themes = new ArrayList();
        JSONArray themesArray = null;
        String configJson = null;
        try {
            // Any read failure is logged and leaves configJson null, which returns before
            // zipThemeList or themeList are touched.
            configJson = ThemeConfigService.readThemeConfig(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (configJson == null) {
            return;
        }
        if (zipThemeList != null) {
            zipThemeList.clear();
        } else {
            zipThemeList = new ArrayList();
        }
        try {
            JSONObject rootObject = new JSONObject(configJson);
            JSONArray dataArray = rootObject.optJSONArray("themes");
            JSONObject firstTheme;
            boolean hasZipConfig;
            // Only the first entry decides the format: if it has theme_name but no package_name,
            // the whole themes array is parsed as zip config; otherwise the package_name format is
            // used.
            if (dataArray != null && dataArray.length() > 0 && (firstTheme = dataArray.optJSONObject(0)) != null && firstTheme.has("theme_name") && !firstTheme.has("package_name")) {
                themesArray = dataArray;
                hasZipConfig = true;
            } else {
                hasZipConfig = false;
            }
            if (hasZipConfig) {
                for (int i = 0; i < themesArray.length(); i++) {
                    JSONObject zipObj = themesArray.getJSONObject(i);
                    ThemeDataBeans zipTheme = new ThemeDataBeans();
                    zipTheme.mThemeName = zipObj.optString("theme_name");
                    zipTheme.mThemeId = zipObj.optInt("theme_id");
                    // Every theme gets the same base directory; a theme's folder is this directory
                    // plus its theme name.
                    zipTheme.mImgFilePath = KKStoreTabHostActivity.getThemePlayDir();
                    JSONArray zipArray = zipObj.optJSONArray("theme_preview");
                    if (zipArray != null) {
                        for (int k = 0; k < zipArray.length(); k++) {
                            // In this format preview URLs have their spaces encoded and empty
                            // strings are kept; the package_name format adds raw URLs and skips
                            // empty ones.
                            String preview = ShortcutUtils.encodeUrlSpaces(zipArray.getString(k));
                            zipTheme.mThemePreview.add(preview);
                            // In test mode previews are also copied into the 9:19 list, but a
                            // non-empty theme_preview_9_19 array below replaces them.
                            if (ThemeFragment.readTestMode(context)) {
                                zipTheme.mThemePreview9_19.add(preview);
                            }
                        }
                    }
                    JSONArray folderArray = zipObj.optJSONArray("theme_preview_9_19");
                    if (folderArray != null && folderArray.length() > 0) {
                        zipTheme.mThemePreview9_19.clear();
                        for (int k = 0; k < folderArray.length(); k++) {
                            String preview = ShortcutUtils.encodeUrlSpaces(folderArray.getString(k));
                            zipTheme.mThemePreview9_19.add(preview);
                        }
                    }
                    // The cover image is the first 9:19 preview, then the first normal preview;
                    // with neither, mImgUrl keeps its default value.
                    if (CollectionUtils.isNotEmpty(zipTheme.mThemePreview9_19)) {
                        zipTheme.mImgUrl = zipTheme.mThemePreview9_19.get(0);
                    } else if (zipTheme.mThemePreview.size() > 0) {
                        zipTheme.mImgUrl = zipTheme.mThemePreview.get(0);
                    }
                    zipTheme.mImgZipUrl = ShortcutUtils.encodeUrlSpaces(zipObj.optString("zip_url"));
                    // Here prime means prime_tag equals exactly 1, while the other format accepts
                    // any value above 0.
                    zipTheme.primeFlag = zipObj.optInt("prime_tag") == 1;
                    zipTheme.mIsZipTheme = true;
                    // "com.welrovan.theme." is 19 characters, so substring(19) below gives back
                    // the theme name as the folder key.
                    zipTheme.mThemePackageName = "com.welrovan.theme." + zipTheme.mThemeName;
                    String themeKey = zipTheme.mThemePackageName.substring(19);
                    File themeFolder = new File(zipTheme.mImgFilePath + themeKey);
                    // A theme whose folder already exists is left out, and only the themes that
                    // are kept use up a position number.
                    if (!themeFolder.exists()) {
                        zipTheme.mPosition = positionCounter++;
                        zipThemeList.add(zipTheme);
                    }
                }
            } else {
                JSONArray jsonArray = rootObject.optJSONArray("data");
                if (jsonArray == null) {
                    // getJSONArray throws if neither data nor themes exists; the outer catch then
                    // abandons the whole pass and themeList stays unchanged.
                    jsonArray = rootObject.getJSONArray("themes");
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ThemeDataBeans zipTheme = new ThemeDataBeans();
                    zipTheme.mThemePackageName = jsonObject.optString("package_name");
                    if (ShortcutUtils.isChineseLocale()) {
                        zipTheme.mThemeName = jsonObject.optString("theme_name_cn");
                    } else {
                        zipTheme.mThemeName = jsonObject.optString("theme_name_en");
                    }
                    zipTheme.mImgFilePath = KKStoreTabHostActivity.getThemePlayDir();
                    zipTheme.mImgUrl = jsonObject.optString("theme_preview");
                    // Later sources win: int theme_version, then theme_verison, then theme_version
                    // parsed as a string. With "theme_verison": 1 and "theme_version": "3", the
                    // result is 3. A non-numeric string keeps the earlier value.
                    zipTheme.version = jsonObject.optInt("theme_version", 0);
                    if (jsonObject.has("theme_verison")) {
                        zipTheme.version = jsonObject.optInt("theme_verison", 0);
                    }
                    String versionStr = jsonObject.optString("theme_version", "");
                    if (!TextUtils.isEmpty(versionStr)) {
                        try {
                            zipTheme.version = Integer.parseInt(versionStr);
                        } catch (NumberFormatException e) {
                        }
                    }
                    new StringBuilder().append("addZipDataFromConfig: bean.name").append(zipTheme.mThemeName).append(" version=").append(zipTheme.version);
                    if (zipTheme.version > maxZipVersion) {
                        continue;
                    }
                    JSONArray previewArray = jsonObject.optJSONArray("theme_preview_list");
                    if (previewArray != null) {
                        for (int k = 0; k < previewArray.length(); k++) {
                            String imgUrl = previewArray.getString(k);
                            if (!TextUtils.isEmpty(imgUrl)) {
                                zipTheme.mThemePreview.add(imgUrl);
                                if (ThemeFragment.readTestMode(context)) {
                                    zipTheme.mThemePreview9_19.add(imgUrl);
                                }
                            }
                        }
                    }
                    JSONArray folderArray = jsonObject.optJSONArray("theme_preview_9_19");
                    if (folderArray != null && folderArray.length() > 0) {
                        zipTheme.mThemePreview9_19.clear();
                        for (int k = 0; k < folderArray.length(); k++) {
                            String imgUrl = folderArray.getString(k);
                            if (!TextUtils.isEmpty(imgUrl)) {
                                zipTheme.mThemePreview9_19.add(imgUrl);
                            }
                        }
                    }
                    if (CollectionUtils.isNotEmpty(zipTheme.mThemePreview9_19)) {
                        zipTheme.mImgUrl = zipTheme.mThemePreview9_19.get(0);
                    } else if (CollectionUtils.isNotEmpty(zipTheme.mThemePreview)) {
                        zipTheme.mImgUrl = zipTheme.mThemePreview.get(0);
                    }
                    zipTheme.mNewHotType = jsonObject.optInt("new_hot_tag");
                    // apk_url becomes the download URL, and an entry without one is skipped.
                    zipTheme.mImgZipUrl = jsonObject.optString("apk_url");
                    if (TextUtils.isEmpty(zipTheme.mImgZipUrl)) {
                        continue;
                    }
                    zipTheme.launcherTag = jsonObject.optString("launcher_tag");
                    // An entry is prime when prime_tag is above 0 or when launcher_tag is "color".
                    zipTheme.primeFlag = jsonObject.optInt("prime_tag") > 0;
                    if (TextUtils.equals(zipTheme.launcherTag, "color")) {
                        zipTheme.primeFlag = true;
                    }
                    zipTheme.mIsZipTheme = true;
                    // substring(19) throws for a package name shorter than 19 characters; the
                    // outer catch then drops the whole pass, not just this entry.
                    String themeKey = zipTheme.mThemePackageName.substring(19);
                    // The theme is skipped if its folder exists in any of the three theme
                    // directories.
                    File legacyFile = new File(zipTheme.mImgFilePath + themeKey);
                    if (legacyFile.exists()) {
                        continue;
                    }
                    legacyFile = new File(KKStoreTabHostActivity.getThemeDir() + themeKey);
                    if (legacyFile.exists()) {
                        continue;
                    }
                    legacyFile = new File(KKStoreTabHostActivity.getExternalThemeDir() + themeKey);
                    if (legacyFile.exists()) {
                        continue;
                    }
                    zipTheme.mPosition = positionCounter++;
                    zipThemeList.add(zipTheme);
                }
            }
            for (ThemeDataBeans zipTheme : (List<ThemeDataBeans>) zipThemeList) {
                themes.add(zipTheme);
            }
            Random random = new Random();
            // Collections.sort is stable, so themes with equal versions keep their order from the
            // config.
            Collections.sort(themes, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareVersions((ThemeDataBeans) o1, (ThemeDataBeans) o2);
                }

                // 按版本号从高到低排序
                private int compareVersions(ThemeDataBeans o1, ThemeDataBeans o2) {
                    return o2.version - o1.version;
                }
            });
            // The field is replaced only after the whole pass succeeds, so the UI step never sees
            // a half-built list.
            themeList = themes;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用主题
     */
    private void applyTheme(ThemeDataBeans theme) {
        String packageName = theme.mThemePackageName;
        // The key is the package name with its 19-character prefix removed, the same folder key
        // that parseThemeConfig uses.
        String key = packageName.substring(19);
        Intent intent = new Intent("ACTION_APPLY_THEME");
        intent.putExtra("EXTRA_THEME_FILE_NAME", key);
        intent.putExtra("EXTRA_THEME_PKG", packageName);
        intent.putExtra("EXTRA_THEME_NAME", theme.mThemeName);
        // Setting the package keeps the broadcast inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        ThemeEventHub.INSTANCE.dispatch(theme);
        openStoreWithTheme(theme, key);
        // The .jpg lookup removes spaces from the name, but the .png lookup does not. "Blue Sky"
        // tries BlueSky/wallpaper.jpg, then Blue Sky/wallpaper.png, and sets no wallpaper if
        // neither exists.
        String defaultWallPath = theme.mImgFilePath + theme.mThemeName.replace(" ", "").trim() + "/wallpaper.jpg";
        if (FileUtils2.fileExists(defaultWallPath)) {
            downloadWallpaper(defaultWallPath);
        } else {
            defaultWallPath = theme.mImgFilePath + theme.mThemeName + "/wallpaper.png";
            if (FileUtils2.fileExists(defaultWallPath)) {
                downloadWallpaper(defaultWallPath);
            }
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void downloadTheme(String zipUrl, String targetFileName, ThemeDataBeans theme) {
        if (viewModel == null) {
            android.util.Log.e("ThemeOnlineView", "ViewModel not initialized! Call setViewModelAndLifecycle() first");
            ToastCompat.makeToastText(context, "Download failed: ViewModel not ready", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the download starts so that the Completed observer can offer to apply this
        // theme.
        pendingTheme = theme;
        viewModel.downloadAndExtractTheme(zipUrl, targetFileName, theme);
    }

    public static void showUninstalledHint(Context ctx, String url, String targetName) {
    }

    /**
     * 设置ViewModel和LifecycleOwner
     */
    public void setViewModel(ThemeOnlineViewModel viewModel, LifecycleOwner lifecycleOwner) {
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
        observeDownloadState();
    }

    @Override
    public void onItemClick(int position, ThemeDataBeans theme) {
        // Guards against a stale position after themeList was cleared or replaced.
        if (themeList.size() <= position) {
            return;
        }
        // Order matters: prime gating can stop the flow first; then version 1 or higher opens the
        // download activity; only version 0 themes get a preview or a download prompt.
        if (theme.mIsZipTheme) {
            // The cast requires the view to have been created with an Activity context.
            if (KKStoreTabHostActivity.launchPrimeIfLocked((Activity) context, theme.primeFlag)) {
                return;
            }
            if (theme.version >= 1) {
                ThemeDownloadActivity.launch(context, theme);
                return;
            }
            if (KKStoreTabHostActivity.sessionFlag) {
                ThemePreviewActivity.Companion.start(context, theme);
            } else {
                // The target passed is the theme directory, not a file path.
                showThemePrompt((Activity) context, theme.mImgZipUrl, theme.mImgFilePath, this, theme);
            }
        } else {
            ShortcutUtils.openPlayStore(context, theme.mThemePackageName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindRecyclerView();
        if (firstStart) {
            loadThemes();
            setupAdapter();
            firstStart = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstStart = false;
        // Only this list is cleared; the adapter holds its own copy, so the grid keeps its items.
        if (themeList != null) {
            themeList.clear();
        }
        hideProgress();
    }

    @Override
    public void onStart() {
        super.onStart();
        new StringBuilder().append("onStart: ").append(firstStart);
    }

    @Override
    public void refresh(boolean force) {
        super.refresh(force);
        loadThemes();
    }

    public void downloadWallpaper(String wallPath) {
        // The task only applies a local file. onResult posts to the UI thread and shows the
        // R.string.ok toast whatever errorMsg and errorCode are.
        AsynHttpRequest.execute(() -> setWallpaperFromPath(wallPath), new ObserverCallBack() {
            @Override
            public void onResult(String errorMsg, int errorCode) {
                post(() -> showError());
            }

            private void showError() {
                ToastCompat.makeToastRes(getHostContext(ThemeOnlineView.this), R.string.ok, 1).show();
            }
        });
    }
}
