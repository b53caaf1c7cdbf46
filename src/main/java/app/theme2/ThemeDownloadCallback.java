/*
 * Handles completion of the theme list download used by the test spinner. On success it reads the
 * downloaded file and saves the raw text as the themes-dir config. It then parses the JSON "theme"
 * array into names. When the count differs from the names the spinner was built with, it rebinds
 * the spinner with the new names and a SpinnerItemListener. The temporary file is deleted on both
 * completion and failure.
 */
package app.theme2;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.gallery2.LayoutRes;

import com.lib.request.Request;
import com.midelor.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ThemeDownloadCallback implements Request.DownloadCallback {
    final ThemeFragment themeFragment;
    final File file;
    final Context context;
    final String[] themes;
    final Spinner spinner;

    ThemeDownloadCallback(ThemeFragment themeFragment, File file, Context context, String[] themes, Spinner spinner) {
        this.themeFragment = themeFragment;
        this.file = file;
        this.context = context;
        this.themes = themes;
        this.spinner = spinner;
    }

    private void bindSpinner(Context context, String[] list, Spinner spinner) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, LayoutRes.spinner_item, list);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new SpinnerItemListener(this, context, list));
    }

    @Override
    public void onProgress(long downloaded, long total) {

    }

    @Override
    public void onComplete() {
        String configText = FileUtils.INSTANCE.readFileText(file);
        // Saved before parsing, so text that is not valid JSON is still stored and later makes
        // setupThemeSpinner fall back to its built-in list.
        ThemeFragment.setThemesDirConfig(context, configText);
        try {
            JSONObject themesJson = new JSONObject(configText);
            JSONArray themeArray = themesJson.optJSONArray("theme");
            ArrayList<String> themeList = new ArrayList<>();
            if (themeArray != null) {
                for (int i = 0; i < themeArray.length(); i++) {
                    themeList.add(themeArray.optString(i));
                }
            }
            String[] list = themeList.toArray(new String[0]);
            // Only the lengths are compared, so a list with the same count but different names
            // leaves the spinner as it is; for example, 4 shown names and 4 downloaded ones skip
            // the rebind.
            if (list.length != themes.length) {
                Runnable r = () -> {
                    bindSpinner(context, list, spinner);
                };
                // Posted through the spinner so the adapter change runs on the UI thread.
                spinner.post(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //删除文件
        FileUtils.INSTANCE.deleteFile(file);
    }

    @Override
    public void onFailed() {
        FileUtils.INSTANCE.deleteFile(file);
    }
}
