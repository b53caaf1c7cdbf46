/*
 * Downloads a JSON wallpaper catalogue on a background thread and turns each entry of its
 * wallpaper_3d array into a WallpaperBean. If the context is still alive, it also saves the raw
 * response through wallpaper3dStoreMain. parseConfig fills the wallpapers list and configVersion.
 * onPostExecute reads that state on the main thread and sends message 1, with the version in arg1,
 * or 2 when the list is empty.
 */
package wallpaper.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evmeria.store.wallpaper3dStoreMain;

import util.HttpFetcher;

import wallpaper.model.WallpaperBean;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetchTask extends AsyncTask<Void, Void, Integer> {

    public static String CONFIG_URL = "https://wallpaper-config.example/wp/3dwpcfg.txt";

    private List<WallpaperBean> wallpapers;
    private Handler handler;
    /**
     * A weak reference lets the context be collected while the request runs; in that case
     * parseConfig skips saving the response.
     */
    WeakReference contextRef;

    private int configVersion;


    public ConfigFetchTask(Handler handler, Context context) {
        super();
        this.handler = handler;
        contextRef = new WeakReference(context);
    }


    public static String encodeUrl(String url) {
        // The characters in the second argument stay unencoded, so the scheme, path, query
        // separators and existing % escapes are kept. Spaces and other characters are
        // percent-encoded, so "a b.jpg" becomes "a%20b.jpg".
        return Uri.encode(url,"-![.:/,%?&=]" );
    }


    private Integer parseConfig(String url) {
        // A new list is made before the request, so after a failure the list is empty or partly
        // filled, never null.
        wallpapers = new ArrayList<>();
        try {

            Bundle params = new Bundle();
            String response = HttpFetcher.fetch(url, params);

            JSONObject root = new JSONObject(response);
            // The get* lookups throw JSONException when a key is missing, which ends the whole
            // parse with result 0. The opt* lookups fall back to defaults instead.
            JSONArray categorys = root.getJSONArray("wallpaper_3d");
            configVersion = root.getInt("config_version");

            int length = categorys.length();
            for (int i = 0; i < length; i++) {
                WallpaperBean wallpaperBean = new WallpaperBean();
                JSONObject item = categorys.getJSONObject(i);
                wallpaperBean.setName(item.getString("wallpaper_name"));

                String url_ = item.optString("wallpaper_url");
                url_ = encodeUrl(url_);

                wallpaperBean.setUrl(url_);
                int preTag = item.optInt("prime_tag", 0);
                boolean primeTag = preTag > 0;
                wallpaperBean.setPrime(primeTag);
                wallpaperBean.setTabs(item.optJSONArray("tab"));
                String preview = item.optString("wallpaper_preview");

                preview = encodeUrl(preview);

                wallpaperBean.setPreview(preview);
                wallpaperBean.setId(item.getInt("wallpaper_3d_id"));

                wallpapers.add(wallpaperBean);
            }

            Context context = (Context) contextRef.get();
            if (context != null) {
                wallpaper3dStoreMain.saveWallpaperConfig(context,response);
            }

            return 1;

        } catch (JSONException je) {
            je.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        if (isCancelled()) {
            return 0;
        }

        return parseConfig(CONFIG_URL);
    }

    public List<WallpaperBean> getWallpapers() {
        return wallpapers;
    }

    @Override
    protected void onPostExecute(Integer aInteger) {
        super.onPostExecute(aInteger);

        // Result 0 sends no message at all.
        if (aInteger == 1) {
            if (wallpapers != null && wallpapers.size() > 0) {

                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = configVersion;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    }

}
