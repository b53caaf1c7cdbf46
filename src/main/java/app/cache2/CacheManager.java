/*
 * Runs a package scan and size reports on AsyncTask and forwards each stage to one CacheListener.
 * startScan sets scanning and runs the ScanTask on the thread pool. Its onPreExecute queries
 * installed applications and reports their count, and its onPostExecute hands the returned list to
 * onScanComplete. calculate sets calculating and runs a new SizeTask, which fires
 * onCalculateComplete and then returns its Long argument through onSizeCalculated. The listener
 * field is read at each callback, so setListener takes effect for any later callback.
 */
package app.cache2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CacheManager {
    private static String TAG;
    private PackageManager packageManager;
    private Context context;
    private CacheListener listener;
    public boolean scanning;
    public boolean calculating;
    public ScanTask scanTask;
    private List apps;

    static {
        CacheManager.TAG = "CacheManager";
    }

    public CacheManager(PackageManager packageManager, Context context) {
        super();
        this.listener = null;
        this.scanning = false;
        this.calculating = false;
        this.apps = new ArrayList();
        this.packageManager = packageManager;
        // One ScanTask per manager, and an AsyncTask instance can be executed only once, so
        // startScan may be called only once per manager.
        this.scanTask = new ScanTask();
        this.context = context;
    }

    public void calculate(long size) {
        this.calculating = true;
        // A new SizeTask per call, since a task cannot run twice. The default execute uses the
        // serial executor, so successive calculations run one after another.
        new SizeTask().execute(new Long[]{size});
    }

    public List getApps() {
        return this.apps;
    }

    public void startScan() {
        this.scanning = true;
        // THREAD_POOL_EXECUTOR lets the scan run beside size tasks queued on the serial executor.
        this.scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void setListener(CacheListener listener) {
        this.listener = listener;
    }

    public class ScanTask extends AsyncTask {
        private CountDownLatch latch;
        private List installedApps;
        private int pendingCount;

        public ScanTask() {
            super();
            this.latch = new CountDownLatch(1);
            this.pendingCount = 1;
        }

        /**
         * Runs on the worker thread. It returns null when the query in onPreExecute failed;
         * otherwise it clears scanning and returns the same list instance that getApps exposes.
         */
        protected List loadInstalledApps(Void... params) {
            if(this.installedApps == null) {
                return null;
            }

            CacheManager.this.scanning = false;
            String tag = CacheManager.TAG;
            return CacheManager.this.apps;
        }

        /**
         * Runs on the main thread and passes the result to the listener as is, including null.
         */
        protected void deliverResult(List result) {
            if(CacheManager.this.listener != null) {
                CacheManager.this.listener.onScanComplete(result);
            }
        }

        /**
         * Forwards the first element as progress and installedApps.size() as the total, so
         * installedApps must have been filled by onPreExecute.
         */
        protected void reportProgress(Integer... progress) {
            if(CacheManager.this.listener != null) {
                CacheManager.this.listener.onScanProgress(((int)progress[0]), this.installedApps.size());
            }
        }

        /**
         * Casts bridge the raw AsyncTask signatures to the typed helpers; params is the empty Void
         * array from startScan.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return this.loadInstalledApps(((Void[])params));
        }

        @Override
        protected void onPostExecute(Object result) {
            this.deliverResult(((List)result));
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the package query and onScanStart
            // happen before any background work.
            try {
                // On failure installedApps stays null and onScanStart is skipped.
                this.installedApps = CacheManager.this.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            }
            catch(RuntimeException e) {
                e.printStackTrace();
            }

            if(CacheManager.this.listener != null && this.installedApps != null) {
                CacheManager.this.listener.onScanStart(this.installedApps.size());
            }
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            this.reportProgress(((Integer[])values));
        }
    }

    /**
     * Returns the size given to calculate through onSizeCalculated on the main thread, after
     * onPreExecute has queried installed apps and fired onCalculateComplete.
     */
    private class SizeTask extends AsyncTask {
        private CountDownLatch latch;
        private List installedApps;

        private SizeTask() {
            super();
            this.latch = new CountDownLatch(1);
        }

        protected Long passThrough(Long... params) {
            return params[0];
        }

        protected void reportSize(Long size) {
            if(CacheManager.this.listener != null) {
                CacheManager.this.listener.onSizeCalculated(size.longValue());
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return this.passThrough(((Long[])params));
        }

        @Override
        protected void onPostExecute(Object result) {
            this.reportSize(((Long)result));
        }

        @Override
        protected void onPreExecute() {
            try {
                this.installedApps = CacheManager.this.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            }
            catch(RuntimeException e) {
                e.printStackTrace();
            }

            // Fires before the background step and before onSizeCalculated, whether or not the
            // query above succeeded.
            if(CacheManager.this.listener != null) {
                CacheManager.this.listener.onCalculateComplete();
            }
        }
    }

    /**
     * onScanStart and onCalculateComplete are called from onPreExecute, onScanComplete and
     * onSizeCalculated from onPostExecute, and onScanProgress from onProgressUpdate, all on the
     * main thread.
     */
    public interface CacheListener {
        void onCalculateComplete();

        void onScanComplete(List apps);

        void onScanProgress(int progress, int total);

        void onScanStart(int total);

        void onSizeCalculated(long size);
    }

}
