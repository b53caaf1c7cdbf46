/*
 * Draws a stack of image layers with OpenGL ES 2.0 and shifts each one by a different amount as
 * the device tilts, which gives a parallax wallpaper. The host passes file paths to setSurfaceData
 * and then calls requestReload. The next onDrawFrame rebuilds the layers on the GL thread from
 * those paths, reading an optional JSON config and mask images. Sensor setters write sensorX and
 * sensorY. After start(), a 16 ms task copies them into tiltX and tiltY and asks the host to
 * render. Each frame then eases a smoothed offset toward that tilt and builds a view matrix for
 * each layer.
 */
package com.lib.parallax.wallpaper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.view.MotionEvent;

import app.render.AssetTextReader;
import app.render.Camera;
import app.render.GlIconRenderer;
import app.render.LightRenderer;
import app.render.ShaderPaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onSurfaceCreated, onSurfaceChanged and onDrawFrame run on the GL thread, while the scheduled
 * task and the public setters may run on other threads and touch the same tilt and layer fields.
 */
public class WallpaperRenderer implements GLSurfaceView.Renderer {
    /**
     * Holds projection × view and is rebuilt for each layer just before that layer is drawn.
     */
    private final float[] mvpMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    /**
     * One thread runs `runnable` at a fixed rate after start(). release() shuts it down, and a
     * shut-down executor rejects new tasks, so start() must not follow release().
     */
    private final ScheduledExecutorService runnerSchedule = Executors.newScheduledThreadPool(1);
    /**
     * Layers in draw order: index 0 is drawn first and so ends up at the bottom once blending is
     * applied.
     */
    private final ArrayList<GlIconRenderer> surfaces = new ArrayList<>();
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            frontTilt();
        }
    };
    private final Context context;
    private int screen_width, screen_height;
    //两帧之间的时间间隔（秒）
    private float runCountValue;
    /**
     * Wall-clock milliseconds at the end of the previous frame. While it is 0, no interval is
     * measured and runCountValue stays at 0.
     */
    private long updateTime;
    private ScheduledFuture renderTask;//启动和停止线程
    /**
     * 场景内加载的所有文件
     */
    private ArrayList<String> paths = new ArrayList<>();
    private float[] undercurrentTilt = new float[2];//平滑后的当前偏移
    private float[] finger = new float[2];//目标偏移
    //传感器给出的倾斜量
    private float sensorX, sensorY;
    //定时同步给绘制使用的倾斜量
    private float tiltX, tiltY;
    /**
     * True once any loaded layer has a mask. It selects the camera and mask draw path with a fixed
     * 0.08 easing factor; otherwise the factor is the measured frame time. reloadLayers clears it
     * before loading.
     */
    private boolean auto = true;
    /**
     * Set from any thread and consumed in onDrawFrame, so GL objects are created on the GL thread.
     */
    private boolean needReload;
    /**
     * 测试用：以 assets 内编号图片替代
     */
    private boolean numbers = false;
    private LayersListener callback;
    private RenderCallback renderCallback;
    private float aspectRatio;
    /**
     * Per-layer config values, indexed by a layer's final position in surfaces. Each is null when
     * its key is missing or holds an empty array.
     */
    private boolean[] enableScale;
    private boolean[] scaleUp;
    private float[] pixelX, pixelY, angleX, angleY;
    private float[] offsetX, offsetY;
    private float scaleX = 1;
    private float scaleY = 1;
    /**
     * Passed unchanged to every layer through setMotionPath after a reload.
     */
    private String lightPath = "";
    private boolean lightingPoint = false;
    private Camera camera = new Camera();
    private LightRenderer lightRenderer;

    /**
     * Only the light shader sources are read here; the LightRenderer's GL setup waits for
     * onSurfaceCreated.
     */
    public WallpaperRenderer(Context context, RenderCallback renderCallback) {
        this.context = context;
        this.renderCallback = renderCallback;
        String lightingVs = AssetTextReader.read(context, ShaderPaths.LIGHT_VERTEX_SHADER);
        String lightingS = AssetTextReader.read(context, ShaderPaths.LIGHT_FRAGMENT_SHADER);
        lightRenderer = new LightRenderer(lightingVs, lightingS);
    }

    /**
     * Moves origin a fraction `value` of the way toward target, in place. Example: origin 0,
     * target 1, value 0.08 gives 0.08, and a second call gives 0.1536. A value of 1 jumps straight
     * to the target; 0 leaves origin unchanged.
     */
    public static void lerp(float[] origin_xy, float[] target_xy, float value) {
        origin_xy[0] = target_xy[0] * value + origin_xy[0] * (1 - value);
        origin_xy[1] = target_xy[1] * value + origin_xy[1] * (1 - value);
    }

    /**
     * Runs on the scheduler thread. It copies the sensor values once so that a whole frame uses
     * one reading, then asks the host for a frame.
     */
    private void frontTilt() {
        tiltX = sensorX;
        tiltY = sensorY;
        renderCallback.requestRender();
    }

    private void drawLayers(GL10 gl) {
        //预乘 alpha 混合
        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_ONE adds the source color unscaled, and the destination is scaled by one minus the
        // source alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // In mask mode the smoothed tilt advances once per frame, so every layer shares one
        // offset. Otherwise it advances once per layer inside the loop. Example: three layers with
        // runCountValue 0.016 take three easing steps per frame, and each later layer sees a tilt
        // further along.
        if (auto) {
            finger[0] = tiltX * scaleX;
            finger[1] = tiltY * scaleY;
            lerp(undercurrentTilt, finger, auto ? 0.08f : runCountValue);
        }
        for (final GlIconRenderer surface : surfaces) {
            if (!auto) {
                finger[0] = tiltX * scaleX;
                finger[1] = tiltY * scaleY;
                lerp(undercurrentTilt, finger, auto ? 0.08f : runCountValue);
            }

            // The tilt is scaled by the layer's depth factors (jitter). x is also scaled by the
            // aspect-dependent edge gap, and y by the layer's zoom.
            float x = undercurrentTilt[0] * surface.getEdgeGap(aspectRatio) * surface.getJitterX();
            float y = undercurrentTilt[1] * surface.getZoom() * surface.getJitterY();

            if (auto) {
                // Masked layers also get an offset equal to the tilt times half their width and
                // height.
                if (surface.isUsingMask()) {
                    surface.setOffset(undercurrentTilt[0] * surface.getHalfWidth(), undercurrentTilt[1] * surface.getHalfHeight());
                }
                // The camera's x comes from the vertical tilt times the layer's value from
                // setAngleY, and its y from the horizontal tilt times the value from setAngleX.
                // The camera sits at z 2 and looks at the origin.
                camera.setPosition(undercurrentTilt[1] * surface.getY(), undercurrentTilt[0] * surface.getX(), 2f);
                Matrix.setLookAtM(viewMatrix, 0, camera.x, camera.y, camera.z, 0f, 0f, 0f, 0f, 1f, 0f);

                Matrix.translateM(viewMatrix, 0, -x, -y, 0f);
                // updateProgress must run before getBlend so that the uniform scale below uses
                // this frame's value.
                surface.updateProgress();
                float value = surface.getBlend();

                Matrix.scaleM(viewMatrix, 0, value, value, value);
            } else {
                // Camera and target move together, so the layer only slides and the view does not
                // rotate.
                Matrix.setLookAtM(viewMatrix, 0,
                        x, y, 2f,   // 相机位置（x,y,z）
                        x, y, 0.0f, // 相机看向的点
                        0.0f, 1.0f, 0.0f // 相机上方向
                );
            }
            Matrix.multiplyMM(mvpMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0);
            surface.draw(mvpMatrix);
        }

        // Blending stays on only for the layer pass.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Returns null rather than an empty array for a missing or empty JSON array, so the null
     * checks in reloadLayers treat both as not configured. An entry that can't be read as a
     * boolean throws, and parseConfig catches that.
     */
    private boolean[] parseBooleanArray(JSONArray json) throws JSONException {
        boolean[] enabledScale = null;
        if (json != null && json.length() > 0) {
            enabledScale = new boolean[json.length()];
            for (int i = 0; i < json.length(); i++) {
                enabledScale[i] = json.getBoolean(i);
            }
        }
        return enabledScale;
    }

    /**
     * Same null rule as parseBooleanArray; each entry is read as a double and narrowed to float.
     */
    private float[] parseFloatArray(JSONArray json) throws JSONException {
        float[] enabledScale = null;
        if (json != null && json.length() > 0) {
            enabledScale = new float[json.length()];
            for (int i = 0; i < json.length(); i++) {
                enabledScale[i] = (float) json.getDouble(i);
            }
        }
        return enabledScale;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The reload runs before the clear, so a frame that follows requestReload already draws
        // the new layers.
        if (needReload) {
            reloadLayers();
            needReload = false;
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        drawLayers(gl);
        // Frame pacing: when under 16 ms have passed since the last frame ended, it sleeps for the
        // rest. Example: 10 ms elapsed means a 6 ms sleep and runCountValue of about 0.016. A 40
        // ms frame skips the sleep and gives 0.04.
        if (updateTime != 0) {
            long diff = System.currentTimeMillis() - updateTime;

            final long DELAY_IN_MS = 16;

            //不足一帧时补足等待
            if (DELAY_IN_MS > diff) {
                try {
                    Thread.sleep(DELAY_IN_MS - diff);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }

                diff = (System.currentTimeMillis() - updateTime);
            }

            // In non-mask mode this becomes the next frame's easing factor, so slower frames move
            // further toward the target.
            runCountValue = diff / 1000.0f;
        }

        // Taken after any sleep, so the next interval excludes this frame's padding.
        updateTime = System.currentTimeMillis();

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Prevents a division by zero in the aspect ratio.
        if (height == 0) {
            height = 1;
        }
        aspectRatio = (float) width / height;
        screen_height = height;
        screen_width = width;
        GLES20.glViewport(0, 0, width, height);

        // At the near plane (distance 1) the view spans aspectRatio by 1. At distance 2, where the
        // camera sits from its target, it spans 2 × aspectRatio by 2. Example: 1080×1920 gives
        // aspect 0.5625 and near-plane bounds of ±0.28125 by ±0.5.
        Matrix.frustumM(projectionMatrix, 0, -aspectRatio / 2.0f, aspectRatio / 2.0f, -0.5f, 0.5f, (float) 1, (float) 15);
        renderCallback.requestRender();

        if (lightRenderer != null) {
            lightRenderer.onSurfaceChanged(gl, (float) width, (float) height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Called whenever GLSurfaceView creates its EGL context, so the layer programs are
        // compiled again for each new context.
        GlIconRenderer.initPrograms(context);
        if (lightRenderer != null) {
            lightRenderer.onSurfaceCreated(gl, config);
        }
    }

    /**
     * Treats 9.8 m/s² (gravity) as full tilt and clamps to [-1, 1]. Example: 4.9 gives 0.5, and
     * -12 gives -1.
     */
    public void setTiltFromAccel(float xAccel, float yAccel) {
        final float maxTilt = 9.8f;
        sensorX = Math.max(Math.min(xAccel / maxTilt, 1), -1);
        sensorY = Math.max(Math.min(yAccel / maxTilt, 1), -1);
    }

    /**
     * Ignored when no layer exists at id, for example before the first reload. The layers built by
     * a later reload don't keep the value.
     */
    public void setAngleX(float offsetX, int id) {
        if (surfaces.size() > 0 && id < surfaces.size())
            surfaces.get(id).setX(offsetX);
    }

    public void setAngleY(float angleY, int id) {
        if (surfaces.size() > 0 && id < surfaces.size()) surfaces.get(id).setY(angleY);
    }

    /**
     * Sets the layer's highlight alpha; setPixelY does the same for shadow alpha.
     */
    public void setPixelX(float offsetX, int id) {
        if (surfaces.size() > 0 && id < surfaces.size())
            surfaces.get(id).setHighlightAlpha(offsetX);
    }

    public void setPixelY(float offsetX, int id) {
        if (surfaces.size() > 0 && id < surfaces.size())
            surfaces.get(id).setShadowAlpha(offsetX);
    }

    /**
     * Only sets the flag; the work happens in the next onDrawFrame.
     */
    public void requestReload() {
        needReload = true;
    }

    /**
     * Uses the sine of each angle. Example: π/2 gives 1, and π/6 gives 0.5.
     */
    public void setRotation(float x_radian, float y_radian) {
        sensorX = (float) Math.sin(x_radian);
        sensorY = (float) Math.sin(y_radian);
    }

    /**
     * Multiplies the tilt before easing. Example: scaleX 2 with tiltX 0.5 gives a target of 1.
     */
    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setLayersListener(LayersListener callback) {
        this.callback = callback;
    }

    /**
     * Overrides the depth factor that reloadLayers derived for this layer.
     */
    public void setOffsetX(float offsetX, int id) {
        if (surfaces.size() > 0 && id < surfaces.size()) {
            surfaces.get(id).setJitterX(offsetX);
        }
    }

    public void setOffsetY(float offsetX, int id) {
        if (surfaces.size() > 0 && id < surfaces.size()) {
            surfaces.get(id).setJitterY(offsetX);
        }
    }

    /**
     * Drops the old layers and config, scans paths in order to build new layers, then applies the
     * per-layer settings in a second pass. parseConfig replaces every config field, so the last
     * cfg.txt in the list wins. Its position in the list doesn't matter, because config is applied
     * only after the scan.
     */
    private void reloadLayers() {
        for (GlIconRenderer surface : surfaces) {
            surface.release();
        }
        surfaces.clear();
        //加载到遮罩后才开启
        this.auto = false;
        this.lightingPoint = false;
        this.lightPath = "";
        this.enableScale = null;
        this.scaleUp = null;
        this.offsetX = null;
        this.offsetY = null;
        this.pixelX = null;
        this.pixelY = null;
        this.angleX = null;
        this.angleY = null;
        try {
            AssetManager assets = context.getAssets();
            for (int i = 0; i < paths.size(); i++) {
                final String path = paths.get(i);
                // Paths starting with "data" are read from assets and all others from the
                // filesystem; images follow the same rule.
                if (path.endsWith("cfg.txt")) {
                    if (path.startsWith("data")) {
                        parseConfig(readAssetString(context, path));
                    } else {
                        parseConfig(readFileString(path));
                    }
                    continue;
                }
                //判断path是否是图片 .png .jpg .jpeg .webp
                if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".webp") || path.endsWith(".jpeg")) {
                    // The suffix includes the dot, for example ".png".
                    String suffix = path.substring(path.lastIndexOf("."));
                    //遮罩图不单独作为图层
                    if (path.endsWith("_mask" + suffix)) {
                        continue;
                    }
                    if (path.endsWith("Msk" + suffix)) {
                        continue;
                    }
                    String wallpaperFileName = "";
                    // Takes the last segment without its extension. Example:
                    // "/w/1_fore_a_0.5_-2.png" gives "1_fore_a_0.5_-2".
                    String[] split = path.split(File.separator);
                    if (split.length > 0) {
                        String fileName = split[split.length - 1];
                        wallpaperFileName = fileName.substring(0, fileName.lastIndexOf("."));
                    }
                    GlIconRenderer surface;
                    String label = "";
                    //第二段是图层标签
                    String[] split1 = path.split("_");
                    if (split1.length > 2) {
                        label = split1[1];
                    }
                    // Masks sit next to the image: "a.png" looks for "a_mask.png" first, then
                    // "aMsk.png".
                    String maskPath = path.substring(0, path.lastIndexOf(".")) + "_mask" + suffix;
                    String mskPath = path.substring(0, path.lastIndexOf(".")) + "Msk" + suffix;
                    if (path.startsWith("data")) {
                        surface = new GlIconRenderer(BitmapFactory.decodeStream(assets.open(paths.get(i))), label);
                        try {
                            surface.setMaskBitmap(BitmapFactory.decodeStream(assets.open(maskPath)));
                            // A single mask that loads switches the whole scene to mask mode.
                            this.auto = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                surface.setMaskBitmap(BitmapFactory.decodeStream(assets.open(mskPath)));
                                this.auto = true;
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        surfaces.add(surface);
                    } else {
                        surface = new GlIconRenderer(BitmapFactory.decodeStream(new FileInputStream(paths.get(i))), label);
                        //测试图
                        if (numbers) {
                            // Keeps only indices 0 and 1 and swaps in assets "0.png" and "1.png".
                            // Here i counts every path, including configs and masks.
                            if (i > 1) continue;
                            String pathM = i + ".png";
                            surface = new GlIconRenderer(BitmapFactory.decodeStream(assets.open(pathM)), label);
                        }
                        String fileMaskPath = new File(maskPath).exists() ? maskPath : mskPath;
                        boolean existsFile = new File(fileMaskPath).exists();
                        if (existsFile) {
                            try {
                                surface.setMaskBitmap(BitmapFactory.decodeFile(fileMaskPath));
                                this.auto = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //背景层放在最底下
                        if (!TextUtils.equals("back", label)) {
                            surfaces.add(surface);
                        } else {
                            surfaces.add(0, surface);
                        }
                    }
                    // Replaces the constructor label with the file name; the second pass parses
                    // this name.
                    surface.setLabel(wallpaperFileName);
                }
            }
            for (int i = 0; i < surfaces.size(); i++) {
                GlIconRenderer surface = surfaces.get(i);
                surface.setMotionPath(lightingPoint, lightPath);
                if (auto) {
                    // Scale settings apply only when enableScale has exactly one entry per layer;
                    // otherwise the layer is reset.
                    if (enableScale != null && scaleUp != null && enableScale.length == surfaces.size()) {
                        if (this.enableScale[i]) {
                            boolean aBoolean = scaleUp[i];
                            surface.setPressed(aBoolean);
                        } else {
                            surface.reset();
                        }
                    } else {
                        surface.reset();
                    }
                }
                //名字形如 a_b_c_x_y，末两段为偏移参数
                String label = surface.getLabel();
                float jitterX = 0, jitterY = 0;
                boolean hasParameter = false;//无附加角度
                if (!TextUtils.isEmpty(label)) {
                    String[] split1 = label.split("_");
                    // Needs exactly five segments. Example: "1_fore_a_0.5_-2" gives 0.5 and -2,
                    // which is clamped to -1. A non-numeric part leaves hasParameter false.
                    if (split1.length == 5) {
                        try {
                            jitterX = Float.parseFloat(split1[3]);
                            jitterY = Float.parseFloat(split1[4]);
                            hasParameter = true;
                        } catch (Exception ignored) {
                        }
                    }
                }

                if (hasParameter) {//名字上的角度
                    jitterX = Math.min(1, Math.max(-1, jitterX));
                    jitterY = Math.min(1, Math.max(-1, jitterY));
                    surface.setJitterX(jitterX);
                    surface.setJitterY(jitterY);
                } else {
                    //没有参数时按图层顺序递减
                    jitterX = 1.0f * (paths.size() - i) / paths.size();
                    jitterY = 1.0f * (paths.size() - i) / paths.size();
                    surface.setJitterX(jitterX);
                    surface.setJitterY(jitterY);
                }

                // A config array shorter than the layer count throws at the first missing index.
                // The outer catch ends the pass there, and later layers keep the values set so
                // far.
                if (angleX != null) {
                    surface.setX(angleX[i]);
                }
                if (angleY != null) {
                    surface.setY(angleY[i]);
                }
                if (offsetX != null) {
                    surface.setJitterX(offsetX[i]);
                }
                if (offsetY != null) {
                    surface.setJitterY(offsetY[i]);
                }
                if (pixelX != null) {
                    surface.setHighlightAlpha(pixelX[i]);
                }
                if (pixelY != null) {
                    surface.setShadowAlpha(pixelY[i]);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (renderCallback != null) {
            // Reports false when no layer was built.
            renderCallback.onLayersLoaded(surfaces.size() > 0);
        }
        if (callback != null) {
            // Receives the live list, which the next reload clears and refills.
            callback.onLayersChanged(surfaces);
        }
        System.gc();
    }

    /**
     * Reads the asset into one buffer sized by available(). It returns null if opening or reading
     * throws, and parseConfig treats that as no config.
     */
    public static String readAssetString(Context context, String path) {
        String jsonString = null;
        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open(path);
            int size = inputStream.available();

            byte[] buffer = new byte[size];
            inputStream.read(buffer);

            jsonString = new String(buffer, 0, buffer.length, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return jsonString;
    }

    /**
     * Joins lines with "\n", adding one after the last line. A missing file gives an empty string,
     * and a read error returns only what was read before it.
     */
    public static String readFileString(String path) {
        StringBuilder stringBuilder = new StringBuilder();
        File file = new File(path);

        if (file.exists()) {
            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new FileReader(file));
                String line;

                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Passes the screen size stored by onSurfaceChanged to every layer.
     */
    public void onTouch(MotionEvent event, int[] mls) {
        for (GlIconRenderer surface : surfaces) {
            surface.onTouch(event, mls, screen_width, screen_height);
        }
    }

    /**
     * Every key is optional: a missing key gives false, "" or null, so each call replaces all
     * earlier config. reloadLayers clears these fields before scanning, so values set by calling
     * this directly are lost at the next reload unless a cfg.txt in paths sets them again.
     */
    public void parseConfig(String json) {
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONObject object = new JSONObject(json);
            this.lightingPoint = object.optBoolean("light_point");
            this.lightPath = object.optString("light_path");
            this.enableScale = parseBooleanArray(object.optJSONArray("enableScale"));
            this.scaleUp = parseBooleanArray(object.optJSONArray("scaleUp"));
            this.offsetX = parseFloatArray(object.optJSONArray("offsetX"));
            this.offsetY = parseFloatArray(object.optJSONArray("offsetY"));
            this.pixelX = parseFloatArray(object.optJSONArray("pixelX"));
            this.pixelY = parseFloatArray(object.optJSONArray("pixelY"));
            this.angleX = parseFloatArray(object.optJSONArray("angleX"));
            this.angleY = parseFloatArray(object.optJSONArray("angleY"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the tick task, frees the light renderer and shuts down the scheduler; layers in
     * surfaces are not released here.
     */
    public void release() {
        stopTask();
        if (lightRenderer != null) lightRenderer.release();
        runnerSchedule.shutdown();
    }

    /**
     * Keeps the list itself. Changes take effect only at the next reload.
     */
    public void setSurfaceData(ArrayList<String> paths) {
        this.paths = paths;
    }

    /**
     * Resets updateTime so the first interval doesn't include paused time. It cancels any earlier
     * task first so that only one tick task runs.
     */
    public void start() {
        updateTime = System.currentTimeMillis();
        stopTask();
        renderTask = runnerSchedule.scheduleAtFixedRate(runnable, 0, 16, TimeUnit.MILLISECONDS);
        for (int i = 0; i < surfaces.size(); i++) {
            surfaces.get(i).paused = false;
        }
    }

    public void stopTask() {
        // cancel(true) interrupts a running tick; renderTask keeps pointing at the cancelled
        // future.
        if (renderTask != null) renderTask.cancel(true);
    }

    /**
     * requestRender is called from the scheduler thread and from onSurfaceChanged.
     */
    public interface RenderCallback {
        void requestRender();

        void onLayersLoaded(boolean loaded);
    }

    public interface LayersListener {
        void onLayersChanged(ArrayList<GlIconRenderer> layers);
    }

}
