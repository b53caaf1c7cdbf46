/*
 * Shows geometric wallpapers in a two-column grid and refreshes their configuration through
 * AsynHttpRequest tasks. While the stored wallpaper version code is below 1 it also deletes cached
 * .png files and records version 1. fetchPreviewCache reads a download url from a remote config;
 * if one is present, Request loads it with a GeometryCallback, whose JSON text comes back to
 * refreshWallpaperCache to be parsed with Gson and applied through IconConfigManager.
 */
package com.example.ramdomwallpapertest.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ramdomwallpapertest.utils.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.request.Request;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.FileUtils;
import com.midelor.util.ScreenUtils;
import com.midelor.util.Transport;

import app.palette.LayoutIds;
import app.palette.ViewIds;

import app.thumbnail.WallpaperAdapter;

import app.effect.DisplayUtils;
import app.effect.PrefsStore;

import app.config.IconConfigManager;

import app.geometry.GeometryPreviewConfig;
import app.geometry.GeometryWallpaperConfig;

import java.io.File;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class GeometryActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private WallpaperAdapter adapter;

    /**
     * Deletes only .png files directly inside the cache folder, not in subfolders; any failure,
     * including a null listing, is ignored.
     */
    private void clearPngCache(){
        try {
            File fileCache = new File(getCacheDir().getAbsolutePath());

            for (File file : fileCache.listFiles()) {
                if (file.getName().endsWith(".png")) {
                    FileUtils.INSTANCE.deleteFile(file);
                }
            }
        } catch (Exception ignored) {}

    }
    /**
     * If the request or the JSON parsing fails, url stays empty and no second request is made.
     */
    private void fetchPreviewCache(){
        String jsonStr;
        String url = "";

        try {
            jsonStr =Transport.httpGet("https://config.example/wp/get_geometric_cfg_static.php",new Bundle());
            JSONObject json = new JSONObject(jsonStr);
            url = json.optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder stringBuilder = new StringBuilder().append("updatePreviewCache: ").append(url);
        if (!TextUtils.isEmpty(url)) {
            Type type = TypeToken.get(GeometryPreviewConfig.class).getType();
            Request.Companion.reqDataDisRect(this, url, "geometric_wallpaper_preview.json", "", new GeometryCallback(this), type);
        }


    }

    /**
     * The parameter holds JSON text, not a url: GeometryCallback passes the response body, which
     * is parsed into GeometryWallpaperConfig.
     */
    void refreshWallpaperCache(String jsonUrl){
        new StringBuilder().append("refreshWallpaperCache: ").append(jsonUrl);
        Gson gson = new Gson();

        IconConfigManager.applyConfig(gson.fromJson(jsonUrl, GeometryWallpaperConfig.class));
    }

    @Override
    public void setupWindowInsets(View rootView, boolean lightStatusBar) {
        View contentView = findViewById(ViewIds.root_layout);
        super.setupWindowInsets(contentView, false);
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_geometry);

        recyclerView = findViewById(ViewIds.geometry_list);
        adapter = new WallpaperAdapter(this.getApplicationContext());

        recyclerView.setLayoutManager(new GridLayoutManager(this,2));

        DisplayUtils.setAppContext(this);
        int dp12 = ScreenUtils.INSTANCE.dpToPx(12);

        // Spacing around each grid cell, with dp12 as the gap s and the parent width as W.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int parentWidth = parent.getMeasuredWidth();
                int totalWidth = parentWidth - dp12 *3;
                int columnWidth = totalWidth / 2;
                int position = parent.getChildAdapterPosition(view);
                // Even positions get s on the left; odd ones get s minus (W/2 - columnWidth - s),
                // about s/2. With W = 1080 and s = 36, columnWidth is 486 and the odd cell's left
                // is 36 - 18 = 18.
                outRect.left = dp12 - (parentWidth / 2 - columnWidth - dp12) * (position % 2);


                // Positions 0 and 1 form the first row and get a full top gap; later rows get
                // half, which joins the half bottom gap of the row above into one full gap.
                if (position < 2){
                    outRect.top = dp12;
                } else {
                    outRect.top = dp12 /2;
                }

                // Only the last position passes this test: with 10 items, position > 8 holds for 9
                // alone.
                if (position > adapter.getItemCount() - 2) {
                    outRect.bottom = dp12;
                } else {
                    outRect.bottom = dp12 /2;
                }
            }
        });


        recyclerView.setAdapter(adapter);


        // The version is written right away while the cleanup runs through AsynHttpRequest, so the
        // cleanup is queued once per stored version even if it fails.
        if (PrefsStore.getWallpaperVersionCode(GeometryActivity.this) < 1) {
            AsynHttpRequest.execute(this::clearPngCache);
            PrefsStore.setWallpaperVersionCode(GeometryActivity.this,1);
        }

        AsynHttpRequest.execute(this::fetchPreviewCache);

    }

    @Override
    public void onBackPressed() {
        // Broadcast limited to this app's package, sent before the normal back handling.
        Intent intent = new Intent("exit_app");
        intent.setPackage(GeometryActivity.this.getPackageName());
        GeometryActivity.this.sendBroadcast(intent);
        super.onBackPressed();
    }

    /**
     * Starting from a context that is not an activity can throw; the retry adds
     * FLAG_ACTIVITY_NEW_TASK, and a second failure is silently dropped.
     */
    public static void startGeometryActivity(@NonNull Context context) {

        Intent intent = new Intent(context,GeometryActivity.class);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception exception) {}
        }
    }
}
