/*
 * Draws a stack of image layers with OpenGL ES 2.0 and shifts each layer by a smoothed pan
 * position. reloadTextures builds the layers from a path list, which is either an external list or
 * a preference list. Any cfg.txt entries in that list supply per-layer settings, which are applied
 * after all paths are read. A one-thread scheduled executor runs updateOffset every 16 ms, turning
 * tilt plus base offset into panX/panY and asking the callback for a frame. onDrawFrame then
 * reloads if a reload was requested, eases currentPos toward the pan and draws every layer, then
 * the snow effect. onSurfaceCreated must run before onSurfaceChanged or any reload, because it
 * creates effectManager.
 */
package com.evmeria;

import android.annotation.TargetApi;
import android.app.WallpaperColors;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.palette.graphics.Palette;

import com.midelor.util.Utilities;

import effect.EffectManager;
import effect.SceneHelper;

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

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.PaletteHelper;
import ui.TextureRenderer;
import ui.WallpaperColorsFactory;

import app.render.Camera;
import app.prefs.PrefUtils2;

import static android.opengl.GLES20.GL_BLEND;
import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_BUFFER_BIT;
import static android.opengl.GLES20.GL_ONE;
import static android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA;
import static android.opengl.GLES20.GL_SRC_ALPHA;
import static android.opengl.GLES20.glBlendFunc;
import static android.opengl.GLES20.glBlendFuncSeparate;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glDisable;
import static android.opengl.GLES20.glEnable;
import static android.opengl.GLES20.glViewport;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

public class WallpaperRenderer implements GLSurfaceView.Renderer {

    private final Context context;

    /**
     * Receives requestRender from the update task and from a surface resize, and receives onLoaded
     * at the end of every reload.
     */
    private RenderCallback callback;

    /**
     * Set by onSurfaceChanged as a perspective frustum; viewMatrix is rebuilt for each layer and
     * mvpMatrix holds their product.
     */
    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];

    /**
     * lastFrameTime is in milliseconds; frameDelta is the gap between the last two frames in
     * seconds, for example 16 ms gives 0.016.
     */
    private long lastFrameTime;
    private float frameDelta;


    /**
     * Per-layer settings from cfg.txt, indexed by a layer's position in flakes; an array is null
     * when its key is missing or empty.
     */
    private boolean[] enableScale;
    private boolean[] scaleUp;

    private float[] offsetX;
    private float[] offsetY;

    private float[] pixelX;
    private float[] pixelY;

    private float[] angleX;
    private float[] angleY;


    /**
     * tiltX/tiltY stay within [-1, 1] when set through setTilt or setTiltFromAngles; panX/panY are
     * tilt plus base offset.
     */
    private float tiltX, tiltY, panY, panX;
    private float aspectRatio;
    private int width, height;
    /**
     * Set from any thread and read at the start of onDrawFrame, so the reload itself always runs
     * on the GL thread.
     */
    private boolean needsReload;

    /**
     * Per instance, so constructing an instance in landscape sets it to 1.3 for that instance only.
     */
    private float zoomFactor = 2.0f;

    /**
     * Multiply the pan before it becomes the easing target in drawFrame.
     */
    private float scaleX = 1.0f, scaleY = 1.0f;

    private ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    private ScheduledFuture updateTask;
    /**
     * Scheduled by start at a fixed 16 ms rate and cancelled by cancelUpdate.
     */
    private final Runnable frameUpdater = this::updateOffset;

    private SharedPreferences prefs;
    private ArrayList<TextureRenderer> flakes = new ArrayList<>();
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Selects the "picPreURL" preference list instead of "picURL" when no external list is set.
     */
    private boolean usePreview = false;

    /**
     * Picks the camera model in drawFrame; loading any mask sets it to true.
     */
    private boolean usePerspective = true;
    private Camera camera = new Camera();

    float baseY = 0;
    float baseX = 0;
    private SceneHelper sceneHelper;
    /**
     * Once setImageList is called, externalUrls replaces both preference lists on every later
     * reload.
     */
    private boolean hasExternalList = false;
    private final ArrayList<String> externalUrls = new ArrayList<>();

    /**
     * Holds colors from the first image decoded since the last reset; it is null until then.
     */
    private WallpaperColors palette;

    /**
     * Created in onSurfaceCreated and used by onSurfaceChanged, reloadTextures and onDrawFrame.
     */
    private EffectManager effectManager;


    public interface RenderCallback {
        void requestRender();

        /**
         * Called with true when the reload produced at least one layer.
         */
        void onLoaded(boolean b);
    }

    /**
     * Reads the orientation only once, so zoomFactor (the camera distance passed to
     * camera.setPosition) is 1.3 for an instance built in landscape and 2.0 otherwise.
     */
    public WallpaperRenderer(Context context, RenderCallback callback, boolean usePreview) {
        this.context = context;
        this.callback = callback;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        this.usePreview = usePreview;

        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            zoomFactor = 1.3f;
        }
    }

    /**
     * Runs before a new list is read, so a list without cfg.txt keeps no settings from the
     * previous load.
     */
    private void clearArrays() {
        enableScale = null;
        scaleUp = null;
        offsetX = null;
        offsetY = null;
        pixelX = null;
        pixelY = null;
        angleX = null;
        angleY = null;
    }
    /**
     * Decided at the end of each reload from the last image tag.
     */
    private boolean snowEnabled = false;
    private void drawFrame() {

        glEnable(GL_BLEND);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is premultiplied-alpha blending, so the layers stack
        // back to front in list order.
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);

        targetPos[0] = panX * scaleX;
        targetPos[1] = panY * scaleY;

        // With the factor 0.3, each frame covers 30% of the remaining gap: from 0 toward 1 the
        // position goes 0.3, then 0.51, then 0.657.
        lerp(currentPos, targetPos, usePerspective ? 0.3f : frameDelta);

        for (TextureRenderer flake : flakes) {

            // Each layer multiplies the shared position by its own factors, so layers with
            // different scales move by different amounts.
            float x = currentPos[0] * flake.clampWidth(aspectRatio) * flake.getScaleX();
            float y = currentPos[1] * flake.getDepth() * flake.getScaleY();

            if (usePerspective) {

                // Only masked layers get an offset, which is the eased position times their pivot
                // values.
                if (flake.isMasked()) {
                    flake.setOffset(currentPos[0] * flake.getPivotX(), currentPos[1] * flake.getPivotY());
                }

                // Arguments are passed as the vertical term, then the horizontal term, then
                // zoomFactor; the view below uses camera.x, camera.y and camera.z as the eye.
                camera.setPosition(currentPos[1] * flake.getTranslateY(), currentPos[0] * flake.getTranslateX(), zoomFactor);

                // Set the camera looking at the quad
                Matrix.setLookAtM(
                        viewMatrix, 0,
                        camera.x, camera.y, camera.z,  // camera position
                        0f, 0f, 0f,  // look-at target
                        0f, 1f, 0f   // up vector
                );

                //Shift the camera
                Matrix.translateM(viewMatrix, 0, -x, -y, 0f);

                // Called once per layer per frame, before its currentScale is read.
                flake.update();

                float s = flake.currentScale();
                // Scales the whole view uniformly by the layer's current scale.
                Matrix.scaleM(viewMatrix, 0, s, s, s);

            } else {
                // Without perspective, the eye sits 2 units in front of (x, y) and looks straight
                // at it, which only translates the layer.
                Matrix.setLookAtM(viewMatrix, 0,
                        x, y, 2f,             // Camera position
                        x, y, 0f,             // Look straight ahead
                        0f, 1f, 0f);
            }


            // Projection is on the left, so it is applied after the view transform.
            Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
            flake.draw(mvpMatrix);

        }


        // Blending is left off when drawFrame returns, before the snow effect draws.
        glDisable(GL_BLEND);
    }

    /**
     * Returns null for a null or empty array; an entry that can't be read as a boolean throws, and
     * the exception goes to parseConfig's catch.
     */
    private boolean[] parseBooleanArray(JSONArray jsonArray) throws JSONException {
        if (jsonArray != null && jsonArray.length() > 0) {
            boolean[] result = new boolean[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                result[i] = jsonArray.getBoolean(i);
            }
            return result;
        }
        return null;
    }

    /**
     * Same rule as parseBooleanArray: null for null or empty, and a non-numeric entry throws.
     */
    private float[] parseFloatArray(JSONArray jsonArray) throws JSONException {
        if (jsonArray != null && jsonArray.length() > 0) {
            float[] result = new float[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                result[i] = (float) jsonArray.getDouble(i);
            }
            return result;
        }
        return null;
    }

    private boolean isSnowflakeConfig(String tag) {
        return tag != null && tag.contains("[snowflake]");
    }

    /**
     * Releases and clears the old layers and settings, then loads images and configs in list
     * order. Per-layer settings are applied only after every path has been handled.
     */
    private void reloadTextures() {

        resetPalette();

        for (TextureRenderer layer : flakes) {
            layer.release();
        }
        flakes.clear();
        imageUrls.clear();


        clearArrays();

        // The external list wins over both preference lists whenever it has been set.
        if (hasExternalList) {
            imageUrls.addAll(externalUrls);
        } else {
            if (usePreview) PrefUtils2.loadList(imageUrls, prefs, "picPreURL");
            else PrefUtils2.loadList(imageUrls, prefs, "picURL");
        }

        new StringBuilder().append("loadTexture: ").append(usePreview).append(" ").append(imageUrls);

        // Declared outside the loop, so after the loop it holds the tag of the last image read, or
        // "" if none was read.
        String tag = "";

        try {

            AssetManager assetManager = context.getAssets();
            InputStream stream;
            String path = "";
            for (int index = 0; index < imageUrls.size(); index++) {
                path = imageUrls.get(index);

                // Config paths that start with "data" are read from assets, and all other config
                // paths from the file system. A later cfg.txt overwrites all eight arrays,
                // including to null.
                if (path.endsWith("cfg.txt")) {
                    if(path.startsWith("data")){
                        String configString = readAssetText(context, path);
                        parseConfig(configString);
                    }else {
                        String configString = readFileText(path);
                        parseConfig(configString);
                    }
                }else if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".webp") || path.endsWith(".jpeg")){

                    Bitmap bitmap = null;
                    String maskPath;
                    String maskPathE;
                    String name ="";

                    // The extension keeps its dot; for example "data/a_b.png" gives ".png".
                    String extension =  path.substring(path.lastIndexOf("."));

                    // Mask images are not layers of their own; they are picked up below as the
                    // mask of their base image.
                    if (path.endsWith("_mask" + extension) || path.endsWith("Msk" + extension)) continue;

                    String[] parts = path.split("/");
                    if(parts.length > 0){
                        name = parts[parts.length - 1].trim();
                        if(name.lastIndexOf(".") >= 0){
                            name = name.substring(0,name.lastIndexOf("."));
                        }else{
                            continue;
                        }
                    }


                    // For "data/x.png" these are "data/x_mask.png" and "data/xMsk.png"; the
                    // "_mask" form is tried first.
                    maskPath = path.substring(0, path.lastIndexOf(".")) + "_mask" + extension;
                    maskPathE = path.substring(0, path.lastIndexOf(".")) + "Msk" + extension;
                    TextureRenderer texture;
                    if(path.startsWith("data")){
                        // The tag is the second underscore field of the whole path when there are
                        // at least three fields: "data/img_snowleopard_1.png" gives "snowleopard".
                        String[] splitsn = imageUrls.get(index).split("_");
                        tag = splitsn.length > 2 ? splitsn[1] : "";
                        try {
                            // An asset that can't be opened is skipped without adding a layer.
                            stream = assetManager.open(imageUrls.get(index));
                        } catch (IOException e) {
                            // Skip images missing from the assets.
                            continue;
                        }

                        bitmap = BitmapFactory.decodeStream(stream);
                        // Only the first image after resetPalette sets the palette; later calls
                        // keep it.
                        extractPalette(bitmap);

                        texture = new TextureRenderer(bitmap, tag);
                        texture.setLabel(name);

                        // If neither mask opens, the layer is kept without a mask.
                        try {
                            bitmap = BitmapFactory.decodeStream(assetManager.open(maskPath));
                            texture.setMaskBitmap(bitmap);
                            usePerspective = true;
                            new StringBuilder().append("loadTexture: mask: ").append(maskPath);
                        } catch (Exception e) {
                            try {
                                bitmap = BitmapFactory.decodeStream(assetManager.open(maskPathE));
                                texture.setMaskBitmap(bitmap);
                                usePerspective = true;
                                new StringBuilder().append("loadTexture: mask: ").append(maskPathE);
                            } catch (Exception e2) {
                            }
                        }

                        flakes.add(texture);
                    }else{
                        File f = new File(path);
                        // A missing file is skipped silently, with no layer added.
                        if (f.exists() && !f.isDirectory()) {

                            String[] splitsn = imageUrls.get(index).split("_");
                            tag = splitsn.length > 2 ? splitsn[1] : "";

                            bitmap = BitmapFactory.decodeStream(new FileInputStream(imageUrls.get(index)));
                            extractPalette(bitmap);

                            texture = new TextureRenderer(bitmap, tag);
                            texture.setLabel(name);

                            File f1 = new File(maskPath);
                            File f2 = new File(maskPathE);
                            if (f1.exists()) {
                                try {
                                    bitmap = BitmapFactory.decodeFile(maskPath);
                                    texture.setMaskBitmap(bitmap);
                                    usePerspective = true;
                                    new StringBuilder().append("loadTexture: mask: ").append(maskPath);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            } else if (f2.exists()) {
                                try {
                                    bitmap = BitmapFactory.decodeFile(maskPathE);
                                    texture.setMaskBitmap(bitmap);
                                    usePerspective = true;
                                    new StringBuilder().append("loadTexture: mask: ").append(maskPathE);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                            flakes.add(texture);

                        }
                    }


                }

            }

            // Any exception in the loading loop above jumps to the catch below and skips this
            // setup as well, but the snow choice and onLoaded still run.
            for (int index = 0; index < flakes.size(); index++) {
                TextureRenderer flake = flakes.get(index);
                if (usePerspective) {
                    // The scale flags are used only when enableScale has exactly one entry per
                    // layer. The other arrays are indexed by layer position, so each must be at
                    // least as long as flakes.
                    if (enableScale != null && scaleUp != null && enableScale.length == flakes.size()) {
                        new StringBuilder().append("loadTexture: enableScale[").append(index).append("] ").append(enableScale[index]);
                        if (enableScale[index]) flake.setPressed(scaleUp[index]);
                        else flake.reset();
                    } else flake.reset();
                }

                float[] coords = null;
                // The label is the file name without its extension, which parseCoordinates may
                // read as two scale values.
                if(!TextUtils.isEmpty(flake.getLabel())){
                    coords  = parseCoordinates(flake.getLabel());
                }

                if(coords != null){
                    float tX = coords[0];
                    float tY = coords[1];

                    flake.setScaleX(Math.min(1f, Math.max(-1f, tX)));
                    flake.setScaleY(Math.min(1f, Math.max(-1f, tY)));
                }else{
                    // The default scale shrinks with the list position: for three layers it is 1,
                    // 0.667 and 0.333.
                    flake.setScaleX(1.f * (flakes.size() - index) / flakes.size());
                    flake.setScaleY(1.f * (flakes.size() - index) / flakes.size());
                }
                // Setup for Render Rotation.

                if (angleX != null) flake.setTranslateX(angleX[index]);
                if (angleY != null) flake.setTranslateY(angleY[index]);

                // Offsets and pixel positions from the config.
                if (offsetX != null) flake.setScaleX(offsetX[index]);
                if (offsetY != null) flake.setScaleY(offsetY[index]);

                // The pivots are the factors drawFrame uses for the offset of masked layers.
                if (pixelX != null) flake.setPivotX(pixelX[index]);
                if (pixelY != null) flake.setPivotY(pixelY[index]);

            }

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
        }

        // The tag "snowleopard" or any tag containing "[snowflake]" turns snow on. Density is 80
        // when the tag also contains "snowscape" or "snowleopard", and 40 otherwise.
        if(TextUtils.equals(tag , "snowleopard") || isSnowflakeConfig(tag)){
            snowEnabled = true;
            if(tag.contains("snowscape") || tag.contains("snowleopard")){
                effectManager.setDensity(80);
            }else{
                effectManager.setDensity(40);
            }
        }else{
            snowEnabled = false;
        }

        if(callback != null){
            callback.onLoaded(flakes.size()>0);
        }

        if(usePreview) new StringBuilder().append("loadTexture: ").append(flakes.size());

    }

    /**
     * Sizes the buffer from available() and decodes one read as UTF-8. Returns null if the asset
     * can't be opened, which parseConfig treats as empty.
     */
    public static String readAssetText(Context context, String fileName) {
        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open(fileName);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            return new String(buffer, 0, size, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    /**
     * Appends a newline after every line; a missing file gives "", and a read error returns
     * whatever was read so far.
     */
    public static String readFileText(String filePath) {
        StringBuilder content = new StringBuilder();
        File file = new File(filePath);


        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = reader.readLine()) != null) {
                    content.append(line).append("\n");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content.toString();
    }

    /**
     * Clearing the palette lets the first image of the next reload set it again.
     */
    private void resetPalette(){
        if(Utilities.sdkAtLeastOMR1){
            this.palette = null;
        }
    }
    /**
     * Uses the dominant color, or black when there is none, for all three colors of the
     * WallpaperColors.
     */
    @TargetApi(Build.VERSION_CODES.O_MR1)
    private void extractPalette(Bitmap contentBitmap) {

        if(Utilities.sdkAtLeastOMR1){
            if (this.palette == null) {
                int surfaceColor = Palette.from(contentBitmap)
                        .generate()
                        .getDominantColor(Color.BLACK);
                PaletteHelper.init();
                this.palette =  WallpaperColorsFactory.createWallpaperColors(Color.valueOf(surfaceColor), Color.valueOf(surfaceColor), Color.valueOf(surfaceColor));

            }
        }
    }

    /**
     * Runs on the executor thread every 16 ms; drawFrame reads the result on the GL thread.
     */
    private void updateOffset() {
        panX = tiltX + baseX;
        panY = tiltY + baseY;
        callback.requestRender();
    }

    /**
     * Replaces the image list with paths from an external source.
     *
     * @param list list of available paths
     */
    public void setImageList(ArrayList<String> list) {
        // Copies the entries, so later changes to the caller's list have no effect.
        externalUrls.clear();
        externalUrls.addAll(list);
        // The flag is never cleared, so from here on the preference lists are no longer read.
        hasExternalList = true;
        needsReload = true;
    }

    /**
     * currentPos eases toward targetPos a step per frame and keeps its value across frames and
     * reloads.
     */
    private final float[] currentPos = new float[2];
    private final float[] targetPos = new float[2];

    /**
     * Linear blend: delta 0 keeps current, and delta 1 jumps to target. With delta 0.3, current 0
     * and target 10, the result is 3.
     */
    public void lerp(float[] current, float[] target, float delta) {
        float inverse = 1f - delta;
        current[0] = (current[0] * inverse) + target[0] * delta;
        current[1] = (current[1] * inverse) + target[1] * delta;
    }

    /**
     * Null before any image is decoded, and always null when Utilities.sdkAtLeastOMR1 is false.
     */
    public WallpaperColors getDominantColors() {
        return palette;
    }

    /**
     * A missing key sets its array to null. Invalid JSON changes nothing, while a bad entry stops
     * parsing partway, so only the arrays before it are updated.
     */
    public void parseConfig(String jsonContent) {
        new StringBuilder().append("readCfgString: ").append(jsonContent);

        if (TextUtils.isEmpty(jsonContent)) {
            // Handle null or empty content
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonContent);

            enableScale = parseBooleanArray(jsonObject.optJSONArray("enableScale"));
            scaleUp = parseBooleanArray(jsonObject.optJSONArray("scaleUp"));

            offsetX = parseFloatArray(jsonObject.optJSONArray("offsetX"));
            offsetY = parseFloatArray(jsonObject.optJSONArray("offsetY"));

            pixelX = parseFloatArray(jsonObject.optJSONArray("pixelX"));
            pixelY = parseFloatArray(jsonObject.optJSONArray("pixelY"));

            angleX = parseFloatArray(jsonObject.optJSONArray("angleX"));
            angleY = parseFloatArray(jsonObject.optJSONArray("angleY"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs exactly five underscore fields, with fields 3 and 4 as floats in [-1, 1]:
     * "bg_a_b_0.5_-0.25" gives {0.5, -0.25}. Anything else, including NaN, gives null.
     */
    private float [] parseCoordinates(String tag){
        if(!TextUtils.isEmpty(tag) && tag.split("_").length == 5){
            String[] splits = tag.split("_");

            float offX = 0f;
            float offY = 0f;

            boolean coordsFound = false;

           try{
               offX = Float.parseFloat(splits[3].trim());
               offY = Float.parseFloat(splits[4].trim());

              coordsFound = offX <= 1 && (offY <= 1 && (offX >= -1 && offY >= -1));

           }catch (Exception e){
            }

            if(coordsFound){

                return new float[]{offX, offY};
            }
        }

        return null;
    }


    /**
     * Shuts the executor down; start builds a new one, so start can follow stop.
     */
    public void stop() {
        cancelUpdate();
        if (executor != null && !executor.isShutdown()) executor.shutdown();
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        // The reload runs before clearing so that the same frame already draws the new layers.
        if (needsReload) {
            reloadTextures();
            needsReload = false;
        }
        glClearColor(0f, 0f, 0f, 1f);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);


        drawFrame();

        if(snowEnabled)
        effectManager.draw();

        // frameDelta covers the gap to the previous frame; start resets lastFrameTime, so the gap
        // after a pause doesn't include the pause.
        if (lastFrameTime != 0) {
            frameDelta = (float) (System.currentTimeMillis() - lastFrameTime) / 1000;

        }

        lastFrameTime = System.currentTimeMillis();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A height of 1 instead of 0 keeps the aspect ratio division finite.
        if (height == 0) height = 1;

        // Only a real size change rebuilds the projection and reloads the layers.
        if (width != this.width || height != this.height) {
            aspectRatio = (float) width / (float) height;
            this.height = height;
            this.width = width;

            glViewport(0, 0, width, height);

            // The frustum is aspectRatio wide and 1 tall at the near plane 1, with far plane 15.
            // For 1080x1920 the aspect is 0.5625, so left is -0.28125.
            Matrix.frustumM(projectionMatrix, 0, -aspectRatio / 2, aspectRatio / 2, -0.5f, 0.5f, 1f, 15f);

            needsReload = true;
           if(sceneHelper != null) sceneHelper.setSize(width, height);
            effectManager.resize(width, height);

            callback.requestRender();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glEnable(GL_BLEND);
        // Color uses normal alpha blending while alpha is added; drawFrame later replaces this
        // with its own blend function.
        glBlendFuncSeparate(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA, GL_ONE, GL_ONE);

        TextureRenderer.initPrograms(context);

        // Initialize effect.
        sceneHelper = new SceneHelper(context);
        sceneHelper.init();

        // Must exist before onSurfaceChanged calls resize on it.
        effectManager = new EffectManager(context);
        effectManager.start();

    }

    /**
     * Added to the tilt on every updateOffset tick.
     */
    public void setBaseOffset(float x, float y) {
        this.baseX = x;
        this.baseY = y;
    }

    public void setTilt(float x, float y) {
        // Divides by 9.8 and clamps to [-1, 1]: 4.9 gives 0.5, and 20 gives 1.
        this.tiltX = Math.max(Math.min(x / 9.8f, 1.0f), -1.0f);
        this.tiltY = Math.max(Math.min(y / 9.8f, 1.0f), -1.0f);
    }


    public void requestReload() {
        needsReload = true;
    }

    public void setTiltFromAngles(float roll, float pitch) {
        // Angles are in radians, and sin keeps the result in [-1, 1]: a roll of π/6 gives 0.5.
        tiltX = (float) Math.sin(roll);
        tiltY = (float) Math.sin(pitch);
    }

    public void setScaleX(float scale) {
        this.scaleX = scale;
    }

    public void setScaleY(float scale) {
        this.scaleY = scale;
    }

    /**
     * Cancels any earlier task so only one updater runs, and recreates the executor after stop.
     */
    public void start() {
        lastFrameTime = System.currentTimeMillis();
        cancelUpdate();

        if (executor == null || executor.isShutdown()) executor = Executors.newScheduledThreadPool(1);
        if (!executor.isShutdown()) {
            updateTask = executor.scheduleAtFixedRate(frameUpdater, 0L, 16L, MILLISECONDS);
        }

    }

    public void cancelUpdate() {
        // cancel(true) may interrupt a running tick; the executor itself stays alive.
        if (updateTask != null) updateTask.cancel(true);
    }

}
