/*
 * Previews a layered parallax wallpaper in a GL surface and lets the user tune it before applying
 * it as the live wallpaper. onCreate reads image paths from the launching intent into pathGroups,
 * copies group 0 into wallpaperPaths and hands that list to the surface view. The renderer then
 * reports its layers back, and the activity builds one parameter panel per layer, whose edits go
 * straight to the renderer by layer index. Two seek bars set the X and Y motion sensitivity, and
 * every touch is forwarded to the surface. The apply button saves wallpaperPaths to preferences,
 * then either refreshes the already active live wallpaper or opens the system picker for it.
 */
package com.lib.parallax.wallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.render.GlIconRenderer;
import app.render.LayoutIds;
import app.render.ViewIds;

import app.prefs.PrefUtils2;
import com.evmeria.LiveWallpaperService;

import com.midelor.util.CollectionUtils;
import com.midelor.util.MiuiUtil;
import com.midelor.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

/**
 * All of this activity's state is the view references and path lists below, and every listener is
 * wired once in onCreate.
 */
@Deprecated
public class ParallaxPreviewActivity extends AppCompatActivity {

    private PreviewGLSurfaceView glSurfaceView;
    private SeekBar sensitivityXSeekBar;
    private SeekBar sensitivityYSeekBar;
    private ScrollView layerScrollView;
    private LinearLayout layerContainer;
    private TextView titleText;
    private View applyButton;
    /**
     * Absolute path of a parallaxWallpaper folder at the root of primary external storage,
     * computed once when the class loads.
     */
    public static String wallpaperDir = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + "parallaxWallpaper";

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is queued to the GL view before normal dispatch, so the renderer sees it even
        // when a child such as a seek bar consumes it. The null check covers events that arrive
        // before onCreate has looked the view up.
        if (glSurfaceView != null){
            glSurfaceView.queueTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Holds the paths of the group now on screen. The same list object is cleared and refilled on
     * every change, and the apply button saves whatever it holds.
     */
    private ArrayList wallpaperPaths = new ArrayList();

    private int currentIndex = 0;
    /**
     * Each element is one ArrayList<String> of image paths, and onCreate adds at most one, taken
     * from the intent.
     */
    private LinkedList pathGroups = new LinkedList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        EdgeToEdge.enable(this);
        setContentView(LayoutIds.previewActivity);
        glSurfaceView = findViewById(ViewIds.glSurfaceView);
        layerScrollView = findViewById(ViewIds.layerScrollView);
        layerContainer = findViewById(ViewIds.layerContainer);
        sensitivityXSeekBar = findViewById(ViewIds.sensitivityXSeekBar);
        sensitivityYSeekBar = findViewById(ViewIds.sensitivityYSeekBar);
        titleText = findViewById(ViewIds.titleText);
        applyButton = findViewById(ViewIds.applyButton);

        // Lifts the apply button above the navigation bar: with a 48 px bar the bottom margin
        // becomes 48 px plus 40 dp. The insets are returned unchanged, so other views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) applyButton.getLayoutParams());
                layoutParams.bottomMargin = navigationBars.bottom
                        + ScreenUtils.INSTANCE.dpToPx(40);
                return insets;
            }
        });


        // Only a non-null, non-empty file_paths list becomes a group. With no extras or an empty
        // list, pathGroups stays empty and wallpaperPaths stays empty, so loading, switching and
        // applying all do nothing.
        if (getIntent().getExtras() != null) {
            ArrayList<String> paths = getIntent().getExtras().getStringArrayList("file_paths");
            if (paths != null && paths.size() > 0){
                pathGroups.add(paths);
            }
        }
        currentIndex = 0;
        findViewById(ViewIds.switchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps back to the first group after the last one: with 3 groups, index 2 becomes
                // 0; with one group it stays 0. With none (an empty pick) there is nothing to switch.
                if (pathGroups.isEmpty()) {
                    return;
                }
                currentIndex++;
                currentIndex = currentIndex % pathGroups.size();
                // The list is refilled in place, so the apply button always reads the group that
                // is now shown.
                wallpaperPaths.clear();
                wallpaperPaths.addAll((Collection) pathGroups.get(currentIndex));
                glSurfaceView.setWallpaperPaths(wallpaperPaths);
            }
        });


        // The rebuild is posted with runOnUiThread because it touches views. Each report clears
        // the container and adds one ParameterSettingView per layer, in index order.
        glSurfaceView.getRenderer().setLayersListener(new WallpaperRenderer.LayersListener() {
            @Override
            public void onLayersChanged(final ArrayList layers) {
                ParallaxPreviewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        layerContainer.removeAllViews();
                        for (int i = 0; i < layers.size(); i++) {
                            // Copied into a final local so each panel's listener keeps targeting
                            // its own layer: the panel built at i = 2 always edits renderer layer
                            // 2.
                            final int layerIndex = i;
                            final GlIconRenderer icon = (GlIconRenderer) layers.get(layerIndex);
                            // Inflated without a parent, so addView below attaches it with
                            // layerContainer's default layout params.
                            ParameterSettingView view = (ParameterSettingView) LayoutInflater.from(ParallaxPreviewActivity.this).inflate(LayoutIds.parameterSetting, null, false);
                            view.setTitleValue("图层 " + layerIndex);
                            // Each control starts from the icon's current value, so a rebuilt
                            // panel shows the renderer's present state.
                            view.setUvXValue(icon.getHighlightAlpha());
                            view.setUvYValue(icon.getShadowAlpha());
                            view.setOffsetXValue(icon.getJitterX());
                            view.setOffsetYValue(icon.getJitterY());
                            view.setAngleXValue(icon.getX());
                            view.setAngleYValue(icon.getY());
                            view.setHasMask(icon.isUsingMask());
                            // Every change is forwarded at once to the renderer setter of the
                            // matching name for layerIndex, and the activity keeps no copy of
                            // these values.
                            view.setOnParameterChangedListener(new ParameterSettingView.OnParameterChangedListener() {
                                @Override
                                public void onUvXChanged(float value) {
                                    glSurfaceView.getRenderer().setPixelX(value, layerIndex);
                                }

                                @Override
                                public void onUvYChanged(float value) {
                                    glSurfaceView.getRenderer().setPixelY(value, layerIndex);
                                }

                                @Override
                                public void onOffsetXChanged(float value) {
                                    glSurfaceView.getRenderer().setOffsetX(value, layerIndex);
                                }

                                @Override
                                public void onOffsetYChanged(float value) {
                                    glSurfaceView.getRenderer().setOffsetY(value, layerIndex);
                                }

                                @Override
                                public void onAngleYChanged(float value) {
                                    glSurfaceView.getRenderer().setAngleY(value, layerIndex);
                                }

                                @Override
                                public void onAngleXChanged(float value) {
                                    glSurfaceView.getRenderer().setAngleX(value, layerIndex);
                                }
                            });

                            layerContainer.addView(view);
                        }
                    }
                });

            }
        });
        // Runs after the layers listener is set, so any layer report for the first group finds it
        // already registered.
        loadFirstGroup();

        // The bar spans 0..20 and maps to sensitivity progress / 20, so 10 gives 0.5 and full
        // travel gives 1.0. setProgress runs before the listener is attached and so reports
        // nothing, which is why 0.5 is also passed to the view directly.
        sensitivityXSeekBar.setMax(20);
        sensitivityXSeekBar.setProgress(10);
        glSurfaceView.setSensitivityX(0.5f);
        sensitivityXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Multiplying by 1f makes this float division, so progress 7 gives 0.35 instead of
                // the 0 that integer division would give.
                glSurfaceView.setSensitivityX(progress * 1f / 20);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same 0..20 to 0..1 scale and the same starting value as the X bar.
        sensitivityYSeekBar.setMax(20);
        sensitivityYSeekBar.setProgress(10);
        glSurfaceView.setSensitivityY(0.5f);
        sensitivityYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                glSurfaceView.setSensitivityY(progress * 1f / 20);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is applied when no group was loaded.
                if (CollectionUtils.isEmpty(wallpaperPaths)) {
                    return;
                }


                // Saved under picURL before the notice is shown, whether or not the runnable later
                // runs.
                PrefUtils2.saveList(wallpaperPaths, PrefUtils2.getDefaultPrefs(ParallaxPreviewActivity.this), "picURL");
                Runnable applyWallpaper = new Runnable() {
                    @Override
                    public void run() {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(ParallaxPreviewActivity.this);
                        // Our wallpaper counts as active only when the current wallpaper is a live
                        // one (getWallpaperInfo is null for a static image) and its package is
                        // this app's. In that case a setWallpaper broadcast is sent within this
                        // package after the list is saved again.
                        if (wallpaperManager.getWallpaperInfo() != null && wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName())) {
                            Toast.makeText(ParallaxPreviewActivity.this, "Set wallpaper successfully", Toast.LENGTH_SHORT)
                                    .show();

                            PrefUtils2.saveList(wallpaperPaths, PrefUtils2.getDefaultPrefs(ParallaxPreviewActivity.this), "picURL");
                            Intent intent = new Intent();
                            intent.setPackage(getPackageName());
                            intent.setAction("setWallpaper");
                            sendBroadcast(intent);
                        } else {
                            // Our live wallpaper is not active yet, so open the system picker for it
                            try {
                                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                                // The extra preselects LiveWallpaperService in the system preview.
                                // Any failure to start, such as no activity handling the action,
                                // is only logged.
                                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                        new ComponentName(ParallaxPreviewActivity.this, LiveWallpaperService.class));
                                startActivity(
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                };
                // applyWallpaper is not run here; it is handed to the notice helper.
                MiuiUtil.showDynamicWallpaperNotice(ParallaxPreviewActivity.this, applyWallpaper);

            }
        });

    }

    /**
     * Shows group 0 without resetting currentIndex; with no group (an empty pick) it shows nothing.
     */
    private void loadFirstGroup() {
        if (pathGroups.isEmpty()) {
            return;
        }
        // Uses the same in-place refill as the switch button.
        wallpaperPaths.clear();
        wallpaperPaths.addAll((Collection) pathGroups.get(0));
        glSurfaceView.setWallpaperPaths(wallpaperPaths);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. A grant reloads group 0 into the view, while a denial or
        // any other code leaves the preview as it is.
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadFirstGroup();
            }
        }
    }

}
