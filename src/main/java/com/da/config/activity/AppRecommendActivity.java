/*
 * Shows a screen that recommends another app, described by a RecommendItem carried in the
 * launching intent. start launches it and records the popup show time. onCreate picks a layout by
 * screen shape, finds the views, and finishes at once if the item is absent. bindAdViews fills in
 * the title, description and icon, logs a show event, and wires the call-to-action button. That
 * button opens the store listing, adds the package to a clicked set in shared preferences and logs
 * a click. loadMedia then shows a cached big resource file. If none is cached, it downloads one in
 * the background and displays it on the UI thread.
 */
package com.da.config.activity;

import util.AdEventLogger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.da.config.view.MediaView;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.ObserverCallBack;
import com.midelor.util.Utilities;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import ads2.ViewIds;
import app.network.ServerAddress;
import ads2.ResourceValues;

import norrelia.AppRecommendHelper;
import norrelia.AdPrefs;

public class AppRecommendActivity extends AppCompatActivity {
    /**
     * Set in onCreate from the intent extra; read later by the click handler and the background
     * download callbacks.
     */
    AppRecommendHelper.RecommendItem adInfo;
    private ImageView iconView;
    private MediaView mediaView;
    private TextView titleView;

    /**
     * Static accessor that the nested Runnable in loadMedia uses to reach the media view.
     */
    static MediaView getMediaView(AppRecommendActivity appRecommendActivity) {
        return appRecommendActivity.mediaView;
    }

    private TextView descriptionView;

    private TextView ctaView;

    /**
     * Tries the store app first with a market: URI. If no activity resolves, or startActivity
     * throws, it falls back to the https listing page.
     */
    public static void openAppStore(Context context, String packageName) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        ComponentName componentNameResolveActivity = intent.resolveActivity(context.getPackageManager());
        if (componentNameResolveActivity != null) {
            // Pins the intent to the resolved store activity before starting it.
            intent.setComponent(componentNameResolveActivity);
            try {
                context.startActivity(intent);
                return;
            } catch (Exception unused) {
            }
        }
        // Component and package must be cleared, or the https fallback would still be tied to the
        // store app.
        intent.setComponent(null);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        intent.setPackage(null);
        Utilities.startActivitySafely(context, intent);
    }
    private void bindAdViews() {
        this.titleView.setText(this.adInfo.name);
        this.descriptionView.setText(this.adInfo.description);
        File logoFile = AppRecommendHelper.getLogoFile(this, this.adInfo.pkgName);
        // The local logo is used only if it exists and ends in .png; otherwise the remote icon URL
        // goes through ServerAddress.map. If neither is available, the icon view keeps whatever
        // the layout gave it.
        if (logoFile != null && logoFile.exists() && logoFile.getPath().endsWith(".png")) {
            Glide.with(this).load(logoFile).into(this.iconView);
        } else if (!TextUtils.isEmpty(this.adInfo.icon)) {
            Glide.with(this).load(ServerAddress.map(this.adInfo.icon)).into(this.iconView);
        }

        AdEventLogger.logEvent(this, "ad_ourapp_show_p", this.adInfo.pkgName);
        this.ctaView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                AppRecommendActivity appRecommendActivity = AppRecommendActivity.this;
                AppRecommendActivity.openAppStore(appRecommendActivity, appRecommendActivity.adInfo.pkgName);
                AppRecommendActivity appRecommendActivity2 = AppRecommendActivity.this;
                AppRecommendActivity.recordClick(appRecommendActivity2, appRecommendActivity2.adInfo.pkgName);
                AppRecommendActivity appRecommendActivity3 = AppRecommendActivity.this;
                AdEventLogger.logEvent(appRecommendActivity3, "ad_ourapp_click_p", appRecommendActivity3.adInfo.pkgName);
            }
        });
        // Media loads last, after text, icon and click handler are set, so a slow download does
        // not delay them.
        loadMedia();
    }

    /**
     * Adds the package to the string set under "pref_last_click_pkg", so a repeated click on the
     * same package leaves the set unchanged. commit() writes synchronously.
     */
    public static void recordClick(Context context, String packageName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE);
        // Copy: the set returned by getStringSet must not be modified in place
        Set<String> stringSet = new HashSet<>(sharedPreferences.getStringSet("pref_last_click_pkg", new HashSet<String>()));
        stringSet.add(packageName);
        sharedPreferences.edit().putStringSet("pref_last_click_pkg", stringSet).commit();
    }

    private void loadMedia() {
        File bigResourceFile = AppRecommendHelper.getBigResourceFile(this, this.adInfo.pkgName);
        // No cached file: download and cache it under "big_resource" in the background, then look
        // for the file again.
        if (bigResourceFile == null || !bigResourceFile.exists()) {
            final Context applicationContext = getApplicationContext();
            AsynHttpRequest.execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    Context context = applicationContext;
                    AppRecommendHelper.RecommendItem recommendItem = AppRecommendActivity.this.adInfo;
                    AppRecommendHelper.cacheResource(context, recommendItem.pkgName, Uri.parse(recommendItem.bigResource), "big_resource");
                }
            }, new ObserverCallBack() {
                @Override // com.midelor.util.ObserverCallBack
                public void onResult(String result, int code) {
                    // The file is looked up again whatever result and code the request reports;
                    // its presence alone decides what is shown.
                    final File bigResourceFile2 = AppRecommendHelper.getBigResourceFile(applicationContext, AppRecommendActivity.this.adInfo.pkgName);
                    // View changes are posted to the UI thread because the callback may run
                    // elsewhere.
                    AppRecommendActivity.this.runOnUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            // Nothing is shown once the activity is finishing.
                            if (AppRecommendActivity.this.isFinishing()) {
                                return;
                            }
                            // The download produced no file, so the media view is left as it is.
                            if (bigResourceFile2 == null || !bigResourceFile2.exists()) {

                                return;
                            }
                            String name = bigResourceFile2.getName();
                            // Choice by extension: .png is shown as an image, .gif in a web view,
                            // and anything else as video. For example, "promo.mp4" goes to
                            // setVideoView.
                            if (name.endsWith(".png")) {
                                AppRecommendActivity.getMediaView(AppRecommendActivity.this).loadImage("", bigResourceFile2);
                            } else if (name.endsWith(".gif")) {
                                AppRecommendActivity.getMediaView(AppRecommendActivity.this).setWebView(bigResourceFile2);
                            } else {
                                AppRecommendActivity.getMediaView(AppRecommendActivity.this).setVideoView(bigResourceFile2);
                            }
                        }
                    });
                }
            });
            return;
        }
        // Cached file present: the same extension rules apply at once, with no download.
        String name = bigResourceFile.getName();
        if (name.endsWith(".png")) {
            this.mediaView.loadImage("", bigResourceFile);
        } else if (name.endsWith(".gif")) {
            this.mediaView.setWebView(bigResourceFile);
        } else {
            this.mediaView.setVideoView(bigResourceFile);
        }
    }

    public static void start(Context context, AppRecommendHelper.RecommendItem recommendItem) {
        Intent intent = new Intent(context, AppRecommendActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The item travels as a serializable extra under "extra_data", which onCreate reads back.
        intent.putExtra("extra_data", recommendItem);

        context.startActivity(intent);
        AdPrefs.recordPopupShowTime(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Width over height decides the layout. 1080×2400 gives 0.45 and the regular layout, while
        // 1200×1920 gives 0.625 and the wide layout.
        if ((displayMetrics.widthPixels * 1.0f) / displayMetrics.heightPixels > 0.5f) {
            setContentView(ResourceValues.appRecommendWideLayout);
        } else {
            setContentView(ResourceValues.appRecommendLayout);
        }
        // Insets padding is applied after setContentView, so the decor view already holds the
        // chosen layout.
        Utilities.applyDefaultWindowInsetsPadding(getWindow().getDecorView());
        this.mediaView = (MediaView) findViewById(ViewIds.media);
        this.titleView = (TextView) findViewById(ViewIds.title);
        this.descriptionView = (TextView) findViewById(ViewIds.description);
        this.ctaView = (TextView) findViewById(ViewIds.cta);
        this.iconView = (ImageView) findViewById(ViewIds.icon);
        ((ImageView) findViewById(ViewIds.close)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                AppRecommendActivity.this.finish();
            }
        });
        this.adInfo = (AppRecommendHelper.RecommendItem) getIntent().getSerializableExtra("extra_data");
        // A missing extra finishes the screen before any view is bound, so adInfo is never used
        // while null.
        if (this.adInfo == null) {
            finish();
        } else {
            bindAdViews();
            AdPrefs.recordPopupShowTime(this);
        }
    }
}
