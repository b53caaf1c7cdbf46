/*
 * Builds a screen that previews layered parallax wallpapers and hands the chosen image paths to
 * the live wallpaper service. Path lists arrive through addPathGroup, and refreshWallpaperPaths
 * copies the first one into wallpaperPaths for the preview view. The preview's renderer then
 * reports its layers, and one parameter panel is built per layer; each panel writes its edits
 * straight back to the renderer by layer index. Two seek bars scale the preview's X and Y
 * sensitivity. The apply button passes the current paths to gotoSetLiveWallpaper, which saves them
 * and either notifies the running wallpaper or opens the system chooser.
 */
package com.lib.parallax.wallpaper;

import android.content.pm.PackageManager;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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

import androidx.fragment.app.Fragment;

import app.render.GlIconRenderer;
import app.render.LayoutIds;
import app.render.ViewIds;

import app.prefs.PrefUtils2;
import com.evmeria.LiveWallpaperService;

import com.midelor.util.CollectionUtils;
import com.midelor.util.MiuiUtil;
import com.midelor.util.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

public class WallpaperFragment extends Fragment {

    /**
     * Absolute path of a parallaxWallpaper folder at the root of external storage, built once when
     * the class loads.
     */
    public static String parallaxDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "parallaxWallpaper";

    private PreviewGLSurfaceView previewView;
    private LinearLayout paramContainer;
    private ScrollView scrollView;
    private SeekBar sensitivityXBar;
    private SeekBar sensitivityYBar;
    private View applyButton;
    private View overlayView;
    private TextView infoText;
    /**
     * One list reused for the paths being previewed. It is cleared and refilled in place, and the
     * same instance goes to the preview and, on apply, to gotoSetLiveWallpaper.
     */
    private ArrayList wallpaperPaths = new ArrayList();
    /**
     * Index into pathGroups of the group on screen; reset to 0 in onCreateView and advanced by the
     * page button.
     */
    private int pageIndex = 0;
    /**
     * Each element is a list of paths. addPathGroup is the only writer here, so this holds zero or
     * one group.
     */
    private final LinkedList pathGroups = new LinkedList();

    /**
     * Does nothing when the list is empty. Otherwise it requests permission and stores the paths
     * under the picURL key in the default preferences. It then takes one of two routes, depending
     * on whether this app's wallpaper component is already the active one.
     */
    public static void gotoSetLiveWallpaper(final Context context, ArrayList paths) {
        if(!CollectionUtils.isEmpty(paths)) {
            PermissionUtils.requestPermission(context);
            PrefUtils2.saveList(paths, PrefUtils2.getDefaultPrefs(context), "picURL");
            final WallpaperManager manager = WallpaperManager.getInstance(context);
            final ComponentName component = new ComponentName(context, LiveWallpaperService.class);
            (new StringBuilder()).append("gotoSetDymWallpaper: ").append(manager.getWallpaperInfo());
            // Our live wallpaper is already active: only notify it; otherwise open the system picker
            if(LiveWallpaperService.isRunning || manager.getWallpaperInfo() != null && manager.getWallpaperInfo().getPackageName().equals(context.getPackageName()) && component.equals(manager.getWallpaperInfo().getComponent())) {
                // In this branch the paths are saved again, and a setWallpaper broadcast, limited
                // to this app's package by setPackage, goes out.
                Toast.makeText(context, "Set wallpaper successfully", Toast.LENGTH_SHORT).show();
                PrefUtils2.saveList(paths, PrefUtils2.getDefaultPrefs(context), "picURL");
                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setAction("setWallpaper");
                context.sendBroadcast(intent);
            } else {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Opens the system live wallpaper chooser preset to this app's
                            // service. FLAG_ACTIVITY_NEW_TASK is required when the context is not
                            // an Activity, and a failure to start is only logged.
                            Intent intent = (new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER")).putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Sent even when starting the chooser threw, since the catch above does
                        // not return.
                        Intent broadcast = new Intent();
                        broadcast.setPackage(context.getPackageName());
                        broadcast.setAction("setWallpaper");
                        context.sendBroadcast(broadcast);
                    }
                };
                // From an Activity the runnable goes through MiuiUtil.runAfterMiuiCheck; any other
                // context runs it at once on the calling thread.
                if(context instanceof Activity) {
                    MiuiUtil.runAfterMiuiCheck((Activity)context, runnable);
                } else {
                    runnable.run();
                }
            }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final Context context = getContext();
        View view = inflater.inflate(LayoutIds.wallpaperLayout, container, false);
        previewView = view.findViewById(ViewIds.previewView);
        scrollView = view.findViewById(ViewIds.scrollView);
        paramContainer = view.findViewById(ViewIds.paramContainer);
        overlayView = view.findViewById(ViewIds.overlay);
        sensitivityXBar = view.findViewById(ViewIds.sensitivityX);
        sensitivityYBar = view.findViewById(ViewIds.sensitivityY);
        infoText = view.findViewById(ViewIds.infoText);
        applyButton = view.findViewById(ViewIds.applyButton);
        applyButton.setVisibility(View.GONE);
        pageIndex = 0;

        View pageButton = view.findViewById(ViewIds.pageButton);
        pageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no groups there is nothing to page through, and the modulo below would
                // divide by zero.
                if(pathGroups.isEmpty()) {
                    return;
                }
                // Wraps around: with three groups the index goes 0, 1, 2, 0. With the single group
                // addPathGroup leaves, it stays at 0 and the same paths are reloaded.
                pageIndex++;
                pageIndex %= pathGroups.size();
                wallpaperPaths.clear();
                wallpaperPaths.addAll((Collection)pathGroups.get(pageIndex));
                previewView.setWallpaperPaths(wallpaperPaths);
            }
        });
        // Each layer report rebuilds the whole parameter panel from scratch.
        previewView.getRenderer().setLayersListener(new WallpaperRenderer.LayersListener() {
            @Override
            public void onLayersChanged(final ArrayList layers) {
                // post moves the rebuild onto the UI thread, where views may be added and removed.
                previewView.post(new Runnable() {
                    @Override
                    public void run() {
                        paramContainer.removeAllViews();

                        for(int index = 0; index < layers.size(); ++index) {
                            final GlIconRenderer layer = (GlIconRenderer)layers.get(index);
                            // One panel per layer, titled with its index. Its fields are seeded
                            // from the layer's current values: highlight and shadow alpha for the
                            // UV pair, jitter for the offsets, and X and Y for the angles.
                            ParameterSettingView settingView = (ParameterSettingView)inflater.inflate(LayoutIds.parameterLayout, (ViewGroup)null, false);
                            settingView.setTitleValue("图层 " + index);
                            settingView.setUvXValue(layer.getHighlightAlpha());
                            settingView.setUvYValue(layer.getShadowAlpha());
                            settingView.setOffsetXValue(layer.getJitterX());
                            settingView.setOffsetYValue(layer.getJitterY());
                            settingView.setAngleXValue(layer.getX());
                            settingView.setAngleYValue(layer.getY());
                            settingView.setHasMask(layer.isUsingMask());
                            // A final copy of the loop index, so each listener keeps the layer it
                            // was built for.
                            final int layerIndex = index;
                            settingView.setOnParameterChangedListener(new ParameterSettingView.OnParameterChangedListener() {
                                @Override
                                public void onUvXChanged(float value) {
                                    previewView.getRenderer().setPixelX(value, layerIndex);
                                }

                                @Override
                                public void onUvYChanged(float value) {
                                    previewView.getRenderer().setPixelY(value, layerIndex);
                                }

                                @Override
                                public void onOffsetXChanged(float value) {
                                    previewView.getRenderer().setOffsetX(value, layerIndex);
                                }

                                @Override
                                public void onOffsetYChanged(float value) {
                                    previewView.getRenderer().setOffsetY(value, layerIndex);
                                }

                                @Override
                                public void onAngleYChanged(float value) {
                                    previewView.getRenderer().setAngleY(value, layerIndex);
                                }

                                @Override
                                public void onAngleXChanged(float value) {
                                    previewView.getRenderer().setAngleX(value, layerIndex);
                                }
                            });
                            paramContainer.addView(settingView);
                        }

                    }
                });
            }
        });
        // Loads the first group, if any, into the preview once all views and the layer listener
        // are in place.
        refreshWallpaperPaths();
        // Progress 0 to 20 maps to sensitivity 0.0 to 1.0 in steps of 0.05; for example, progress
        // 10 gives 0.5. The bar starts full to match the initial 1.0 set on the preview.
        sensitivityXBar.setMax(20);
        sensitivityXBar.setProgress(20);
        previewView.setSensitivityX(1.0F);
        sensitivityXBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                previewView.setSensitivityX(1.0F * (float)progress / 20.0F);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Same 0 to 20 mapping as the X bar, applied to the Y axis.
        sensitivityYBar.setMax(20);
        sensitivityYBar.setProgress(20);
        previewView.setSensitivityY(1.0F);
        sensitivityYBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                previewView.setSensitivityY(1.0F * (float)progress / 20.0F);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the live wallpaperPaths list, so it applies whatever group was last
                // loaded.
                gotoSetLiveWallpaper(context, wallpaperPaths);
            }
        });
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Paths are reloaded only when request 1 returns with its first result granted. Other
        // results leave the preview as it is.
        if(requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refreshWallpaperPaths();
        }

    }

    /**
     * Ignored until onCreateView has created the preview.
     */
    public void dispatchTouch(MotionEvent event) {
        if(previewView != null) {
            previewView.queueTouchEvent(event);
        }

    }

    /**
     * Replaces any groups already held with this one list. The preview changes only on the next
     * refreshWallpaperPaths call or page click.
     */
    public void addPathGroup(ArrayList paths) {
        pathGroups.clear();
        pathGroups.add(paths);
    }

    /**
     * Hides with GONE, so the overlay also gives up its layout space; calls made before the view
     * exists are ignored.
     */
    public void setOverlayVisible(boolean visible) {
        if(overlayView != null) {
            int visibility;
            if(visible) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            overlayView.setVisibility(visibility);
        }

    }

    /**
     * Shows the first group, or an empty list when none has been added. It dereferences
     * previewView without a check, so it must run after onCreateView.
     */
    public void refreshWallpaperPaths() {
        wallpaperPaths.clear();
        if(pathGroups.size() > 0) {
            wallpaperPaths.addAll((Collection)pathGroups.get(0));
        }
        previewView.setWallpaperPaths(wallpaperPaths);
    }
}
