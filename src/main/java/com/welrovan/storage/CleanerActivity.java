/*
 * Lists every launchable app with its icon and size so the user can select apps and uninstall
 * them. setup starts the icon-loading HandlerThread before findCache queues icon work on it, then
 * builds the adapter and either asks for usage access or starts the size search. findCache fills
 * appList, packageMap (package name to its entries) and sizeList (one ApplicationInfo per entry).
 * Background threads then write icons and sizes into those entries and ask the main thread to
 * refresh the list. The toolbar menu re-sorts appList, and a package-removed receiver drops
 * uninstalled apps.
 */
package com.welrovan.storage;

import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.midelor.compat.UserHandleCompat;
import com.midelor.util.Utilities;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.cache2.CacheInfo;
import app.insets.DialogBuilder;

import app.progress.DimenRes;
import app.progress.DrawableRes;
import app.progress.IdRes;
import app.progress.LayoutRes;
import app.progress.MenuRes;
import app.progress.StringRes;
import app.progress.StyleRes;

import drawable.BlurDrawable2;

@SuppressWarnings("deprecation") public class CleanerActivity extends AppCompatActivity {
    // cache list
    public AppAdapter adapter;

    /**
     * Created on the main thread during construction, so its callback runs there; computeSizes
     * sends it a message once sizes are in, and any message just refreshes the list.
     */
    private Handler statsHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
            return true;
        }
    });

    /**
     * Binds appList entries (CacheInfo) to rows; getItem returns the position itself and every id
     * is 0, so callers must index appList directly.
     */
    class AppAdapter extends BaseAdapter {

        class ViewHolder {
            TextView nameView;
            TextView sizeView;
            ImageView iconView;
            CheckBox checkBox;
            ImageView arrowView;
            View rootView;
        }

        @Override public int getCount() {
            return appList.size();
        }

        @Override public Object getItem(int position) {
            return position;
        }

        @Override public long getItemId(int position) {
            return 0;
        }

        @Override public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and then recycled; the holder stored as the tag avoids
            // repeated findViewById calls.
            if (view == null) {
                view = LayoutInflater.from(getBaseContext()).inflate(LayoutRes.itemCleaner, null);
                holder = new ViewHolder();
                holder.rootView = view;
                holder.nameView = (TextView) view.findViewById(IdRes.appName);
                holder.sizeView = (TextView) view.findViewById(IdRes.appSize);
                holder.iconView = (ImageView) view.findViewById(IdRes.appIcon);
                holder.checkBox = (CheckBox) view.findViewById(IdRes.appCheck);
                holder.arrowView = (ImageView) view.findViewById(IdRes.appDetail);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final CacheInfo info = (CacheInfo) appList.get(position);

            holder.nameView.setText(info.getAppName());
            // The size column shows the code size text only, not cache or data size.
            holder.sizeView.setText(info.getCodeSizeText());
            holder.iconView.setImageDrawable(info.getIcon());
            holder.checkBox.setChecked(info.isSelected());
            // Only ACTION_DOWN opens the app's system details page and is consumed; other actions
            // return false, and a launch failure is only logged.
            holder.arrowView.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        try {

                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", info.getPackageName(), null));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    return false;
                }
            });

            // A row tap flips the entry's selection and redraws, which re-binds the checkbox from
            // isSelected.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    info.setSelected(!info.isSelected());
                    notifyDataSetChanged();
                }
            });

            return view;
        }
    }

    /**
     * Holds one ApplicationInfo per launcher entry, so a package with two launcher activities
     * appears twice and is queried twice.
     */
    List sizeList = null;
    /**
     * Maps each package name to the list of CacheInfo entries for it; size results are copied into
     * every entry in that list.
     */
    HashMap packageMap = new HashMap();
    ArrayList appList = new ArrayList();
    /**
     * Guards completedCount, which size callbacks update from other threads.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Counts finished size callbacks in the reflective branch; the list refresh is sent once it
     * reaches sizeList's size.
     */
    private int completedCount = 0;
    private Handler uiHandler = new Handler();
    private Button cleanButton;
    private ListView listView;
    private Handler loadHandler;
    private HandlerThread loadThread;
    private PackageManager packageManager;
    private PackageRemovedReceiver receiver;
    private Toolbar toolbar;

    private void bindListeners() {
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                boolean selected = false;
                // Starts one system uninstall prompt per selected entry; entries leave the list
                // only when the removal broadcast arrives.
                for (CacheInfo info : (ArrayList<CacheInfo>) appList) {
                    if (info.isSelected()) {
                        selected = true;
                        String text = "正在清理" + info.getAppName();
                        uninstallPackage(info.getPackageName());
                    }
                }
                if (!selected) {
                    Toast.makeText(CleanerActivity.this, StringRes.noAppSelected,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        IntentFilter filter =
                new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        // The null check keeps the receiver from being registered twice.
        if (receiver == null) {
            receiver = new PackageRemovedReceiver();
            registerReceiver(receiver, filter);
        }
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                // menuSortTime calls sortByName, which orders by last-modified time, newest first.
                if (item.getItemId() == IdRes.menuSortName) {
                    sortByLabel(appList);
                } else if (item.getItemId() == IdRes.menuSortSize) {
                    sortBySize(appList);
                } else if (item.getItemId() == IdRes.menuSortTime) {
                    sortByName(appList);
                }
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * Must run after initLoadThread, because each entry is sent to loadHandler for its icon.
     */
    public void findCache() {
        if (appList.size() > 0) appList.clear();

        if (sizeList == null) {
            sizeList = new ArrayList();
        } else {
            sizeList.clear();
        }

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only activities in the launcher category are listed, so apps without a launcher entry
        // are not shown.
        List<ResolveInfo> resolveInfos =
                getPackageManager().queryIntentActivities(mainIntent, PackageManager.GET_ACTIVITIES);
        for (ResolveInfo info : resolveInfos) {
            try {
                CacheInfo cache = new CacheInfo();
                ApplicationInfo pInfo;
                cache.packageName = info.activityInfo.packageName;
                // Throws NameNotFoundException if the package is gone by now; the entry is then
                // skipped and only logged.
                pInfo = getPackageManager().getApplicationInfo(cache.packageName,
                        0);
                PackageInfo packageInfo =
                        getPackageManager().getPackageInfo(cache.packageName, 0);
                cache.resolveInfo = info;
                cache.appName = info.loadLabel(getPackageManager()).toString();
                // First install time is stored as the last-modified value that sortByName orders
                // by.
                cache.setLastModified(packageInfo.firstInstallTime);

                // FLAG_SYSTEM is a single bit, so the masked value is 0 for a non-system app,
                // giving sortIndex 1, and positive for a system app, giving 0.
                if ((pInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    cache.sortIndex = 1;
                } else {
                    cache.sortIndex = 0;
                }

                appList.add(cache);

                if (packageMap.containsKey(cache.packageName)) {
                    ArrayList<CacheInfo> list = (ArrayList<CacheInfo>) packageMap.get(cache.packageName);
                    list.add(cache);
                } else {
                    ArrayList<CacheInfo> list = new ArrayList<CacheInfo>();
                    list.add(cache);
                    packageMap.put(cache.packageName, list);
                }

                sizeList.add(pInfo);


                // Icon loading goes to the background thread so the main thread does not load a
                // drawable for every app here.
                Message message = loadHandler.obtainMessage();//从全局池中返回一个message实例
                message.obj = cache;
                loadHandler.sendMessage(message);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        sortByLabel(appList);//按照app lable进行排序
    }

    /**
     * Returns the first public method, inherited ones included, with that name on the runtime
     * PackageManager class, or null; among overloads, whichever getMethods lists first is
     * returned.
     */
    private Method findMethod(String name) {
        for (Method method : packageManager.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        return null;
    }

    private void setup() {
        packageManager = getPackageManager();
        initLoadThread();
        findCache();
        adapter = new AppAdapter();
        listView.setAdapter(adapter);
        // Without usage access and with the prompt enabled, the search waits: the dialog button
        // opens usage-access settings and sets pendingResume so onResume can start it on return.
        // When access exists or the prompt is disabled, the search starts here.
        if (!hasUsageAccess() && Utilities.usageAccessPromptEnabled) {
            DialogBuilder builder = new DialogBuilder(this, StyleRes.dialogTheme);
            builder.setTitle(StringRes.usageAccessTitle)
                    .setMessage(StringRes.usageAccessMessage)
                    .setPositiveButton(StringRes.usageAccessButton, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    pendingResume = true;
                }
            });

            // Elevation is only applied when the dialog background is a BlurDrawable2.
            Drawable bgDrawable = builder.getBackground();
            if (bgDrawable instanceof BlurDrawable2) {
                BlurDrawable2 drawable = (BlurDrawable2) bgDrawable;
                drawable.setElevation(getResources().getDimension(DimenRes.dialogElevation));
            }

            builder.show();
        } else {
            startSearch();
        }
    }

    private void initLoadThread() {
        loadThread = new HandlerThread("LoadDataThread");//创建HandlerThread对象
        loadThread.start();
        // Runs on the HandlerThread's looper: it loads the entry's icon there, then posts a
        // refresh to the main thread. The adapter check covers icons that finish before setup has
        // created the adapter.
        loadHandler = new Handler(loadThread.getLooper()) { //异步消息处理器
            @Override public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CacheInfo hostItem = (CacheInfo) msg.obj;
                hostItem.icon = hostItem.resolveInfo.loadIcon(getPackageManager());
                uiHandler.post(new Runnable() {
                    @Override public void run() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
    }

    private void initViews() {
        setContentView(LayoutRes.activityCleaner);
        listView = (ListView) findViewById(android.R.id.list);
        cleanButton = (Button) findViewById(IdRes.cleanButton);
        toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setOverflowIcon(getResources().getDrawable(DrawableRes.overflowIcon));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView.setDividerHeight(1);
    }

    private class PackageRemovedReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent data) {
            // The data string is package: followed by the name, and dropping those eight
            // characters leaves the name; for example package:com.example.app gives
            // com.example.app.
            String packageName = data.getDataString().substring(8);
            for (CacheInfo info : (ArrayList<CacheInfo>) appList) {
                if (info.getPackageName().equals(packageName)) {
                    // Breaking right after the removal is needed, since continuing a for-each over
                    // a list that was just modified throws ConcurrentModificationException.
                    appList.remove(info);
                    packageMap.remove(info.packageName);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private boolean pendingResume = false;
    private Thread searchThread;

    private class SearchRunnable implements Runnable {
        @Override public void run() {
            // Any exception from the size search is swallowed, and the thread ends quietly.
            try {
                computeSizes(sizeList);
            } catch (Exception e) {
            }
        }
    }

    private void startSearch() {
        // Each call starts a fresh thread over the current sizeList.
        searchThread = new Thread(new SearchRunnable(), "search_thread");
        searchThread.start();
    }

    private boolean hasUsageAccess() {
        // Always false below Android M; otherwise true only when the GET_USAGE_STATS app-op for
        // this uid and package is MODE_ALLOWED.
        return (Utilities.sdkAtLeastM &&
                ((AppOpsManager) getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(
                        AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName()) ==
                        AppOpsManager.MODE_ALLOWED);
    }

    // 根据size排序 点击数据的大小排序
    public void sortBySize(ArrayList list) {
        Collections.sort(list, new Comparator() {
            public int compare(Object value1, Object value2) {
                CacheInfo info1 = (CacheInfo) value1;
                CacheInfo info2 = (CacheInfo) value2;
                // Sorts by code size, largest first: with 300 as the first argument and 100 as the
                // second, 100 - 300 = -200, which places 300 first.
                return (int) (info2.getCodeSize() - info1.getCodeSize());
            }
        });
    }

    // 最后修改时间排序
    public void sortByName(ArrayList list) {
        Collections.sort(list, new Comparator() {
            public int compare(Object value1, Object value2) {
                try {
                    CacheInfo info1 = (CacheInfo) value1;
                    CacheInfo info2 = (CacheInfo) value2;
                    // Newest first, because the second value is compared to the first; any
                    // exception, such as a null time, counts the pair as equal.
                    return info2.getLastModified().compareTo(info1.getLastModified());
                } catch (Exception ex) {
                    return 0;
                }
            }
        });
    }

    // 根据App名字排序
    public void sortByLabel(ArrayList list) {
        Collections.sort(list, new Comparator() {
            // A Collator for the default locale gives language-aware alphabetical order rather
            // than raw char order.
            private final Collator collator = Collator.getInstance();

            public int compare(Object value1, Object value2) {
                CacheInfo info1 = (CacheInfo) value1;
                CacheInfo info2 = (CacheInfo) value2;
                return collator.compare(info1.getAppName(), info2.getAppName());
            }
        });
    }

    // 卸载安装包
    public void uninstallPackage(String packageName) {
        Intent intent;
        // ACTION_DELETE with a package: URI opens the system uninstall prompt; the removal is seen
        // later through PackageRemovedReceiver.
        Uri packageUri = Uri.parse("package:" + packageName);
        intent = new Intent(Intent.ACTION_DELETE, packageUri);
        startActivity(intent);
    }

    /**
     * Order matters: setup needs the views from initViews, and bindListeners uses cleanButton, the
     * toolbar and the adapter built in setup.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        initViews();
        setup();
        bindListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.cleanerMenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Unregistering and quitting the icon thread are each wrapped, so one failure does not
        // stop the other.
        if (null != receiver) {
            try {
                unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception ex) {
            }
        }

        if (null != loadThread) {
            try {
                loadThread.quit();
            } catch (Exception e) {
            }
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem menu) {
        if (menu.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menu);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Set by the usage-access dialog; the search starts only if access was granted while the
        // user was away.
        if (pendingResume) {
            pendingResume = false;
            if (hasUsageAccess()) {
                startSearch();
            }
        }
    }

    /**
     * Static, so it is shared across instances; it counts up per callback and wraps to 0 on
     * reaching the list size or when all callbacks are done.
     */
    static int loadRound = 0;

    public void computeSizes(List list) {
        // On Android O and later, sizes come from StorageStatsManager synchronously on this
        // thread; earlier versions call getPackageSizeInfo, found by name through reflection, and
        // get results through callbacks.
        if (Utilities.sdkAtLeastO) {
            if (!hasUsageAccess()) {
                return;
            }

            StorageStatsManager sm =
                    (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);
            for (int i = 0; i < list.size(); i++) {
                ApplicationInfo pInfo = (ApplicationInfo) list.get(i);
                try {
                    // Queries the default volume for the current user; a failure for one package
                    // is logged and the loop goes on.
                    StorageStats stats = sm.queryStatsForPackage(StorageManager.UUID_DEFAULT,
                            pInfo.packageName, UserHandleCompat.getCurrentUser().getHandle());

                    if (stats != null) {
                        ArrayList<CacheInfo> packageInfos = (ArrayList) packageMap.get(pInfo.packageName);
                        // Copies the figures into every entry for the package, so duplicate
                        // launcher entries all show the same size.
                        for (CacheInfo info : packageInfos) {
                            info.cacheSize = stats.getCacheBytes();
                            info.dataSize = stats.getDataBytes();
                            info.codeSize = stats.getAppBytes();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A single refresh is sent after the whole loop.
            Message message = statsHandler.obtainMessage();
            message.what = 1;
            statsHandler.sendMessage(message);
        } else {
            Method method = findMethod("getPackageSizeInfo");
            for (int i = 0; i < list.size(); i++) {
                ApplicationInfo pInfo = (ApplicationInfo) list.get(i);
                try {
                    // Each call returns at once; onGetStatsCompleted runs later, on a binder
                    // thread, once per package.
                    method.invoke(packageManager, pInfo.packageName, new IPackageStatsObserver.Stub() {
                        @Override public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                            // Failed lookups return before the count below, so they do not count
                            // toward the refresh.
                            if (!succeeded) {
                                return;
                            }
                            ArrayList<CacheInfo> packageInfos = (ArrayList) packageMap.get(stats.packageName);
                            for (CacheInfo info : packageInfos) {
                                info.dataSize = stats.dataSize;
                                info.cacheSize = stats.cacheSize;
                                info.codeSize = stats.codeSize;
                            }
                            if (loadRound >= list.size()) {
                                loadRound = 0;
                            } else {
                                loadRound++;
                            }
                            // completedCount is updated under the lock because callbacks can
                            // arrive at the same time; the refresh goes out when it reaches the
                            // list size. Example: with 40 entries, the 40th successful callback
                            // sends it.
                            lock.lock();
                            try {
                                completedCount++;
                                if (completedCount >= list.size()) {
                                    Message message = statsHandler.obtainMessage();
                                    message.what = 1;
                                    statsHandler.sendMessage(message);
                                    loadRound = 0;
                                }
                            } catch (Exception e) {

                            }
                            lock.unlock();
                        }
                    });
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
