/*
 * Shows internal data-partition storage: free space in gigabytes, a ring whose sweep is the used
 * fraction, and a count of launcher-visible apps. onCreate inflates the layout, then initToolbar
 * styles the window and toolbar, and initViews binds the views and starts a StorageLoadTask on the
 * thread pool. The task reads StatFs and queries the package manager off the main thread, keeping
 * its results in its own fields, then writes them into the activity's views on the main thread.
 * Returning from the app-manager screen, opened with request code 1, triggers a fresh load; the
 * other button opens system storage settings.
 */
package com.welrovan.storage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.midelor.util.Utilities;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import app.progress.ArcProgressDrawable;
import app.progress.DrawableRes;
import app.progress.IdRes;
import app.progress.LayoutRes;
import app.progress.StringRes;
import ui.statusbar.StatusBarUtils;

public class StorageManageActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar           toolbar;
    private TextView          sizeText;      // 剩余空间文字
    private ImageView          chartView;     // 存储使用占比图
    /**
     * Drawn as the chart view's background; its sweep angle is set from the loaded stats.
     */
    private ArcProgressDrawable ringDrawable;
    private TextView         appCountText;  // 已安装应用程序数
    private LinearLayout      appsButton;    // APP 管理
    private LinearLayout  cleanerButton;   // 存储空间清理
    /**
     * Replaced with a new task on each reload.
     */
    private StorageLoadTask 	statsTask;

    /**
     * Any exception from launching is swallowed, so callers get no indication of failure.
     */
    public static void startStorageManage(Context context) {
        Intent it = new Intent(context, StorageManageActivity.class);
        try {
            context.startActivity(it);
        } catch (Exception e) {
        }
    }

    /**
     * Tries the resolved handler directly, then a chooser for the same intent; returns true once
     * either launch is accepted, false if both throw.
     */
    private static boolean startActivityWithFallback(Context context, Intent it) {
        // A null result means no activity matches, which skips straight to the chooser.
        ComponentName cn = it.resolveActivity(context.getPackageManager());
        if (cn != null) {
            it.setComponent(cn);
            try {
                context.startActivity(it);
                return true;
            } catch (Exception e) {
            }
        }
        it = Intent.createChooser(it, "");
        try {
            context.startActivity(it);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Counts matching activities rather than packages, so an app with two MAIN/LAUNCHER entries
     * counts twice; any query failure yields 0.
     */
    private int countLauncherApps() {
        try {
            PackageManager pm = getPackageManager();
            Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> appInfo = pm.queryIntentActivities(launchIntent, PackageManager.GET_ACTIVITIES);
            return appInfo == null ? 0 : appInfo.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, DrawableRes.ic_arrow_back_default));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        int statusColor = Color.parseColor("#00a8ff");
        StatusBarUtils.setSystemBarColors(this, statusColor);
        Window window = getWindow();
        // Translucent flags are cleared and layout-fullscreen flags set so content draws behind
        // the status and navigation bars, with the window painting their backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(0);

        // 将 Toolbar 的父布局下移一个状态栏的高度
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)((ViewGroup)toolbar.getParent()).getLayoutParams();
        // Because content now extends under the status bar, the toolbar's parent is pushed down by
        // its height; this cast requires that parent's layout params to be margin params.
        params.topMargin = StatusBarUtils.getStatusBarHeight(this);
        ((ViewGroup)toolbar.getParent()).setLayoutParams(params);
    }

    private void initViews() {
        // 存储使用占比
        chartView = (ImageView)findViewById(IdRes.storage_chart);
        ringDrawable = new ArcProgressDrawable(this);

        // The view paints the drawable as its background, so later sweep changes show through it.
        chartView.setBackgroundDrawable(ringDrawable);
        // 剩余空间文字
        sizeText = (TextView)findViewById(IdRes.size_left);
        // 已安装应用数
        appCountText = (TextView)findViewById(IdRes.app_count);
        // app 管理
        appsButton = (LinearLayout)findViewById(IdRes.manage_apps);
        appsButton.setOnClickListener(this);
        // 存储空间清理
        cleanerButton = (LinearLayout)findViewById(IdRes.manage_cleaner);
        cleanerButton.setOnClickListener(this);


        statsTask = new StorageLoadTask();
        // The empty array only satisfies the varargs signature; loadStats ignores its parameters.
        statsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code used for the app-manager launch in onClick, so stats reload
        // after that screen closes, whatever its result code.
        if(requestCode == 1) {
            statsTask = new StorageLoadTask();
            statsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.manage_apps) {
            Intent mIntent = new Intent();
            mIntent.setClass(this,CleanerActivity.class);
            // Request code 1 is what onActivityResult keys the reload on.
            startActivityForResult(mIntent, 1);
            MobclickAgent.onEvent(this, "storage_home_app");
        } else if (id == IdRes.manage_cleaner) {
            Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);			// 系统内部存储空间
            startActivityWithFallback(this, intent);
            MobclickAgent.onEvent(this, "storage_home_cleaner");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // The layout must be set before initToolbar and initViews, which both look up views by id.
        setContentView(LayoutRes.activity_storage_manage);
        final View root = findViewById(IdRes.root_layout);
        if (root != null) {
            Utilities.applyDefaultWindowInsetsPadding(root);
        }
        initToolbar();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    class StorageLoadTask extends AsyncTask {
        private long usedBlocks;		//	已使用块数
        private long totalBlocks;		//	总块数
        private long freeBytes;			//	空闲字节
        private int appCount;				//	已安装应用数

        /**
         * Also sets totalBlocks and usedBlocks as a side effect; "used" counts every block not
         * available to apps. availableBlocks is a long, so the byte product is computed in long
         * arithmetic.
         */
        private long readStorageStats(String path) {
            StatFs fs = new StatFs(path);
            long availableBlocks = fs.getAvailableBlocks();
            totalBlocks = fs.getBlockCountLong();
            usedBlocks = totalBlocks - availableBlocks;
            return availableBlocks * fs.getBlockSize();
        }

        /**
         * Runs on the background thread; results travel through the task's fields rather than the
         * return value, which is always null.
         */
        protected Integer loadStats(Integer... params) {
            freeBytes = readStorageStats(Environment.getDataDirectory().getAbsolutePath());
            appCount = countLauncherApps();
            return null;
        }

        protected void updateUi(Integer result) {
            super.onPostExecute(result);

            if(sizeText != null) {
                NumberFormat numberFormat = new DecimalFormat("###0.0");
                // Bytes become gigabytes through three divisions by 1024 and are shown with one
                // decimal: 5,368,709,120 bytes gives 5.0.
                sizeText.setText(numberFormat.format((double)freeBytes / 1024 / 1024 / 1024));
            }

            if(appCountText != null) {
                appCountText.setText(String.format(getResources().getString(StringRes.apps_installed), appCount));
            }

            if(ringDrawable != null && chartView != null) {
                // The used fraction is scaled to degrees and truncated: 3,000 used of 4,000 blocks
                // gives 270. If totalBlocks is 0, the float quotient is NaN and the cast yields 0.
                int angle = (int)((float)usedBlocks / (float)totalBlocks * 360.0f);
                ringDrawable.setSweepAngle(angle);
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadStats((Integer[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The null result from loadStats casts to Integer without error.
            updateUi((Integer) o);
        }
    }
}
