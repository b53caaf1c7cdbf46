/*
 * Scans storage for removable data in several categories and lets the user delete what is checked.
 * onCreateView seeds four placeholder groups and starts three scans at once: ScanTask walks the
 * sdcard root and an optional second directory through StorageScanner, packageScanner gathers
 * per-app cache entries and calls back onScanComplete, and a plain thread runs loadOtherCaches to
 * group other apps' cache folders by installed app. Each scan ends by posting a code from 1 to 4
 * to UiHandler; when all four flags are set, or when the user presses the button early,
 * showResults builds the parallel groups and childLists lists behind the expandable list. Two 50
 * ms timers drive the display, listRefresher while scanning and sizeUpdater afterwards, both
 * reading the static size totals. CleanTask deletes on a worker thread, and onCleanDone then drops
 * emptied groups on the main thread.
 */
package app.clean.state;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.cache.CacheQuery;
import app.cache2.ApkInfo;
import app.cache2.AppSizeInfo;
import app.cache2.CacheInfo;
import app.cache2.CacheItem;
import app.cache2.CacheManager;
import app.cache2.CleanExpandableAdapter;
import app.cache2.FileSizeUtils;
import app.cache2.GlobalState;
import app.cache2.StorageScanner;
import app.clean.dialog.NotificationHolder;
import app.clean.dialog.StorageVolumes;
import app.clean.dialog.ToastCompat;
import app.clean.res.DrawableResIds;
import app.clean.res.IntegerResIds;
import app.clean.res.StringResIds;
import app.clean.res.ViewResIds;

/**
 * Implements CacheManager.CacheListener so that packageScanner, which receives this fragment
 * through setListener, can report its finished list to onScanComplete.
 */
public class TrashFragment extends Fragment implements CacheManager.CacheListener {
    // Static state shared across scans
    public static String trashSizeText = "0B";
    /**
     * Holds the label of the most recent app that loadOtherCaches grouped; listRefresher shows it,
     * or an empty string while it is null.
     */
    public static String currentAppName;
    /**
     * The five category totals below are static, so they outlive a fragment instance; onCreateView
     * zeroes them before each new scan.
     */
    public static long bigFileSize;
    public static long apkSize;
    public static long tempSize;
    public static long cacheSize;
    /**
     * Grows by each other-app child found in loadOtherCaches and shrinks by the size of each
     * folder that CleanTask deletes.
     */
    public static long otherCacheSize;
    /**
     * The clean button starts a clean only when this is nonzero, and onCleanDone resets it to 0
     * after each clean.
     */
    public static long selectedSize;
    public static StorageVolumes storageManager = StorageVolumes.getInstance();
    /**
     * The getFsType value of this volume is treated as a directory path when onCreateView chooses
     * cacheDir.
     */
    static StorageVolumes.VolumeInfo storageInfo;
    /**
     * Filled on the first run of loadOtherCaches and reused by later instances, because the field
     * is static.
     */
    static List installedApps;
    /**
     * Set to each file or label as it is deleted, so sizeUpdater can show it while cleaning is
     * true.
     */
    public static String lastDeletedName;
    public static File cacheDir;
    /**
     * Reset to 0 in onCreateView and set to the length of cacheDir's absolute path just before
     * ScanTask scans that directory.
     */
    public static int cacheDirPrefixLen;
   /**
    * Header model for one row of the result list. Each instance sits in a single-entry map under
    * the key "group", which is the element shape used by groups, groupsCopy and otherCacheGroups.
    */
   public class CacheGroup {
        public String label;
        public long size;
        public Drawable icon;

        public CacheGroup(String label, long size, Drawable icon) {
            this.label = label;
            this.size = size;
            this.icon = icon;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }

    public FileSizeUtils sizeFormatter;

    private TextView pathText;
    private boolean sorting;
    /**
     * Drives the progress list shown during the scan; its checked array marks finished categories.
     */
    GroupAdapter groupAdapter;

    private CacheManager packageScanner;
    private Timer refreshTimer;
    private TimerTask refreshTask;

    private ScanTask scanTask;
    private Thread scanThread;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Collects logs, empty directories, thumbnails, tmp files, APKs and large files;
     * collectTempFiles, collectApkFiles and collectBigFiles read its counters and lists.
     */
    private StorageScanner scanner;
    private Button cleanButton;
    private ListView groupList;
    private ExpandableListView expandableList;
    private TextView totalSizeText;
    private TextView statusText;

    /**
     * Null until showResults runs, so the click handler and UiHandler both test it to build
     * results once.
     */
    CleanExpandableAdapter resultAdapter;
    private Timer resultTimer;
    private TimerTask resultTask;

    /**
     * A Handler built without a looper argument takes the looper of the constructing thread, so
     * its messages and posted runnables run there, which lets the timers reach views.
     */
    final UiHandler handler = new UiHandler();
   /**
    * Adds selectedSize after each clean; sizeUpdater shows it once nothing is selected.
    */
   private long freedTotal = 0L;

    /**
     * CacheInfo entries from packageScanner, sorted by code size in sortCaches before
     * collectCaches turns them into rows.
     */
    private List cacheList = new ArrayList();

   /**
    * Rows 0 to 3 are the fixed categories; showResults appends one group per other app from index
    * 4 on. Each index pairs with the same index in childLists.
    */
   private List groups = new ArrayList();
   /**
    * Holds the four placeholders as they were before showResults appends to groups; the progress
    * list binds to this copy.
    */
   private List groupsCopy = new ArrayList();
   /**
    * Filled by loadOtherCaches, then cleared and reused by CleanTask to queue fully cleaned groups
    * for removal.
    */
   private List otherCacheGroups = new ArrayList();

   private List cacheItems = new ArrayList();
    private List tempItems = new ArrayList();
    private List apkItems = new ArrayList();
    private List bigItems = new ArrayList();
    private List otherCacheChildren = new ArrayList();
    /**
     * List of child lists, parallel to groups by index: cache, temp, apk and big files first, then
     * one list per other app.
     */
    private List childLists = new ArrayList();
   private List removedChildren = new ArrayList();

    /**
     * One AppSizeInfo per cursor row whose path exists and has a nonzero size.
     */
    private List otherCacheData = new ArrayList();
    /**
     * True until the user stops the scan or UiHandler sees all four scans done; loadOtherCaches
     * checks it before grouping each app.
     */
    private boolean scanning = true;

    private boolean cleaning;
    private File sdcardRoot = Environment.getExternalStorageDirectory();
    /**
     * Chooses cursor column 1 for labels when true and column 2 otherwise.
     */
    private boolean chineseLocale;

    /**
     * One icon per progress-list row; GroupAdapter indexes it by position, so it covers only the
     * first four rows.
     */
    private int[] groupIcons = new int[]{
            DrawableResIds.drawableLowerT, DrawableResIds.drawableLowerV, DrawableResIds.drawableLowerJ, DrawableResIds.drawableLowerO
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

   /**
    * Posted every 50 ms by refreshTimer until showResults cancels the timer. The isAdded check
    * stops it touching resources after the fragment detaches while posts are still queued.
    */
   Runnable listRefresher = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }
            groupAdapter.setItems(groupsCopy);
            groupAdapter.notifyDataSetChanged();
            // The total sums all five static sizes; during the scan otherCacheSize is the only one
            // that grows, because the others are set in showResults.
            totalSizeText.setText(sizeFormatter.formatSize(cacheSize + tempSize + apkSize + bigFileSize + otherCacheSize));
            TextView pathText = TrashFragment.this.pathText;
            pathText.setText(getResources().getString(StringResIds.stringUpperY) + ":" + (currentAppName == null ? "" : currentAppName));
        }
    };

    /**
     * Sets up views and state, starts the three scans and both timing paths, and wires the button
     * that either stops the scan or starts a clean.
     */
    @Override
    public View onCreateView(LayoutInflater inflaterview, ViewGroup viewGroup, Bundle bundle) {
        View rootView = inflaterview.inflate(IntegerResIds.integerLowerO, viewGroup, false);
        try{
        // An ArrayIndexOutOfBoundsException here is swallowed, leaving storageInfo with whatever
        // the static field held before.
        storageInfo = TrashFragment.storageManager.getPrimaryVolume();
        }catch (ArrayIndexOutOfBoundsException e){

        }
        // The "Scan_Trash" preferences are written by sizeUpdater with the date, formatted size
        // and a false state, and set back to true by onCleanDone.
        prefs = getContext().getSharedPreferences("Scan_Trash", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        scanner = new StorageScanner(getActivity());
        cleanButton = (Button) rootView.findViewById(ViewResIds.viewLowerY);
        cleanButton.setClickable(false);

        groupList = (ListView) rootView.findViewById(ViewResIds.viewLowerM);

        expandableList = (ExpandableListView) rootView.findViewById(ViewResIds.viewUpperI);
        totalSizeText = (TextView) rootView.findViewById(ViewResIds.viewLowerC);

        statusText = (TextView) rootView.findViewById(ViewResIds.viewLowerO0);
        statusText.setText(getResources().getString(StringResIds.stringLowerB0));

       // These totals are static and may carry values from an earlier instance, so they are
       // cleared before any scan starts adding to them.
       selectedSize = 0L;
       cacheSize = 0L;
       otherCacheSize = 0L;
       apkSize = 0L;
        tempSize = 0L;
        bigFileSize = 0L;
        lastDeletedName = null;
        pathText = (TextView) rootView.findViewById(ViewResIds.viewLowerN0);

        sizeFormatter = new FileSizeUtils();
        if ("CN".equals(Locale.getDefault().getCountry())) {
            chineseLocale = true;
        }
        addGroupPlaceholders();
        // The copy is taken before any scan can append to groups, so the progress list shows
        // exactly the four placeholders.
        groupsCopy.addAll(groups);
        // loadOtherCaches runs off the main thread because it walks folders and loads labels and
        // icons; any exception is printed and stops only this thread.
        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TrashFragment.this.loadOtherCaches();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        scanThread.start();

        cacheDirPrefixLen = 0;
        // Uses the volume's path when it is a directory other than primary external storage, and
        // otherwise falls back to GlobalState.cachePath. If neither applies, cacheDir keeps the
        // value the static field already holds, and ScanTask skips it when it is null or not a
        // directory.
        if (storageInfo != null && storageInfo.getFsType() != null && new File(storageInfo.getFsType()).isDirectory() && !storageInfo.getFsType().equals(Environment.getExternalStorageDirectory().toString())) {
            cacheDir = new File(storageInfo.getFsType());
        } else if (GlobalState.cachePath != null && new File(GlobalState.cachePath).isDirectory()) {
            cacheDir = new File(GlobalState.cachePath);
        }
        // Built over groupsCopy, so its checked array has four entries.
        groupAdapter = new GroupAdapter(getActivity(), groupsCopy);
        groupList.setAdapter(groupAdapter);

        if(!pathText.isShown()) {
            pathText.setVisibility(View.VISIBLE);
        }

       refreshTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(listRefresher);
            }
        };
        refreshTimer = new Timer();
        // A delay of 0 and a period of 50 ms give the first refresh at once, then one about every
        // 50 ms.
        refreshTimer.schedule(refreshTask, 0, 50);

        packageScanner = new CacheManager(getActivity().getPackageManager(), getContext());
        packageScanner.setListener(this);

       scanTask = new ScanTask();

        // While scanning is true a press stops the scans and shows what has been found. Afterwards
        // a press starts a clean if anything is selected and shows a toast if not.
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!scanning) {
                    if (selectedSize != 0) {
                        cleanButton.setClickable(false);
                        // The clean changes the child lists on its worker thread, so until it is
                        // done the list reads copies of them.
                        List shownChildren = new ArrayList();
                        for (Object children : childLists) {
                            shownChildren.add(new ArrayList((List) children));
                        }
                        resultAdapter.setChildren(shownChildren);
                        new CleanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        return;
                    }
                    ToastCompat.makeToastRes(getActivity(), StringResIds.stringUpperV, Toast.LENGTH_LONG).show();
                    return;
                }
                // Clearing both scanner flags and cancelling the running tasks ends the scan, and
                // scanning false also stops loadOtherCaches from grouping further apps.
                scanning = false;
                scanner.scanEnabled = false;
                packageScanner.scanning = false;
                if (packageScanner != null && packageScanner.scanTask.getStatus() == AsyncTask.Status.RUNNING) {
                    packageScanner.scanTask.cancel(true);
                }
                if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
                    scanTask.cancel(true);
                }
                cleanButton.setText(getResources().getString(StringResIds.stringLowerV));

                // Results are built from whatever packageScanner holds at this moment, since
                // onScanComplete may not have run yet.
                if (resultAdapter == null) {
                    cacheList.clear();
                    cacheList.addAll(packageScanner.getApps());
                    sortCaches();
                    showResults();
                    groupList.setVisibility(View.GONE);
                }
                resultAdapter.setChildren(childLists);
                resultAdapter.notifyDataSetChanged();
            }
        });

        try {
            // Runs on the shared thread pool so it proceeds alongside the other scans; a failure
            // to start is rethrown as a RuntimeException.
            scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }catch (Exception e) {
            throw new RuntimeException("Package manager has died", e);
        }
        // Its result arrives through onScanComplete, which posts message 1.
        packageScanner.startScan();

        return rootView;
    }

    /**
     * Stops both scanners and both timers, then removes queued sizeUpdater and listRefresher posts
     * so none run after destruction.
     */
    @Override
    public void onDestroy() {
        packageScanner.scanning = false;
        scanner.scanEnabled = false;
        if (packageScanner != null && packageScanner.scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            packageScanner.scanTask.cancel(true);
        }
        if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            scanTask.cancel(true);
        }
        refreshTimer.cancel();
        refreshTask.cancel();

        if (resultTimer != null) {
            resultTimer.cancel();
        }
        if (resultTask != null) {
            resultTask.cancel();
        }
        handler.removeCallbacks(sizeUpdater);
        handler.removeCallbacks(listRefresher);

        super.onDestroy();
        Log.e("Tag", "onDestroy");
    }

    /**
     * Uses raw AsyncTask types; doInBackground and onPostExecute just forward to scanFiles and
     * onScanDone.
     */
    public class ScanTask extends AsyncTask {
        protected Void scanFiles(Void... voids) {
            scanner.cleanCategory(1);
            scanner.scanThumbnailDir(sdcardRoot);
            scanner.scan(sdcardRoot);
            if (cacheDir != null && cacheDir.isDirectory()) {
                // The prefix length is recorded before cacheDir is scanned, while the sdcard root
                // scan leaves it at the 0 set in onCreateView.
                cacheDirPrefixLen = cacheDir.getAbsolutePath().length();
                scanner.scanThumbnailDir(cacheDir);
                scanner.scanDirectory(cacheDir);
            }
            return null;
        }

        /**
         * Posts three of the four completion codes at once; code 4 is shared with loadOtherCaches,
         * so its flag is set by whichever of the two posts first.
         */
        protected void onScanDone(Void result) {
            handler.sendMessage(handler.obtainMessage(2));
            handler.sendMessage(handler.obtainMessage(3));
            handler.sendMessage(handler.obtainMessage(4));
            super.onPostExecute(result);
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            return scanFiles((Void[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            onScanDone((Void) obj);
        }
    }

    /**
     * Collects completion codes on the handler's thread: 1 from the package scan, 2 and 3 from
     * ScanTask, 4 from ScanTask or loadOtherCaches. The flags are not reset, so results are built
     * at most once per instance.
     */
    public class UiHandler extends Handler {
        private boolean[] doneFlags = new boolean[4];

        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                doneFlags[0] = true;
            } else if (message.what == 2) {
               doneFlags[1] = true;
            } else if (message.what == 3) {
               doneFlags[2] = true;
            } else if (message.what == 4) {
               doneFlags[3] = true;
            }
            // Marks finished rows in the progress list after each message, before checking whether
            // everything is done.
            updateCheckedFlags(doneFlags);
            if (doneFlags[0] && doneFlags[1] && doneFlags[2] && doneFlags[3]) {
                cleanButton.setText(getResources().getString(StringResIds.stringLowerV));
                // Skipped when the click handler already built results after an early stop.
                if (resultAdapter == null) {
                    scanning = false;
                    showResults();
                    groupList.setVisibility(View.GONE);
                }
            }
            super.handleMessage(message);
        }
    }

    /**
     * Copies only the first three flags into the progress adapter, which then shows a done icon
     * instead of a spinner on those rows.
     */
    public void updateCheckedFlags(boolean[] checkedFlags) {
        if (checkedFlags[0]) {
            groupAdapter.checked[0] = true;
        }
        if (checkedFlags[1]) {
            groupAdapter.checked[1] = true;
        }
        if (checkedFlags[2]) {
            groupAdapter.checked[2] = true;
        }
    }

    @Override
    public void onScanStart(int count) {
    }

    @Override
    public void onScanProgress(int progress, int total) {
    }

    /**
     * Replaces the cache list with the package scanner's result, orders it, and reports code 1.
     */
    @Override
    public void onScanComplete(List list) {
        cacheList.clear();
        cacheList.addAll(list);
        sortCaches();
        handler.sendMessage(handler.obtainMessage(1));
    }

    /**
     * Empties the cache group's children. It requires childLists to hold entry 0, which
     * showResults adds.
     */
    @Override
    public void onSizeCalculated(long size) {
        ((List) childLists.get(0)).clear();
    }

    @Override
    public void onCalculateComplete() {
    }

    /**
     * Orders cacheList by code size, largest first. The sorting flag makes a call that arrives
     * while a sort is in progress return without sorting.
     */
    public void sortCaches() {
        if (!sorting) {
            sorting = true;
            synchronized (cacheList) {
                Comparator<CacheInfo> cacheSizeComparator = new Comparator<CacheInfo>() {
                    @Override
                    public int compare(CacheInfo firstCache, CacheInfo secondCache) {
                        // A null on either side sorts the first argument ahead of the second.
                        if (firstCache == null || secondCache == null) {
                            return -1;
                        }
                        // The difference is taken as second minus first, so larger sizes come
                        // first: 5000 against 2000 gives 5000 - 2000 = 3000, which is positive and
                        // places the 5000 entry ahead.
                        return (int) (secondCache.getCodeSize() - firstCache.getCodeSize());
                    }
                };

                Collections.sort(cacheList, cacheSizeComparator);
            }
            sorting = false;
        }
    }

    // Collects the cache folders of other apps listed by the cursor and groups them by installed app.
    private void loadOtherCaches() throws IOException {
        // Reads columns 3, 1 or 2, and 4 as package name, label and relative path. Every row is
        // visited by moveToFirst followed by the do-while loop.
        Cursor cursor = CacheQuery.queryCachePaths(getActivity().getContentResolver());
           if (cursor != null) {
                cursor.moveToFirst();
                do {

                    String packageName = cursor.getString(3);
                    String label = chineseLocale ? cursor.getString(1) : cursor.getString(2);
                    String path = cursor.getString(4);
                    long folderSize = 0;
                    // The path string is appended directly to the sdcard root's string form.
                    File file = new File(sdcardRoot + path);
                    if(file.exists()) {
                        if (file.isDirectory()) {
                            folderSize = sizeFormatter.getDirectorySize(file);
                        } else if (file.isFile()) {
                            folderSize = sizeFormatter.getFileLength(file);
                        }
                    }
                    // Rows whose path is missing or empty give a size of 0 and are dropped here.
                    if (folderSize != 0L) {
                        AppSizeInfo sizeInfo = new AppSizeInfo(label, packageName, path, folderSize);
                        otherCacheData.add(sizeInfo);
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }

        // Sorts the entries by size, largest first, so each app's children are added in that
        // order.
        Collections.sort(otherCacheData, new Comparator<AppSizeInfo>() {

            public int compareSizes(AppSizeInfo first, AppSizeInfo second) {

                return (int) (second.getSize() - first.getSize());
            }

            @Override
            public int compare(AppSizeInfo appSizeInfo, AppSizeInfo appSizeInfo1) {
                return compareSizes(appSizeInfo,appSizeInfo1);
            }
        });
            if (installedApps == null) {
                installedApps = getActivity().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            }
            for (ApplicationInfo appInfo : (List<ApplicationInfo>) installedApps) {
                // Checked for each app, so a stop from the button halts grouping part way through
                // the installed apps.
                if (scanning) {
                    List<Map<String, CacheItem>> children = new ArrayList();
                    long totalCacheSize = 0;
                    for (AppSizeInfo sizeInfo : (List<AppSizeInfo>) otherCacheData) {
                        if (appInfo.packageName.equals(sizeInfo.getPackageName())) {
                            // The path is checked again because it may have gone away since the
                            // cursor pass.
                            if(new File(sdcardRoot + sizeInfo.getPath()).exists()) {
                                Map<String, CacheItem> childItem = new HashMap();
                                childItem.put("otherCache", new CacheItem(sizeInfo));
                                children.add(childItem);
                                totalCacheSize += sizeInfo.getSize();
                                otherCacheSize += sizeInfo.getSize();
                            }
                        }
                    }
                    // Only apps with at least one existing folder get a group. Its size is the sum
                    // of its children, and otherCacheSize grows by the same amount.
                    if (!children.isEmpty()) {
                        Map<String, CacheGroup> group = new HashMap();
                        group.put("group", new CacheGroup(appInfo.loadLabel(getActivity().getPackageManager()).toString(), totalCacheSize, appInfo.loadIcon(getActivity().getPackageManager())));
                        otherCacheGroups.add(group);
                        otherCacheChildren.add(children);
                        currentAppName = appInfo.loadLabel(getActivity().getPackageManager()).toString();
                    }
                }
            }
           // Groups and child lists start in the same order and are sorted by the same totals.
           // Collections.sort is stable, so group i still pairs with child list i after both
           // sorts.
           Collections.sort(otherCacheGroups, new Comparator<Map<String, CacheGroup>>() {

               public int compareGroups(Map<String, CacheGroup> first, Map<String, CacheGroup> second) {

                   return (int) (second.get("group").size - first.get("group").size);
               }

               @Override
               public int compare(Map<String, CacheGroup> mapA, Map<String, CacheGroup> mapB) {
                   return compareGroups(mapA,mapB);
               }
               });

           Collections.sort(otherCacheChildren, new Comparator<List<Map<String, CacheItem>>>() {

               public int compareChildren(List<Map<String, CacheItem>> first, List<Map<String, CacheItem>> second) {
                   long firstSize = 0;
                   long secondSize = 0;
                   for (Map<String, CacheItem> item : second) {
                       secondSize += item.get("otherCache").getSizeInfo().getSize();

                   }
                   for (Map<String, CacheItem> item : first) {
                       firstSize += item.get("otherCache").getSizeInfo().getSize();
                   }

                   return (int) (secondSize - firstSize);
               }

               @Override
               public int compare(List<Map<String, CacheItem>> listA, List<Map<String, CacheItem>> listB) {
                   return compareChildren(listA,listB);
               }
               });

           String str = "getCursorData: done  mCopyOtherAppCacheGroup.size()=";
           // Reports code 4 to UiHandler, one of the two sources for that flag.
           handler.sendMessage(handler.obtainMessage(4));
           new StringBuilder(str).append(otherCacheGroups.size());
    }

    // Populates each category (cache, temp, apk, big files, other caches) and prepares adapters for rendering.
    private void showResults() {
        collectCaches();
        collectTempFiles();
        collectApkFiles();
        collectBigFiles();
        childLists.add(cacheItems);
        childLists.add(tempItems);
        childLists.add(apkItems);
        childLists.add(bigItems);
       ((CacheGroup) ((Map) groups.get(0)).get("group")).size = cacheSize;
       ((CacheGroup) ((Map) groups.get(1)).get("group")).size = tempSize;
       ((CacheGroup) ((Map) groups.get(2)).get("group")).size = apkSize;
       ((CacheGroup) ((Map) groups.get(3)).get("group")).size = bigFileSize;
        // Appends the sorted other-app groups from index 4 on.
        for (Iterator<Map<String, CacheGroup>> i = otherCacheGroups.iterator(); i.hasNext(); ) {
            groups.add(i.next());
        }
        for (Iterator<List<Map<String, CacheItem>>> i = otherCacheChildren.iterator(); i.hasNext(); ) {
            childLists.add(i.next());
        }
        // The adapter receives the live groups and childLists, which CleanTask and onCleanDone
        // later change.
        resultAdapter = new CleanExpandableAdapter(getActivity(), groups, childLists);
        expandableList.setGroupIndicator(null);
        expandableList.setAdapter(resultAdapter);
        resultTimer = new Timer();
        resultTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(sizeUpdater);
            }
        };
        // From here sizeUpdater replaces listRefresher, whose timer is cancelled on the next line.
        resultTimer.schedule(resultTask, 0, 50);
        refreshTimer.cancel();
        pathText.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Runs about every 50 ms once results are shown. Each run rewrites the total, the saved
     * preferences and the notification id, then picks the status text from cleaning and
     * selectedSize.
     */
    Runnable sizeUpdater = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }
            totalSizeText.setText(String.format(getResources().getString(StringResIds.stringLowerW), sizeFormatter.formatSize(tempSize + cacheSize + apkSize + otherCacheSize + bigFileSize)));
            trashSizeText = sizeFormatter.formatSize(tempSize + cacheSize + apkSize + otherCacheSize + bigFileSize);
           // The threshold is 300 × 1024 × 1024 = 314572800 bytes. A total of 200 MB picks id 2,
           // and a total of 400 MB picks id 3.
           if((tempSize + cacheSize + apkSize + otherCacheSize + bigFileSize) < (300 * 1024 * 1024)){
               NotificationHolder.notificationId = 2;
           }
           else {
               NotificationHolder.notificationId = 3;
           }
           prefsEditor.putLong("trash_date",System.currentTimeMillis());
            prefsEditor.putString("trash_size",trashSizeText);
            prefsEditor.putBoolean("trash_state",false);
           prefsEditor.apply();
            if (!cleaning) {
                if (selectedSize != 0) {
                    statusText.setText(String.format(getResources().getString(StringResIds.stringLowerB0), sizeFormatter.formatSize(selectedSize)));
                } else {
                    // With nothing selected it reports freedTotal, sets id 4 and cancels all
                    // notifications; a failure there is printed and ignored.
                    statusText.setText(String.format(getResources().getString(StringResIds.stringLowerX), sizeFormatter.formatSize(freedTotal)));
                   NotificationHolder.notificationId = 4;
                    try {
                        NotificationHolder.notificationManager.cancelAll();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else {
                // lastDeletedName is updated by CleanTask as it deletes, so the text follows its
                // progress.
                statusText.setText(String.format(getResources().getString(StringResIds.stringLowerY), lastDeletedName));
            }
        }
    };
    /**
     * The insertion order fixes which placeholder sits at indexes 0 to 3; showResults and
     * CleanTask address them by index.
     */
    private void addGroupPlaceholders() {
        // Seeds the groups list with empty entries for the cache, temp, apk and big file categories before results are collected.
        Map<String, CacheGroup> tempGroup = new HashMap();
        tempGroup.put("group", new CacheGroup(getResources().getString(StringResIds.stringUpperD0), 0, null));
        Map<String, CacheGroup> apkGroup = new HashMap();
        apkGroup.put("group", new CacheGroup(getResources().getString(StringResIds.stringLowerF0), 0, null));
        Map<String, CacheGroup> downloadGroup = new HashMap();
        downloadGroup.put("group", new CacheGroup(getResources().getString(StringResIds.stringLowerE), 0, null));
        Map<String, CacheGroup> logGroup = new HashMap();
        logGroup.put("group", new CacheGroup(getResources().getString(StringResIds.stringLowerI), 0, null));

        groups.add(tempGroup);
        groups.add(apkGroup);
        groups.add(downloadGroup);
        groups.add(logGroup);
    }

    // Turns CacheInfo entries into child items of the cache group.
    private void collectCaches() {
        // Each CacheInfo becomes one child under the key "cache"; cacheSize is not changed here.
        for (Iterator<CacheInfo> i = cacheList.iterator(); i.hasNext(); ) {
            CacheInfo cacheInfo = i.next();
            CacheItem cacheItem = new CacheItem();
            cacheItem.setAppInfo(cacheInfo);
            Map<String, CacheItem> childItem = new HashMap();
            childItem.put("cache", cacheItem);
            cacheItems.add(childItem);
        }
    }


    // Aggregates scanner statistics (logs, empty directories, thumbnails, tmp folders) into grouped UI data models.
    private void collectTempFiles() {
        // Returns without adding rows when the fragment has no activity, because the row names
        // come from resources.
        if (getActivity() == null) {
            return;
        }
        // Four rows are built in a fixed order. CleanTask passes a selected row's index straight
        // to scanner.cleanCategory, so this order is the index that call receives.
        CacheItem item = new CacheItem();
        item.setName(getResources().getString(StringResIds.stringUpperD));
        item.setCount(scanner.logCount);
        item.setSize(scanner.logSize);
        Map<String, CacheItem> childItem = new HashMap();
        childItem.put("temp", item);
        tempItems.add(childItem);

        CacheItem item2 = new CacheItem();
        item2.setName(getResources().getString(StringResIds.stringUpperA));
        item2.setCount(scanner.emptyDirCount);
        item2.setSize(scanner.emptyDirSize);
        Map<String, CacheItem> childItem2 = new HashMap();
        childItem2.put("temp", item2);
        tempItems.add(childItem2);

        CacheItem item3 = new CacheItem();
        item3.setName(getResources().getString(StringResIds.stringUpperW));
        item3.setCount(scanner.thumbnailCount);
        item3.setSize(scanner.thumbnailSize);
        Map<String, CacheItem> childItem3 = new HashMap();
        childItem3.put("temp", item3);
        tempItems.add(childItem3);

        CacheItem item4 = new CacheItem();
        item4.setName(getResources().getString(StringResIds.stringLowerR0));
        item4.setCount(scanner.tmpCount);
        item4.setSize(scanner.tmpSize);
        Map<String, CacheItem> childItem4 = new HashMap();
        childItem4.put("temp", item4);
        tempItems.add(childItem4);

		// The group total is the sum of the four scanner sizes, and it is written to placeholder
		// 1.
		tempSize = scanner.logSize + scanner.emptyDirSize + scanner.thumbnailSize + scanner.tmpSize;
       ((CacheGroup) ((Map) groups.get(1)).get("group")).size = tempSize;
    }

    // Lists APK files discovered by the scanner and sums their sizes for the "apk" group.
    private void collectApkFiles() {
        // Reset first because CleanTask calls this again after deleting, and the sum must be
        // rebuilt from the remaining entries.
        apkSize = 0;
        for (ApkInfo apkInfo : (List<ApkInfo>) scanner.getSortedApps()) {
            CacheItem cacheItem = new CacheItem();
            if (apkInfo != null) {
                cacheItem.setApkInfo(apkInfo);
                Map<String, CacheItem> childItem = new HashMap();
                childItem.put("apk", cacheItem);
                apkItems.add(childItem);
               apkSize += apkInfo.getSize();
               ((CacheGroup) ((Map) groups.get(2)).get("group")).size = apkSize;
            }
        }
       ((CacheGroup) ((Map) groups.get(2)).get("group")).size = apkSize;
    }

    // Converts the large files gathered by the scanner into list items and accumulates the total large-file size.
    private void collectBigFiles() {
        // Sorts scanner.largeFiles in place by length, largest first, and ignores any exception
        // from the sort. The rows are then built in that same order.
        bigFileSize = 0;
        try {
            Collections.sort(scanner.largeFiles, new Comparator<File>() {

                public int compareFiles(File first, File second) {

                    return Long.compare(second.length(), first.length());
                }

                @Override
                public int compare(File fileA, File fileB) {
                    return compareFiles(fileA,fileB);
                }
            });
        } catch (Exception e) {
        }
        for (Iterator<File> i = scanner.largeFiles.iterator(); i.hasNext(); ) {
            File file = i.next();
            CacheItem item = new CacheItem();
            item.setName(file.getName());
            item.setSize(file.length());
            // Length is read per file at this moment, so a file that no longer exists adds 0.
            bigFileSize += file.length();
            Map<String, CacheItem> childItem = new HashMap();
            childItem.put("big", item);
            bigItems.add(childItem);
        }
       ((CacheGroup) ((Map) groups.get(3)).get("group")).size = bigFileSize;
    }

    // Executes deletion according to the user's selections across groups.
    public class CleanTask extends AsyncTask {
        // Fully cleaned other-app groups, counted on the worker thread and read in onCleanDone.
        private int removedCount;

        /**
         * Works through groups 0 to 3, then each other-app group. A checked group is cleaned as a
         * whole; otherwise only its selected rows are cleaned, and lists touched are rebuilt.
         */
        protected Void cleanFiles(Void... voids){
            // Starts at 1 so that cleaning the whole big-file group also rebuilds its rows; the
            // per-row branch sets it to 0.
            int bigCleaned = 1;
            cleaning = true;
            // A checked cache group is passed to packageScanner.calculate with the current total,
            // then its size and rows are cleared.
            if (resultAdapter.groupChecked[0]) {
                packageScanner.calculate(cacheSize);
               resultAdapter.groupChecked[0] = false;
                cacheSize = 0;
               ((CacheGroup) ((Map) groups.get(0)).get("group")).size = 0;
                ((List) childLists.get(0)).clear();
            }
            if (resultAdapter.groupChecked[1]) {
                // Cleans every temp category at once, then rebuilds the four temp rows from the
                // scanner's updated counters.
                scanner.cleanAll();
               resultAdapter.groupChecked[1] = false;
               tempItems.clear();
                collectTempFiles();
                childLists.set(1, tempItems);
            }
            else {
                int cleaned = 0;
                // Row index i goes to cleanCategory, following the row order built in
                // collectTempFiles.
                for (int i = 0; i < ((List) childLists.get(1)).size(); i++) {
                    if (((CacheItem) ((Map) ((List) childLists.get(1)).get(i)).get("temp")).isSelected()) {
                        scanner.cleanCategory(i);
                        cleaned = 1;
                    }
                }
                if (cleaned == 1) {
                    tempItems.clear();
                    collectTempFiles();
                    childLists.set(1, tempItems);
                }
            }
            // Deletes every listed APK file that exists, calls cleanCategory with 5, and rebuilds
            // the apk rows and total.
            if (resultAdapter.groupChecked[2]) {
               resultAdapter.groupChecked[2] = false;
                List<ApkInfo> apps = scanner.getSortedApps();
                if (apps != null) {
                    Iterator<ApkInfo> apkIter = apps.iterator();
                    while (apkIter.hasNext()) {
                        ApkInfo app = apkIter.next();
                        if (app != null) {
                            File file = new File(app.getApkFilePath());
                            if (file.isFile()) {
                                lastDeletedName = file.getName();
                                file.delete();
                            }
                        }
                    }
                }
                scanner.cleanCategory(5);
                apkItems.clear();
               collectApkFiles();
                childLists.set(2, apkItems);
            }
            else {
                List<ApkInfo> list = scanner.getSortedApps();
                List<ApkInfo> arrApkInfo = new ArrayList();
                int cleaned = 0;
                // Each row is matched to getSortedApps().get(row), the list collectApkFiles walked
                // when it built the rows.
                for (int row = 0; row < ((List) childLists.get(2)).size(); row++) {
                    if (((CacheItem) ((Map) ((List) childLists.get(2)).get(row)).get("apk")).isSelected() && row < list.size() && list.get(row) != null) {
                        File file = new File(list.get(row).getApkFilePath());
                        lastDeletedName = file.getName();
                        file.delete();
                        arrApkInfo.add(list.get(row));
                        cleaned = 1;
                    }
                }
                // Entries whose files were deleted are removed from the returned list before
                // collectApkFiles walks getSortedApps again.
                list.removeAll(arrApkInfo);
                if (cleaned == 1) {
                    apkItems.clear();
                   collectApkFiles();
                    childLists.set(2, apkItems);
                }
            }
            if (resultAdapter.groupChecked[3]) {
               resultAdapter.groupChecked[3] = false;
                // Cleans the large-file category in the scanner; bigCleaned is still 1, so the
                // rows are rebuilt below.
                scanner.cleanCategory(4);
            }
            else {
                List<File> arrFile = new ArrayList();
                bigCleaned = 0;
                // Each row is matched to scanner.largeFiles.get(row). That works because
                // collectBigFiles sorts largeFiles in place and then builds the rows in that same
                // order.
                for (int row = 0; row < ((List) childLists.get(3)).size(); row++) {
                    if (((CacheItem) ((Map) ((List) childLists.get(3)).get(row)).get("big")).isSelected() && row < scanner.largeFiles.size() && scanner.largeFiles.get(row) != null) {
                        File file = new File(((File) scanner.largeFiles.get(row)).getPath());
                        if (file.exists()) {
                            lastDeletedName = file.getName();
                            file.delete();
                        }
                        arrFile.add((File) scanner.largeFiles.get(row));
                        bigCleaned = 1;
                    }
                }
                // Drops deleted files from scanner.largeFiles so the rebuild below lists only the
                // remaining ones.
                scanner.largeFiles.removeAll(arrFile);
            }
            if (bigCleaned == 1) {
                bigItems.clear();
               collectBigFiles();
                childLists.set(3, bigItems);

            }

            // These queues are filled by this loop and consumed in onCleanDone; otherCacheGroups
            // has served its purpose after showResults, so it is reused.
            removedChildren.clear();
            otherCacheGroups.clear();
            removedCount = 0;
            // Groups from index 4 on are the other-app caches, paired by index with childLists. A
            // fully checked group is deleted outright and queued for removal together with its
            // child list; removedCount counts these so groupChecked can be shrunk by the same amount
            // in onCleanDone.
            for (int i = 4; i < resultAdapter.groupChecked.length; i++) {
                if (i < resultAdapter.groupChecked.length && resultAdapter.groupChecked[i]) {
                    if (i < childLists.size() && i < groups.size()) {
                       removedChildren.add((List) childLists.get(i));
                       otherCacheGroups.add((Map) groups.get(i));
                        List<Map<String, CacheItem>> arrMap = (List) childLists.get(i);
                        if (arrMap != null) {
                            for (Map<String, CacheItem> appSizeInfo : arrMap) {
                                File file = new File(sdcardRoot + appSizeInfo.get("otherCache").getSizeInfo().getPath());
                                if (file.exists()) {
                                    sizeFormatter.deleteRecursively(file);
                                    lastDeletedName = appSizeInfo.get("otherCache").getSizeInfo().getLabel();
                                    otherCacheSize -= appSizeInfo.get("otherCache").getSizeInfo().getSize();
                                }
                            }
                        }
                        removedCount++;
                    }
                } else {
                    // Cleans the selected children of a partly checked group. The group size is
                    // read before each child and written back afterwards, so it drops by each
                    // deleted folder: a 30 MB group with 10 MB and 20 MB children, with the 20 MB
                    // one selected, ends at 10 MB.
                    List<Map<String, CacheItem>> arr2Map = new ArrayList();
                    if (i < childLists.size() && i < groups.size()) {
                        for (int j = 0; j < ((List) childLists.get(i)).size(); j++) {
                            long groupSize = ((CacheGroup) ((Map) groups.get(i)).get("group")).size;
                            if (((CacheItem) ((Map) ((List) childLists.get(i)).get(j)).get("otherCache")).isSelected()) {
                                File file = new File(sdcardRoot + ((CacheItem) ((Map) ((List) childLists.get(i)).get(j)).get("otherCache")).getSizeInfo().getPath());
                                sizeFormatter.deleteRecursively(file);
                                lastDeletedName = ((CacheItem) ((Map) ((List) childLists.get(i)).get(j)).get("otherCache")).getSizeInfo().getPackageName();
                                groupSize -= ((CacheItem) ((Map) ((List) childLists.get(i)).get(j)).get("otherCache")).getSizeInfo().getSize();
                                otherCacheSize -= ((CacheItem) ((Map) ((List) childLists.get(i)).get(j)).get("otherCache")).getSizeInfo().getSize();
                                arr2Map.add((Map) ((List) childLists.get(i)).get(j));
                            }
                            ((CacheGroup) ((Map) groups.get(i)).get("group")).setSize(groupSize);
                        }
                        ((List) childLists.get(i)).removeAll(arr2Map);
                    }
                }
            }
           // Adds the selection as it stood when the clean began; selectedSize is cleared in
           // onCleanDone.
           freedTotal +=  selectedSize;
            return null;
        }


        /**
         * Runs on the main thread after cleanFiles finishes. It shows a toast if the fragment is
         * still attached, resets the selection and cleaning state, and saves trash_state true.
         */
        protected void onCleanDone(Void result) {
            if (isAdded()) {
                ToastCompat.makeToastText(getActivity(), getResources().getString(StringResIds.stringUpperU) + sizeFormatter.formatSize(selectedSize),Toast.LENGTH_SHORT).show();

            }
            selectedSize = 0;
            cleaning = false;
            prefsEditor.putBoolean("trash_state",true);
            prefsEditor.apply();
           // Removal runs here, on the main thread that the list reads groups on, and after the
           // clean's loop, so indexes i stayed valid while the loop walked groups and childLists.
           groups.removeAll(otherCacheGroups);
           childLists.removeAll(removedChildren);
           // Shrinking by removedCount keeps groupChecked the same length as groups after the removals. For
           // example, 7 groups with 2 fully cleaned give a fresh array of 5 with every box
           // unchecked.
           resultAdapter.groupChecked = new boolean[(resultAdapter.groupChecked.length - removedCount)];
           // The adapter is pointed back at the live childLists, replacing the copies set when the
           // clean started.
           resultAdapter.setChildren(childLists);
            resultAdapter.notifyDataSetChanged();
            // Re-enables the button that the click handler disabled when the clean began.
            cleanButton.setClickable(true);
            super.onPostExecute(result);
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            return cleanFiles((Void[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            onCleanDone((Void) obj);
        }
    }

    /**
     * Progress list shown during the scan, with one row per placeholder category. getItem and
     * getItemId return fixed values, and rows read the list directly by position.
     */
    private class GroupAdapter extends BaseAdapter {

        private List items;
        private LayoutInflater inflater;
        public boolean[] checked;
        ViewHolder holder;

        private class ViewHolder {
            public TextView title;
            public ProgressBar progress;
            public ImageView doneIcon;
            public ImageView icon;
            public RelativeLayout row;
        }

        public GroupAdapter(Context context,List items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
            // The array length is fixed at construction from the initial list, four when built
            // over groupsCopy.
            checked = new boolean[items.size()];
        }

        public void setItems(List list) {
            this.items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(IntegerResIds.integerLowerF, null);
                holder.title = (TextView) convertView.findViewById(ViewResIds.viewUpperF0);
                holder.progress = (ProgressBar) convertView.findViewById(ViewResIds.viewLowerK0);
                holder.doneIcon = (ImageView) convertView.findViewById(ViewResIds.viewUpperT);
                holder.icon = (ImageView) convertView.findViewById(ViewResIds.viewUpperW);
                holder.row = (RelativeLayout) convertView.findViewById(ViewResIds.viewLowerM0);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // On Android 6.0 and later the first row is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if(position == 0){
                   holder.row.setVisibility(View.GONE);
                }
            }
            // The icon is picked from groupIcons by position, so the list must not grow past its
            // four entries.
            holder.icon.setBackgroundResource(groupIcons[position]);
            holder.title.setText(((CacheGroup) ((Map) items.get(position)).get("group")).label);

            // A finished category swaps its spinner for the done icon, following flags set through
            // updateCheckedFlags.
            if (checked[position]) {
                holder.progress.setVisibility(View.GONE);
                holder.doneIcon.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
}
