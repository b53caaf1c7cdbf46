/*
 * Shows a store of 3D wallpapers as one scrolling list inside a ViewPager, filled first from a
 * JSON config cached in the external cache directory and then from an online fetch. onCreate loads
 * the cached list and shows it at once, or shows a loading dialog when there is none. Five seconds
 * later a ConfigFetchTask starts, and messageHandler receives its result, stores the reported
 * version in preferences, replaces the list and rebuilds the adapter. A ten-second timeout posted
 * on the same handler reports failure unless a handler message clears it first. The public static
 * flags are read in onCreate, initWallpaperAdapter and the item click handler, so their values at
 * those moments decide the store's behaviour.
 */
package com.evmeria.store;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.Toast;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import wallpaper.task.ConfigFetchTask;

import wallpaper.task.CacheClearTask;

import wallpaper.adapter.WallpaperAdapter;
import wallpaper.adapter.WallpaperPagerAdapter;

import com.midelor.util.Utilities;
import com.evmeria.store.view.WallpaperMainView;

import util.CacheDirs;
import app.prefs.PrefUtils2;
import app.iconpack.ToastHelper;

import ads2.AdBean;
import ads2.AdManager;

import norrelia.AdPrefs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.ViewIds;
import ui.LayoutResIds;
import ui.StyleResIds;
import ui.LoadingDialog;

import wallpaper.model.WallpaperBean;

public class wallpaper3dStoreMain extends AppCompatActivity {

    public static boolean isEmbedded = false;
    public static boolean isInternalWallpaper = false;
    private SharedPreferences prefs;
    /**
     * When set, it is inserted at the head of the list on every adapter build and gets its own
     * click handling.
     */
    public static WallpaperBean pinnedWallpaper = null;
    /**
     * When true, names containing "Flower" are moved ahead of the others after the shuffle.
     */
    public static boolean sortFlowersFirst;
    private LoadingDialog progressDialog = null;
    private LoadingDialog loadingDialog = null;
    /**
     * Holds arg1 of the last success message and is written to preferences only when it differs
     * from the stored value.
     */
    private int wallpaperVersion = 0;
    private ConfigFetchTask wallpaperLoadTask = null;
    private CacheClearTask backgroundTask = null;
    private Toolbar toolbar = null;
    private ImageView refreshButton = null;
    private ViewPager wallpaperPager = null;
    private ArrayList pagerViews = new ArrayList();
    /**
     * Shared by the adapter, openPreview and the handler; initWallpaperAdapter changes it in place
     * by shuffling, sorting and inserting the pinned wallpaper.
     */
    private List wallpapers = null;
    /**
     * Set through launch or setAdsDisabled and read once in onCreate to decide whether an ad may
     * show.
     */
    private static boolean adsDisabled = false;
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Each case calls removeCallbacksAndMessages(null), which drops the pending timeout
            // and the delayed fetch start posted by loadWallpapers, so any reply from a task stops
            // the failure toast from appearing later.
            switch (message.what) {
                case 1:
                    wallpaper3dStoreMain.this.wallpaperVersion = message.arg1;
                    wallpaper3dStoreMain.this.messageHandler.removeCallbacksAndMessages(null);
                    // The stored value defaults to -1, so the first success always writes it.
                    if (wallpaper3dStoreMain.this.wallpaperVersion != wallpaper3dStoreMain.this.prefs.getInt("WALLPAPER_VERSION", -1)) {
                        wallpaper3dStoreMain.this.prefs.edit().putInt("WALLPAPER_VERSION", wallpaper3dStoreMain.this.wallpaperVersion).apply();
                    }
                    wallpaper3dStoreMain.this.dismissLoadingDialog();
                    if (wallpaper3dStoreMain.this.wallpapers != null) {
                        // An empty result keeps the list and the adapter already shown.
                        if (wallpaper3dStoreMain.this.wallpaperLoadTask.getWallpapers().isEmpty()) {
                            break;
                        }
                        // The fetched list is copied into the existing list, which also removes a
                        // previously inserted pinned wallpaper, so it is not added twice when the
                        // adapter is rebuilt.
                        wallpaper3dStoreMain.this.wallpapers.clear();
                        wallpaper3dStoreMain.this.wallpapers.addAll(wallpaper3dStoreMain.this.wallpaperLoadTask.getWallpapers());
                    } else {
                        wallpaper3dStoreMain.this.wallpapers = wallpaper3dStoreMain.this.wallpaperLoadTask.getWallpapers();
                    }
                    wallpaper3dStoreMain.this.initWallpaperAdapter();
                    break;
                case 2:
                    wallpaper3dStoreMain.this.messageHandler.removeCallbacksAndMessages(null);
                    ToastHelper.makeToast(wallpaper3dStoreMain.this, StyleResIds.loadFailed, Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    wallpaper3dStoreMain.this.messageHandler.removeCallbacksAndMessages(null);
                    break;
                case 4:
                    wallpaper3dStoreMain.this.messageHandler.removeCallbacksAndMessages(null);
                    break;
                case 5:
                    wallpaper3dStoreMain.this.messageHandler.removeCallbacksAndMessages(null);
                    // Unlike the other codes, this one also closes the progress dialog.
                    wallpaper3dStoreMain.this.dismissProgressDialog();
                    break;
                case 6:
                    wallpaper3dStoreMain.this.messageHandler.removeCallbacksAndMessages(null);
                    break;
            }
        }
    };

    private void cancelRunningTasks() {
        // Only a task in the RUNNING state is cancelled; pending or finished tasks are left as
        // they are, and cancel(true) lets the running work be interrupted.
        if (this.wallpaperLoadTask != null && !this.wallpaperLoadTask.isCancelled() && this.wallpaperLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.wallpaperLoadTask.cancel(true);
        }
        if (this.backgroundTask != null && !this.backgroundTask.isCancelled() && this.backgroundTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.backgroundTask.cancel(true);
        }
    }

    private void dismissProgressDialog() {
        if (this.progressDialog != null) {
            // The dialog's context is unwrapped to find the owning activity, so that a finishing
            // activity does not get a dismiss call.
            Context baseContext = ((ContextWrapper) this.progressDialog.getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                if (!((Activity) baseContext).isFinishing()) {
                    try {
                        this.progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                    }
                }
            } else {
                try {
                    this.progressDialog.dismiss();
                } catch (IllegalArgumentException e2) {
                }
            }
            // Clearing the field in every branch makes a second call do nothing.
            this.progressDialog = null;
        }
    }

    private void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            Context baseContext = ((ContextWrapper) this.loadingDialog.getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                if (!((Activity) baseContext).isFinishing()) {
                    try {
                        this.loadingDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                    }
                }
            } else {
                try {
                    this.loadingDialog.dismiss();
                } catch (IllegalArgumentException e2) {
                }
            }
            this.loadingDialog = null;
        }
    }

    /**
     * Returns an empty list when there is no external cache directory, no cache file, or an empty
     * first line, so callers never get null.
     */
    public static ArrayList<WallpaperBean> loadCachedWallpapers(Context context) {
        ArrayList<WallpaperBean> arrayList = new ArrayList<>();
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            try {
                if (externalCacheDir.exists()) {
                    File file = new File(externalCacheDir.getAbsolutePath() + File.separator + "Wallpaper_3d_Cfg.txt");
                    if (file.exists()) {
                        BufferedReader bufferedReader = null;
                        String readLine;
                        try {
                            bufferedReader = new BufferedReader(new FileReader(file));
                            // Only the first line is read, so the cached config must be stored as
                            // one line of JSON.
                            readLine = bufferedReader.readLine();
                        } catch (Throwable th) {
                            if (bufferedReader != null) {
                                CacheDirs.closeQuietly(bufferedReader);
                            }
                            throw th;
                        }
                        CacheDirs.closeQuietly(bufferedReader);
                        if (!TextUtils.isEmpty(readLine)) {
                            JSONArray wallpaperArray = new JSONObject(readLine).getJSONArray("wallpaper_3d");
                            for (int i = 0; i < wallpaperArray.length(); i++) {
                                WallpaperBean wallpaperBean = new WallpaperBean();
                                JSONObject wallpaperJson = wallpaperArray.getJSONObject(i);
                                wallpaperBean.setName(wallpaperJson.getString("wallpaper_name"));
                                // A prime_tag of 2 gives prime true, while a missing tag defaults
                                // to 0 and gives false.
                                wallpaperBean.setPrime(wallpaperJson.optInt("prime_tag", 0) > 0);
                                wallpaperBean.setTabs(wallpaperJson.optJSONArray("tab"));
                                wallpaperBean.setWallpaperUrl(ConfigFetchTask.encodeUrl(wallpaperJson.optString("wallpaper_url")));
                                wallpaperBean.setPreviewUrl(ConfigFetchTask.encodeUrl(wallpaperJson.optString("wallpaper_preview")));
                                // wallpaper_name and wallpaper_3d_id are required; a missing one
                                // throws, and the catch below keeps only the entries parsed before
                                // it.
                                wallpaperBean.setId(wallpaperJson.getInt("wallpaper_3d_id"));
                                arrayList.add(wallpaperBean);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    private void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        // An embedded store hides the toolbar and sets no action bar, so the home button handler
        // in onOptionsItemSelected never fires there.
        if (isEmbedded) {
            this.toolbar.setVisibility(View.GONE);
        } else {
            setSupportActionBar(this.toolbar);
            this.toolbar.setTitle(StyleResIds.storeTitle);
            this.toolbar.setTitleTextColor(Color.BLACK);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setDisplayShowHomeEnabled(true);
            }
            Drawable navigationIcon = this.toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                DrawableCompat.setTint(navigationIcon, Color.BLACK);
            }
        }
        this.refreshButton = (ImageView) findViewById(ViewIds.refreshButton);
        this.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click starts a new task that reports through messageHandler, so its reply
                // also clears any pending timeout.
                new CacheClearTask(wallpaper3dStoreMain.this, wallpaper3dStoreMain.this.messageHandler).execute(new Void[0]);
            }
        });
    }

    /**
     * Writes to the same file that loadCachedWallpapers reads, replacing any older copy; since
     * only the first line is read back, config has to be a single line. Failures are swallowed and
     * leave no error for the caller.
     */
    public static void saveWallpaperConfig(Context context, String config) {
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            try {
                if (externalCacheDir.exists()) {
                    File file = new File(externalCacheDir.getAbsolutePath() + File.separator + "Wallpaper_3d_Cfg.txt");
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    BufferedWriter bufferedWriter = null;
                    try {
                        bufferedWriter = new BufferedWriter(new FileWriter(file));
                        bufferedWriter.write(config);
                    } catch (Exception e) {
                        if (bufferedWriter != null) {
                            bufferedWriter.flush();
                        }
                        return;
                    } catch (Throwable th) {
                        if (bufferedWriter != null) {
                            bufferedWriter.flush();
                        }
                        throw th;
                    }
                    bufferedWriter.flush();
                }
            } catch (Exception e4) {
            }
        }
    }

    private void initWallpaperAdapter() {
        // With an empty list nothing is built and the pager keeps whatever it showed before.
        if (this.wallpapers.size() > 0) {
            Collections.shuffle(this.wallpapers);
            if (sortFlowersFirst) {
                // Collections.sort is stable, so the shuffled order is kept within each group; for
                // [Sea, Flower A, Rock, Flower B] the result is [Flower A, Flower B, Sea, Rock].
                // The match is case-sensitive.
                Collections.sort(this.wallpapers, new Comparator<WallpaperBean>() {
                    @Override
                    public int compare(WallpaperBean wallpaperBean, WallpaperBean wallpaperBean2) {
                        boolean isFlower1 = wallpaperBean.getName().contains("Flower");
                        boolean isFlower2 = wallpaperBean2.getName().contains("Flower");
                        if (isFlower1 && isFlower2) {
                            return 0;
                        }
                        if (isFlower1) {
                            return -1;
                        }
                        if (isFlower2) {
                            return 1;
                        }
                        return 0;
                    }
                });
            }
            WallpaperMainView wallpaperMainView = new WallpaperMainView(this);
            RecyclerView homeRecyclerView = wallpaperMainView.getHomeRecyclerView();
            if (pinnedWallpaper != null) {
                // The insert runs after the shuffle and sort, so the pinned wallpaper always lands
                // first.
                this.wallpapers.add(0, pinnedWallpaper);
            }
            WallpaperAdapter adapter = new WallpaperAdapter(this, this.wallpapers);
            homeRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new WallpaperAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int wallpaperId) {
                    // Only a click on an item whose id equals the pinned wallpaper's id, inside
                    // that one package, skips the preview; every other click opens the preview
                    // screen.
                    if (wallpaper3dStoreMain.pinnedWallpaper == null || wallpaperId != wallpaper3dStoreMain.pinnedWallpaper.getId() || !wallpaper3dStoreMain.this.getPackageName().equals("launcher.new4d.launcher.home")) {
                        wallpaper3dStoreMain.this.openPreview(wallpaperId);
                        return;
                    }
                    // Stores the pinned preview URL under "picPreURL" in the default preferences
                    // instead of opening a preview.
                    PrefUtils2.saveString(wallpaper3dStoreMain.pinnedWallpaper.previewUrl, wallpaper3dStoreMain.this.prefs, "picPreURL");
                    ToastHelper.makeToastText(wallpaper3dStoreMain.this, "Set wallpaper successfully", Toast.LENGTH_SHORT).show();
                }
            });
            wallpaperMainView.setHomeRecyclerView(homeRecyclerView);
            // A fresh main view replaces the single pager page each time the adapter is rebuilt.
            this.pagerViews.clear();
            this.pagerViews.add(wallpaperMainView);
            this.wallpaperPager.setAdapter(new WallpaperPagerAdapter(this.pagerViews));
        }
        new StringBuilder().append("initWallpaperMainViewAdapter: ").append(this.pagerViews.size());
    }

    public static boolean isAdsDisabled() {
        return adsDisabled;
    }

    public static void launch(Context context, boolean disableAds) {
        // The static flag must be set before the activity starts because onCreate reads it.
        setAdsDisabled(disableAds);
        Intent intent = new Intent(context, wallpaper3dStoreMain.class);
        // This flag is needed when the context passed in is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setAdsDisabled(boolean disabled) {
        adsDisabled = disabled;
    }

    public void loadWallpapers() {
        // Cached entries give an immediate list while the online fetch runs later.
        this.wallpapers = loadCachedWallpapers(this);
        if (this.wallpapers.size() > 0) {
            initWallpaperAdapter();
        } else if (!isEmbedded) {
            showLoadingDialog();
        }
        // Fetch the online config after a delay and give up if it takes more than ten further seconds
        this.messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timeout is posted before the task starts, so a fetch with no reply fails
                // fifteen seconds after this method was called: five seconds of delay plus ten
                // seconds of wait.
                wallpaper3dStoreMain.this.messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // On timeout, running tasks are cancelled, an open loading dialog is
                        // closed and the failure toast is shown even if cached wallpapers are on
                        // screen.
                        wallpaper3dStoreMain.this.cancelRunningTasks();
                        if (wallpaper3dStoreMain.this.loadingDialog != null && wallpaper3dStoreMain.this.loadingDialog.isShowing()) {
                            wallpaper3dStoreMain.this.dismissLoadingDialog();
                        }
                        ToastHelper.makeToast(wallpaper3dStoreMain.this, StyleResIds.loadFailed, Toast.LENGTH_LONG).show();
                    }
                }, 10000L);
                wallpaper3dStoreMain.this.wallpaperLoadTask = new ConfigFetchTask(wallpaper3dStoreMain.this.messageHandler, wallpaper3dStoreMain.this);
                wallpaper3dStoreMain.this.wallpaperLoadTask.execute(new Void[0]);
            }
        }, 5000L);
    }

    private void showLoadingDialog() {
        this.loadingDialog = new LoadingDialog(this);
        this.loadingDialog.setMessage("Loading...");
        this.loadingDialog.show();
        this.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling the dialog stops only a running fetch; the pending timeout stays
                // posted.
                if (wallpaper3dStoreMain.this.wallpaperLoadTask != null && !wallpaper3dStoreMain.this.wallpaperLoadTask.isCancelled() && wallpaper3dStoreMain.this.wallpaperLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
                    wallpaper3dStoreMain.this.wallpaperLoadTask.cancel(true);
                }
            }
        });
    }

    public void openPreview(int wallpaperId) {
        Intent intent = new Intent(this, Wallpaper3dPreview.class);
        WallpaperBean wallpaperBean = null;
        // The first wallpaper with a matching id is chosen; if none matches, the extra is put as
        // null.
        if (this.wallpapers != null && this.wallpapers.size() > 0) {
            Iterator it = this.wallpapers.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                WallpaperBean candidate = (WallpaperBean) it.next();
                if (candidate.getId() == wallpaperId) {
                    wallpaperBean = candidate;
                    break;
                }
            }
        }
        intent.putExtra("WallpaperBean", wallpaperBean);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // On newer platform versions an embedded store also calls finish after the normal back
        // handling.
        if (Utilities.sdkAtLeastU && isEmbedded) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike cancelRunningTasks, this cancels the fetch whatever its state, as long as it was
        // not already cancelled.
        if (this.wallpaperLoadTask != null && !this.wallpaperLoadTask.isCancelled()) {
            this.wallpaperLoadTask.cancel(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allGranted = true;
        // Results are checked only for request code 1 with a non-empty array; any other case
        // counts as granted and reloads.
        if (requestCode == 1 && grantResults.length > 0) {
            for (int grantResult : grantResults) {
                // One denial is enough to finish, e.g. [GRANTED, DENIED] ends the activity.
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
        }
        if (allGranted) {
            loadWallpapers();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate so the window is set up before the content
        // view.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        isInternalWallpaper = getIntent().getBooleanExtra("internal_wallpaper", false);
        // Preferences must exist before loading starts because the handler writes the version
        // through them.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(LayoutResIds.storeMain);
        if (!isEmbedded) {
            Utilities.applyDefaultWindowInsetsPadding(getWindow().getDecorView());
        }
        // The pager is looked up before loadWallpapers, since cached data builds the adapter at
        // once and needs it.
        this.wallpaperPager = (ViewPager) findViewById(ViewIds.wallpaperPager);
        loadWallpapers();
        setupToolbar();
        // Ads appear only in one package, and only when the store is neither embedded nor launched
        // with ads disabled.
        if (!isEmbedded && !adsDisabled && "aries.horoscope.launcher".equals(getPackageName())) {
            AdManager.lastCount++;
            // The shared counter makes the third argument true on every third opening, e.g. counts
            // 3, 6 and 9.
            AdBean ad = AdManager.getInstance(this).getAdNoRequest(wallpaper3dStoreMain.this, true, AdManager.lastCount % 3 == 0);
            if (ad != null) {
                // The show time is recorded only when an ad is actually returned, just before it
                // is drawn over the decor view.
                AdPrefs.recordPopupShowTime(this);
                AdManager.getInstance(this).showCpAd(ad, this, (ViewGroup) getWindow().getDecorView());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
