/*
 * Empties the app's cache folder under the external files directory on a background thread, then
 * reports to a Handler. The constructor works out the folder once. doInBackground deletes the
 * folder's direct children, or deletes the folder itself if it is a plain file. onPostExecute runs
 * on the main thread and sends message 5 for result 1 or 6 for result 0.
 */
package wallpaper.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import util.CacheDirs;

import java.io.File;

public class CacheClearTask extends AsyncTask<Void,Void,Integer> {

    private File cacheDir;
    private Activity activity;
    private Handler handler;


    public CacheClearTask(Activity activity,Handler handler) {
        super();
        this.activity =activity;
        this.handler = handler;

        File dir = activity.getExternalFilesDir(null);
        if (dir != null){
            // cacheDir stays null when getExternalFilesDir returns null, and doInBackground turns
            // that into result 0.
            cacheDir = new File(dir + File.separator + CacheDirs.dirName);
        }

    }

    @Override
    protected Integer doInBackground(Void... voids) {
        if (isCancelled()) {
            // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so this
            // null never reaches the switch.
            return null;
        }

        if (cacheDir==null){
            return 0;
        }

        try {
            if (cacheDir.isDirectory()){
                File[] files = cacheDir.listFiles();
                // The return values of delete() are not checked, so result 1 means the pass
                // finished, not that every entry was removed.
                for (File f : files){
                    f.delete();
                }
            }else if (cacheDir.exists()){
                cacheDir.delete();
            }
            return 1;

        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    protected void onPostExecute(Integer aInteger) {
        switch (aInteger){
            case 0:
                handler.sendEmptyMessage(6);
                break;
            case 1:
                handler.sendEmptyMessage(5);
                break;
        }
        super.onPostExecute(aInteger);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }
}
