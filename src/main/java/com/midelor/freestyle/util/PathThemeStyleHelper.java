/*
 * Turns a named theme's image assets and a JSON layout into per-app launcher icons and a tinted
 * page background. applyTheme resets all per-theme state, loads back, mask, overlay and add images
 * plus the pathString layout (points, relations, scales, rotations, background color roles), then
 * starts an asynchronous build of the background. bindIcon finds or creates a cache entry for the
 * view's ComponentKey. A worker thread then resolves the app icon and runs it through
 * applyIconBack, which picks back and overlay images by the icon's dominant hue and composes them
 * with composeIcon or composeMaskedIcon, and then through scaleRotateIcon, before posting the
 * result to the main thread. The layered background is rebuilt and posted to drawableLiveData when
 * the color repository or responseLiveData changes, but only after applyTheme has set assets and
 * currentTheme.
 */
package com.midelor.freestyle.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.lib.request.PrefUtils;
import com.midelor.compat.ComponentKey;
import com.midelor.compat.LauncherActivityInfoCompat;
import com.midelor.compat.LauncherAppsCompat;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.CollectionUtils;
import com.midelor.util.ColorSet;
import com.midelor.util.IOUtil;
import com.midelor.util.IconColorRepository;
import com.midelor.util.PathUtils;
import com.midelor.util.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance holds the state of the applied theme. Mask bounds and hue tables are built lazily
 * from the first icon composed after applyTheme, and every later icon shares them until the next
 * applyTheme.
 */
public class PathThemeStyleHelper {
    /**
     * Used for resources, the launcher apps service, icon rendering and the resource folders
     * searched by loadAssetDrawable.
     */
    private final Context context;
    /**
     * Main-thread handler that loadEntryIcon uses to hand composed bitmaps from worker threads
     * back to views.
     */
    private final Handler handler;
    /**
     * A ColorResponse set here reaches colorObserver, which rebuilds the layered background with
     * that response's color map instead of a random ColorSet.
     */
    private final MutableLiveData<ColorResponse> responseLiveData = new MutableLiveData<>();
    /**
     * Receives every composed background from worker threads through postValue; exposed by
     * getDrawableLiveData.
     */
    private final MutableLiveData<Drawable> drawableLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<ColorSet>> colorLiveData = new MutableLiveData<>();

    /**
     * Up to four plain back images (iconback.png, then iconback1 to 3). One is picked at random
     * per icon when no colored back set is loaded.
     */
    public final ArrayList iconBacks = new ArrayList();
    /**
     * Saved by applyTheme; colorObserver and the repository observer do nothing until both assets
     * and currentTheme are set.
     */
    private AssetManager assets;
    /**
     * Compared against "none" in applyIconBack; currentTheme holds the same value and names the
     * folder used for layered backgrounds.
     */
    private String themeName;
    /**
     * Mask from iconmask.png. Wherever it is opaque, the icon is cut away with DST_OUT, so its
     * transparent region is the window the icon shows through.
     */
    public BitmapDrawable iconMask = null;
    /**
     * Colored backs keyed by asset base name, such as iconback_red_type_var_shape; uponDrawables
     * holds the matching iconupon_* overlays.
     */
    protected HashMap backDrawables;
    private HashMap uponDrawables;
    /**
     * Plain overlays. uponIcons and addIcons stay null until applyTheme loads a theme other than
     * the built-in names.
     */
    private ArrayList uponIcons;
    private ArrayList addIcons;
    /**
     * Hue (0, 60, 120, 180, 240, 320) to colored back, filled lazily by pickBackDrawable;
     * backHueKeys is reordered by hue distance on each call. The upon pair below works the same
     * way for overlays.
     */
    protected SparseArray backByHue;
    protected ArrayList backHueKeys;
    private final SparseArray uponByHue = new SparseArray();
    private final ArrayList uponHueKeys = new ArrayList();
    /**
     * Inverted mask image, opaque white where the mask is transparent, built together with
     * iconBounds and tinted per icon in composeIcon.
     */
    private BitmapDrawable decorationDrawable = null;
    /**
     * Content bounds of the inverted mask, grown by one pixel on each side. A width of 0 means it
     * has not been measured yet; applyTheme empties it so the next icon measures the new mask.
     */
    private Rect iconBounds = new Rect();
    /**
     * Offset of the mask window's center from the image center, as a fraction of the mask size,
     * set by composeMaskedIcon. Being static, the values are shared by every instance.
     */
    public static float centerX;
    public static float centerY;
    private String currentTheme;
    /**
     * Reset by applyTheme to 0.1 and 0.82, then overridden by offset_y and bg_scale from the
     * layout.
     */
    private float offsetY = 0.1f;
    private float bgScale;
    /**
     * Point index to a list of related point indices, taken from the layout's relation array.
     */
    private final SparseArray relations = new SparseArray();
    private Drawable background;
    /**
     * Path built from all_path; paths holds one Path per entry of the paths array, and points
     * holds node coordinates from the flat points array.
     */
    private Path allPath;
    private final ArrayList paths = new ArrayList();
    private final ArrayList points = new ArrayList();
    /**
     * Node positions listed under add_item.
     */
    private final ArrayList addItems = new ArrayList();
    /**
     * Per-position scale (boxed Float) and rotation in degrees (boxed Integer), read by
     * scaleRotateIcon.
     */
    private final ArrayList iconScales = new ArrayList();
    private final ArrayList iconRotates = new ArrayList();
    /**
     * Integer lists read from draw_decoration and draw_decoration_id.
     */
    private final ArrayList drawDecorations = new ArrayList();
    private final ArrayList decorationIds = new ArrayList();
    /**
     * Loaded from folder_background_drawable.png; null when the theme lacks it.
     */
    private BitmapDrawable folderBackground;
    /**
     * Emptied by applyTheme and set again only when the layout contains path_color.
     */
    private String pathColor = "0xFFFFFFFF";
    /**
     * Role names from background_color_roles. The role at index i tints layer
     * pathBackground_(i+1).png.
     */
    private final ArrayList<String> colorRoles = new ArrayList<>();

    /**
     * Runs on the main thread for each new ColorResponse and builds the layered background on a
     * worker with the response's color map. Before applyTheme has set assets and currentTheme, the
     * response is ignored.
     */
    private final Observer<ColorResponse> colorObserver = new Observer<ColorResponse>() {
        @Override
        public void onChanged(final ColorResponse colorResponse) {
            if (colorResponse == null) return;
            if (assets == null || currentTheme == null) return;
            // The build decodes several images, so it runs off the main thread and reports back
            // through postValue.
            AsynHttpRequest.execute(() -> {
                Drawable layeredDrawable = buildLayeredBackground(
                        assets,
                        currentTheme,
                        colorResponse.getColorMap()
                );
                if (layeredDrawable != null) {
                    drawableLiveData.postValue(layeredDrawable);
                } else if (background != null) {
                    // Without any layer images the plain background stands in. If that is null
                    // too, nothing is posted and observers keep the previous value.
                    drawableLiveData.postValue(background);
                }
            });
        }
    };

    /**
     * ComponentKey to CacheEntry. bindIcon creates entries empty; loadEntryIcon fills them on a
     * worker; an entry with a non-null icon is served directly.
     */
    private final HashMap entryCache = new HashMap();

    /**
     * Registers both observers with observeForever, which LiveData only allows on the main thread,
     * so the helper must be constructed there.
     */
    public PathThemeStyleHelper(Context context) {
        this.backByHue = new SparseArray();
        this.backHueKeys = new ArrayList();
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        // No lifecycle owner is involved, so colorObserver stays attached for the helper's whole
        // life.
        responseLiveData.observeForever(colorObserver);
        // Fires once on registration if the repository already holds a value, but currentTheme is
        // still null then. Later changes after applyTheme reload the background with a freshly
        // picked random ColorSet.
        IconColorRepository.getInstance().getColorSets().observeForever(new Observer<List<ColorSet>>() {
            @Override
            public void onChanged(List<ColorSet> colorSets) {
                StringBuilder builder = new StringBuilder();
                builder.append("ColorSets changed from Repository: ");
                builder.append(colorSets != null ? colorSets.size() : 0);
                builder.append(" groups");
                // Nếu đang ở trong theme Path, reload layered background
                if (currentTheme != null && assets != null) {
                    loadAsync(assets, currentTheme);
                }
            }
        });
    }

    /**
     * Values arrive through postValue, so observers receive each built background on the main
     * thread.
     */
    public MutableLiveData getDrawableLiveData() {
        return this.drawableLiveData;
    }

    // Stacks the layers, tinting each one with its color.
    private Drawable stackLayers(List<Bitmap> layers, List<Integer> colors) {
        // With no layers there is no size to build from; callers then fall back to the plain
        // background.
        if (layers.isEmpty()) return null;
        // The first layer fixes the output size. Later layers are drawn unscaled at the top-left
        // corner, so a larger layer is clipped and a smaller one covers only part of the canvas.
        Bitmap output = Bitmap.createBitmap(
            layers.get(0).getWidth(),
            layers.get(0).getHeight(),
            Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(output);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        for (int i = 0; i < layers.size(); i++) {
            Bitmap layer = layers.get(i);
            // Colors and layers pair up by index, and a layer without a color is tinted opaque
            // white. SRC_ATOP in a color filter keeps each pixel's alpha and replaces its color
            // with the tint; for example, tint 0xFFFF0000 over a half-transparent grey pixel gives
            // half-transparent red.
            int color = i < colors.size() ? colors.get(i) : Color.WHITE;

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(layer, 0, 0, paint);
        }

        return new BitmapDrawable(context.getResources(), output);
    }

    /**
     * Draws icon stretched into target on a new bitmap the size of icon. Unless skipMask is set,
     * it then stretches mask over that whole bitmap with DST_OUT, so pixels under the mask's
     * opaque areas become transparent. The input icon is recycled after drawing, so callers must
     * not use it again. When icon or mask is null, or mask is recycled, icon is returned unchanged
     * and not recycled. Example: a 192x192 icon with target (48,48,144,144) is shrunk into the
     * middle, then cut by the mask scaled to 192x192.
     */
    protected static Bitmap maskBitmap(Bitmap icon, Bitmap mask, Rect target, boolean skipMask) {
        if (icon != null && mask != null && !mask.isRecycled()) {
            int w = icon.getWidth();
            int h = icon.getHeight();
            Bitmap clone = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(clone);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Paint paint = new Paint();
            int mw = mask.getWidth();
            int mh = mask.getHeight();
            canvas.drawBitmap(icon, new android.graphics.Rect(0, 0, w, h), target, paint);
            if (!skipMask) {
                android.graphics.Rect src = new android.graphics.Rect(0, 0, mw, mh);
                clone.setHasAlpha(true);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                canvas.drawBitmap(mask, src, new android.graphics.Rect(0, 0, w, h), paint);
            }

            if (!icon.isRecycled()) icon.recycle();

            return clone;
        } else {
            return icon;
        }
    }

    /**
     * Applies the icon_scale and icon_rotate entries for this node position. A negative position,
     * or one covered by neither list, returns origin itself; a missing entry defaults to scale 1
     * or angle 0. The output keeps origin's size: the scaled copy is centered using integer
     * division and rotated about the center, so scales above 1 and rotations clip the corners.
     * Example: a 100x100 icon with scale 0.8 and angle 30 gives an 80x80 copy moved by (10,10) and
     * turned 30 degrees around (50,50).
     */
    private Bitmap scaleRotateIcon(int position, Bitmap origin) {
        if (position >= 0 && (iconRotates.size() > position || iconScales.size() > position)) {
            float scale = 1.0f;
            int angle = 0;
            if (iconScales.size() > position) {
                // The lists hold boxed Float and Integer values exactly as applyTheme stored them.
                // A scale that makes either target dimension 0 makes createScaledBitmap throw.
                scale = (Float) iconScales.get(position);
            }
            if (iconRotates.size() > position) {
                angle = (Integer) iconRotates.get(position);
            }

            StringBuilder builder = new StringBuilder();
            builder.append("updateScaleRotateBitmap: ");
            builder.append(scale);
            builder.append(" ");
            builder.append(angle);
            int originW = origin.getWidth();
            int originH = origin.getHeight();
            int targetW = (int) ((float) origin.getWidth() * scale);
            int targetH = (int) ((float) origin.getHeight() * scale);
            Bitmap output = Bitmap.createBitmap(originW, originH, Bitmap.Config.ARGB_8888);
            output.setDensity(origin.getDensity());
            Bitmap scaledSource = Bitmap.createScaledBitmap(origin, targetW, targetH, true);
            scaledSource.setDensity(origin.getDensity());
            Canvas canvas = new Canvas(output);
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.setTranslate((float) ((originW - targetW) / 2), (float) ((originH - targetH) / 2));
            matrix.postRotate((float) angle, (float) (originW / 2), (float) (originH / 2));
            Paint paint = new Paint();
            paint.setDither(true);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(scaledSource, matrix, paint);
            return output;
        } else {
            return origin;
        }
    }

    /**
     * Chooses a back, overlay and mask for one icon and composes them. Theme "none" returns source
     * untouched, and a null source returns null. With no back images at all, a masked theme cuts
     * the icon through composeIcon with the overlay, while an unmasked one only normalizes it.
     * With a back, composeMaskedIcon places the icon over it. Any failure to copy or compose
     * returns the original source.
     */
    private Bitmap applyIconBack(Context context, Bitmap source) {
        if (!TextUtils.equals(themeName, "none")) {
            if (source == null) return null;
            else {
            Bitmap background = null;
            BitmapDrawable backDrawable = null;
            if (this.iconBacks.size() > 0) {
                // The pick is random on each call, so the same app can get a different plain back
                // each time its icon is composed.
                backDrawable = (BitmapDrawable) this.iconBacks.get(new Random().nextInt(this.iconBacks.size()));
            }

            HashMap backMap = this.backDrawables;
            BitmapDrawable uponDrawable = null;
            if (this.uponIcons != null && this.uponIcons.size() > 0) {
                uponDrawable = (BitmapDrawable) this.uponIcons.get(new Random().nextInt(this.uponIcons.size()));
            }

            BitmapDrawable maskDrawable = this.iconMask;
            Bitmap mask = maskDrawable == null ? null : maskDrawable.getBitmap();
            HashMap uponMap = this.uponDrawables;
            // The colored maps are only filled when their black variant loaded. pickBackDrawable
            // and pickUponDrawable therefore always reach at least that entry and return non-null
            // on these paths.
            if (backDrawable == null && (backMap == null || backMap.size() <= 0)) {
                if (maskDrawable != null) {
                    if (uponMap != null && uponMap.size() > 0) {
                        BitmapDrawable dr = (BitmapDrawable) this.pickUponDrawable(source);
                        background = dr.getBitmap();
                    } else if (uponDrawable != null) {
                        background = uponDrawable.getBitmap();
                    }

                    Bitmap target;
                    // composeIcon gets a mutable ARGB_8888 copy so the source bitmap is never
                    // altered; a copy that throws returns the source as is.
                    try {
                        target = source.copy(Bitmap.Config.ARGB_8888, true);
                    } catch (Exception e) {
                        return source;
                    }

                    Bitmap output = this.composeIcon(target, mask, background);
                    if (output != null) {
                        source = output;
                    }
                } else {
                    // With neither back nor mask, the icon is only normalized by the shared
                    // utility at scale 1.
                    source = Utilities.drawableToIconBitmap(new BitmapDrawable(context.getResources(), source), 1.0F, context);
                }
            } else {
                Bitmap border = null;
                if (backMap != null && backMap.size() > 0) {
                    BitmapDrawable dr = (BitmapDrawable) this.pickBackDrawable(source);
                    border = dr.getBitmap();
                } else {
                    border = backDrawable.getBitmap();
                }

                Bitmap upBack = null;
                if (uponMap != null && uponMap.size() > 0) {
                    BitmapDrawable dr = (BitmapDrawable) this.pickUponDrawable(source);
                    upBack = dr.getBitmap();
                } else if (uponDrawable != null) {
                    upBack = uponDrawable.getBitmap();
                }

                // composeMaskedIcon recycles the icon bitmap it receives, so it gets this copy and
                // source stays usable for the fallback below.
                Bitmap target;
                try {
                    target = source.copy(Bitmap.Config.ARGB_8888, true);
                } catch (Exception e) {
                    return source;
                }

                Bitmap output = null;

                // Exceptions are swallowed; output then stays null and the unmodified source is
                // returned. The 0.8 only governs placement when there is no mask. Once the mask
                // window is measured, composeMaskedIcon derives its own scale from it.
                try {
                    output = this.composeMaskedIcon(border, target, upBack, mask, 0.8F, false);
                } catch (Exception ignored) {
                }

                if (output != null) {
                    source = output;
                }
            }

            return source;
        }
        } else {
            return source;
        }
    }

    /**
     * Runs loadLayeredBackground on the worker so image decoding stays off the caller's thread;
     * results arrive through drawableLiveData.
     */
    private void loadAsync(final AssetManager assets, final String theme) {
        AsynHttpRequest.execute(() -> {
            loadLayeredBackground(assets, theme);
        });
    }

    /**
     * Resolves an image by path. A path under "love/" is first looked up, with that prefix
     * removed, in the compose_widget config resource folder and then in the general resource
     * folder, so files found there take precedence over bundled assets. Otherwise, or if both
     * lookups fail, the path is opened from the app assets. Any failure returns null. A file that
     * exists but does not decode yields a BitmapDrawable whose getBitmap() is null rather than a
     * null drawable.
     */
    private BitmapDrawable loadAssetDrawable(AssetManager assets, String path) {
        StringBuilder builder = new StringBuilder();
        builder.append("getAssetsDrawable: ");
        builder.append(path);
        BitmapDrawable drawable;
        if (path.startsWith("love/")) {
            String fileName = path.replaceFirst("love/", "");
            File lovePath = PrefUtils.Companion.getConfigResFile(context, "compose_widget", fileName);
            if (lovePath.exists()) {
                try {
                    drawable = new BitmapDrawable(BitmapFactory.decodeStream(new FileInputStream(lovePath)));
                    return drawable;
                } catch (Exception ignore) {
                }
            }

            lovePath = PrefUtils.Companion.getResFile(context, fileName);
            if (lovePath.exists()) {
                try {
                    drawable = new BitmapDrawable(BitmapFactory.decodeStream(new FileInputStream(lovePath)));
                    return drawable;
                } catch (Exception ignore) {
                }
            }
        }

        try {
            drawable = new BitmapDrawable(BitmapFactory.decodeStream(assets.open(path)));
            return drawable;
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Picks a colored back from the icon's dominant color, or from
     * ColorExtractor.findFallbackColor when none is found. The color is forced opaque and
     * converted to HSV. Dark colors (value at most 0.25) take the black back, pale bright ones
     * (saturation below 0.2, value above 0.75) take the white back, and all others take the hue
     * entry nearest on the color wheel.
     */
    private Drawable pickBackDrawable(Bitmap bm) {
        int romColor = ColorExtractor.findDominantColor(bm);
        if (romColor == ColorExtractor.INVALID_COLOR) {
            romColor = ColorExtractor.findFallbackColor(bm);
        }

        int seedColor = 0xFF000000 | romColor;
        float[] hsv = new float[3];
        Color.colorToHSV(seedColor, hsv);
        float v = hsv[2];
        Drawable chosen = null;

        // Example: RGB (30,30,30) has value about 0.12 and goes black; (240,240,230) has
        // saturation about 0.04 and value 0.94 and goes white.
        if (v <= 0.25f) {
            final Drawable blackBack = (Drawable) this.backDrawables.get("iconback_black_type_var_shape");
            chosen = blackBack;
        } else if (hsv[1] < 0.2f && v > 0.75f) {
            final Drawable whiteBack = (Drawable) this.backDrawables.get("iconback_white_type_var_shape");
            chosen = whiteBack;
        } else {
            final int hue = (int) hsv[0];
            // The hue table is filled once per theme, since applyTheme clears it. A missing color
            // variant is stored as null, so the search below skips it and moves to the
            // next-nearest hue.
            if (this.backByHue.size() == 0) {
                Drawable up = (Drawable) this.backDrawables.get("iconback_red_type_var_shape");
                this.backByHue.put(0, up);
                up = (Drawable) this.backDrawables.get("iconback_yellow_type_var_shape");
                this.backByHue.put(60, up);
                up = (Drawable) this.backDrawables.get("iconback_green_type_var_shape");
                this.backByHue.put(120, up);
                up = (Drawable) this.backDrawables.get("iconback_cyan_type_var_shape");
                this.backByHue.put(180, up);
                up = (Drawable) this.backDrawables.get("iconback_blue_type_var_shape");
                this.backByHue.put(240, up);
                up = (Drawable) this.backDrawables.get("iconback_purple_type_var_shape");
                this.backByHue.put(320, up);
                this.backHueKeys.add(0);
                this.backHueKeys.add(60);
                this.backHueKeys.add(120);
                this.backHueKeys.add(180);
                this.backHueKeys.add(240);
                this.backHueKeys.add(320);
            }

            // Keys are ordered by circular hue distance, wrapping at 360. Example: hue 350 is 10
            // from 0 and 30 from 320, so red wins; hue 200 is 20 from 180 and 40 from 240, so cyan
            // wins. The sort is stable and reorders the shared list, so on a tie, such as hue 30
            // between 0 and 60, the winner depends on the order earlier calls left behind.
            Collections.sort(this.backHueKeys, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    int offsetA = Math.abs(a - hue);
                    offsetA = offsetA > 180 ? 360 - offsetA : offsetA;
                    int offsetB = Math.abs(b - hue);
                    offsetB = offsetB > 180 ? 360 - offsetB : offsetB;
                    return offsetA - offsetB;
                }
            });

            for (int index = 0; index < this.backHueKeys.size(); ++index) {
                Integer k = (Integer) this.backHueKeys.get(index);
                chosen = (Drawable) this.backByHue.get(k);
                if (chosen != null) {
                    break;
                }
            }
        }

        // If the chosen entry is absent, white, then black, then a random plain back are tried in
        // turn.
        if (chosen == null) {
            chosen = (Drawable) this.backDrawables.get("iconback_white_type_var_shape");
        }

        if (chosen == null) {
            chosen = (Drawable) this.backDrawables.get("iconback_black_type_var_shape");
        }

        if (chosen == null && !this.iconBacks.isEmpty()) {
            chosen = (Drawable) this.iconBacks.get(new Random().nextInt(this.iconBacks.size()));
        }

        return chosen;
    }

    /**
     * Same selection as pickBackDrawable, applied to the iconupon_* overlay variants with their
     * own hue table, and a random plain overlay as the last fallback.
     */
    private Drawable pickUponDrawable(Bitmap bm) {
        int romColor = ColorExtractor.findDominantColor(bm);
        if (romColor == ColorExtractor.INVALID_COLOR) {
            romColor = ColorExtractor.findFallbackColor(bm);
        }

        int seedColor = 0xFF000000 | romColor;
        float[] hsv = new float[3];
        Color.colorToHSV(seedColor, hsv);
        float v = hsv[2];
        Drawable chosen = null;

        if (v <= 0.25f) {
            final Drawable blackBack = (Drawable) this.uponDrawables.get("iconupon_black_type_var_shape");
            chosen = blackBack;
        } else if (hsv[1] < 0.2f && v > 0.75f) {
            final Drawable whiteBack = (Drawable) this.uponDrawables.get("iconupon_white_type_var_shape");
            chosen = whiteBack;
        } else {
            final int hue = (int) hsv[0];
            if (this.uponByHue.size() == 0) {
                Drawable up = (Drawable) this.uponDrawables.get("iconupon_red_type_var_shape");
                this.uponByHue.put(0, up);
                up = (Drawable) this.uponDrawables.get("iconupon_yellow_type_var_shape");
                this.uponByHue.put(60, up);
                up = (Drawable) this.uponDrawables.get("iconupon_green_type_var_shape");
                this.uponByHue.put(120, up);
                up = (Drawable) this.uponDrawables.get("iconupon_cyan_type_var_shape");
                this.uponByHue.put(180, up);
                up = (Drawable) this.uponDrawables.get("iconupon_blue_type_var_shape");
                this.uponByHue.put(240, up);
                up = (Drawable) this.uponDrawables.get("iconupon_purple_type_var_shape");
                this.uponByHue.put(320, up);
                this.uponHueKeys.add(0);
                this.uponHueKeys.add(60);
                this.uponHueKeys.add(120);
                this.uponHueKeys.add(180);
                this.uponHueKeys.add(240);
                this.uponHueKeys.add(320);
            }

            Collections.sort(this.uponHueKeys, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    int offsetA = Math.abs(a - hue);
                    offsetA = offsetA > 180 ? 360 - offsetA : offsetA;
                    int offsetB = Math.abs(b - hue);
                    offsetB = offsetB > 180 ? 360 - offsetB : offsetB;
                    return offsetA - offsetB;
                }
            });

            for (int index = 0; index < this.uponHueKeys.size(); ++index) {
                Integer k = (Integer) this.uponHueKeys.get(index);
                chosen = (Drawable) this.uponByHue.get(k);
                if (chosen != null) {
                    break;
                }
            }
        }

        if (chosen == null) {
            chosen = (Drawable) this.uponDrawables.get("iconupon_white_type_var_shape");
        }

        if (chosen == null) {
            chosen = (Drawable) this.uponDrawables.get("iconupon_black_type_var_shape");
        }

        if (chosen == null && this.uponIcons.size() > 0) {
            chosen = (Drawable) this.uponIcons.get(new Random().nextInt(this.uponIcons.size()));
        }

        return chosen;
    }

    /**
     * Measures an icon's shape from a few pixel scans and returns four values. [0] is 1 when the
     * opaque runs through the middle row and middle column match within 1% and each exceed 45% of
     * the size, else -1. [1] is a scale factor. [2] is 1 when the outline looks round, else -1.
     * [3] is a uniform corner color, or -1. A null or recycled bitmap returns all zeros.
     */
    public static float[] analyzeIconTraits(Bitmap bmp) {
        float[] returnVal = new float[4];
        if (bmp != null && !bmp.isRecycled()) {
            int featureH = bmp.getHeight();
            int featureW = bmp.getWidth();
            int hCount = 0;
            int vCount = 0;
            double lHAt = 0.0D;
            double lVAt = 0.0D;
            int cornerColor = -1;
            boolean hDone = false;
            boolean vDone = false;

            // One pass walks col up to the smaller side, sampling the middle row, the middle
            // column and the main diagonal. Here opaque means alpha of at least 200.
            for (int col = 0; col < featureW && col < featureH; ++col) {
                int p = bmp.getPixel(col, featureH / 2);
                if (p != 0 && Color.alpha(p) >= 200) {
                    ++hCount;
                }

                p = bmp.getPixel(featureW / 2, col);
                if (p != 0 && Color.alpha(p) >= 200) {
                    ++vCount;
                }

                // lVAt counts transparent pixels from the top of the middle column until the first
                // opaque one, within the upper half.
                if (col < featureW / 2) {
                    if (!vDone && Color.alpha(p) == 0) {
                        ++lVAt;
                    } else {
                        vDone = true;
                    }
                }

                p = bmp.getPixel(col, col);
                if (p != 0) {
                    Color.alpha(p);
                }

                // lHAt is the diagonal distance (col divided by cos 45 degrees, about col times
                // 1.414) of the last transparent diagonal pixel before the first opaque one. It
                // stays 0 when the corner pixel is already opaque.
                if (col < featureW / 2) {
                    if (!hDone && Color.alpha(p) == 0) {
                        lHAt = (double) col / Math.cos(0.7853981633974483D);
                    } else {
                        // At the first opaque diagonal pixel, four samples are taken 4 px further
                        // in, one near each corner. If their red, green and blue values each
                        // spread by at most 5, the top-left sample becomes the corner color. A
                        // sample outside the bitmap throws and is caught, which leaves the color
                        // at -1.
                        if (!hDone) {
                            try {
                                int crossGap = col + 4 < featureW ? 4 : 0;
                                int tl = bmp.getPixel(col + crossGap, col + crossGap);
                                int tr = bmp.getPixel(featureW - col - crossGap, col + crossGap);
                                int bl = bmp.getPixel(col + crossGap, featureH - col - crossGap);
                                int br = bmp.getPixel(featureW - col - crossGap, featureH - col - crossGap);
                                int rDiff = Math.max(Math.max(Color.red(tl), Color.red(bl)), Math.max(Color.red(tr), Color.red(br))) - Math.min(Math.min(Color.red(tl), Color.red(bl)), Math.min(Color.red(tr), Color.red(br)));
                                int bDiff = Math.max(Math.max(Color.blue(tl), Color.blue(bl)), Math.max(Color.blue(tr), Color.blue(br))) - Math.min(Math.min(Color.blue(tl), Color.blue(bl)), Math.min(Color.blue(tr), Color.blue(br)));
                                int gDiff = Math.max(Math.max(Color.green(tl), Color.green(bl)), Math.max(Color.green(tr), Color.green(br))) - Math.min(Math.min(Color.green(tl), Color.green(bl)), Math.min(Color.green(tr), Color.green(br)));
                                if (Math.abs(rDiff) <= 5 && Math.abs(bDiff) <= 5 && Math.abs(gDiff) <= 5) {
                                    cornerColor = tl;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        hDone = true;
                    }
                }
            }

            // Roundness test: the radius along the middle column (half the width minus lVAt) is
            // compared with the radius along the diagonal (half the diagonal minus lHAt). Example,
            // 100x100 filled circle: lVAt is 0 and the last transparent diagonal index is 14, so
            // lHAt is about 19.8 and 70.7 - 19.8 truncates to 50, matching 50. A full square has
            // lHAt 0, giving 70 against 50, so [2] is -1.
            double diagonal = (double) featureW / Math.cos(0.7853981633974483D);
            if (Math.abs((int) ((double) (featureW / 2) - lVAt) - (int) (diagonal / 2.0D - lHAt)) < 4) {
                returnVal[2] = 1.0F;
            } else {
                returnVal[2] = -1.0F;
            }

            float widthP = 1.0F * (float) hCount / (float) featureW;
            float heightP = 1.0F * (float) vCount / (float) featureH;
            if (Math.abs(widthP - heightP) < 0.01F && Math.min(widthP, heightP) > 0.45F) {
                returnVal[0] = 1.0F;
            } else {
                returnVal[0] = -1.0F;
            }

            // [1] is 1.05 divided by the smaller opaque run as a fraction of the height, then
            // raised by 1.3 for round shapes. Example: runs of 60 and 80 on a 100 px icon give
            // 1.05 / 0.6 = 1.75; a round icon whose runs span the full height gives 1.05 × 1.3 =
            // 1.365. With no opaque pixel on either line the division yields Infinity.
            returnVal[1] = 1.05F / (1.0F * (float) Math.min(vCount, hCount) / (float) featureH);
            if (returnVal[2] == 1.0F) {
                returnVal[1] *= 1.3F;
            }

            // The corner color is stored as a float; the default -1, read back as an int color, is
            // opaque white.
            returnVal[3] = (float) cornerColor;
        }

        return returnVal;
    }

    /**
     * Only reached with views that bindIcon has already checked to be ImageView instances.
     */
    private static void setEntryBitmap(View view, PathThemeStyleHelper.CacheEntry entry) {
        ImageView iv = (ImageView) view;
        iv.setImageBitmap(entry.icon);
    }

    /**
     * Runs on a worker thread. It resolves the app's launcher activity for the component and user,
     * and renders its icon at density 480. The raw bitmap goes into source, and the themed, scaled
     * and rotated result into icon. When the activity cannot be resolved, the entry keeps a null
     * icon, so the next bindIcon for that key tries again.
     */
    private void loadEntryIcon(ComponentKey key, CacheEntry e, int position, final View view) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setComponent(key.componentName);
        LauncherActivityInfoCompat info = LauncherAppsCompat.getInstance(context).resolveActivity(intent, key.user);
        if (info != null) {
            Bitmap b = Utilities.drawableToIconBitmap(info.getIcon(context, 480), 1.0F, context);
            e.source = b;
            e.icon = scaleRotateIcon(position, applyIconBack(context, b));
            // The view may have been rebound to another app meanwhile; the tag check then drops
            // the result for that view, while the cache entry keeps it for the next bind.
            handler.post(() -> {
                if (key.equals(view.getTag())) {
                    setEntryBitmap(view, e);
                }
            });
        }
    }

    /**
     * Layered mode needs both a first layer image and at least one color role; otherwise the plain
     * pathBackground.png drawable is posted, if it loaded. When both exist, each role takes its
     * color from a random repository ColorSet, with opaque white passed as the default. If no set
     * is available, or composition yields nothing, every role is rendered white.
     */
    private void loadLayeredBackground(AssetManager assets, String currentTheme) {
        try {
            BitmapDrawable checkDrawable = loadAssetDrawable(assets, "love/" + currentTheme + "/pathBackground_1.png");
            if (checkDrawable == null || colorRoles.isEmpty()) {
                if (background != null) {
                    drawableLiveData.postValue(background);
                }
                return;
            }

            ColorSet randomSet = IconColorRepository.getInstance().pickRandomColorSet();
            if (randomSet != null) {
                Map colorMap = new HashMap();
                for (String role : colorRoles) {
                    int color = randomSet.getColor(role, 0xFFFFFFFF);
                    colorMap.put(role, color);
                    StringBuilder builder = new StringBuilder();
                    builder.append("Color for role ");
                    builder.append(role);
                    builder.append(": ");
                    builder.append(Integer.toHexString(color));
                }

                Drawable result = buildLayeredBackground(assets, currentTheme, colorMap);
                if (result != null) {
                    drawableLiveData.postValue(result);
                    return;
                }
            }

            Map defaultMap = new HashMap();
            for (String role : colorRoles) {
                defaultMap.put(role, 0xFFFFFFFF);
            }

            Drawable result = buildLayeredBackground(assets, currentTheme, defaultMap);
            if (result != null) {
                drawableLiveData.postValue(result);
            }
        } catch (Exception e) {
            // Any exception, including one from the repository, ends with the plain background
            // being posted when it exists.
            Log.e("PathThemeStyleHelper", "Failed to load layered background", e);
            if (background != null) {
                drawableLiveData.postValue(background);
            }
        }
    }

    /**
     * Loads pathBackground_1.png, _2 and so on up to the first missing index, pairing layer i with
     * the color mapped to colorRoles[i-1]. Example: roles [base, accent], colorMap {base:
     * 0xFF3366CC} and three layer files tint layer 1 with 0xFF3366CC. Layers 2 and 3 stay opaque
     * white, because accent is absent from the map and layer 3 has no role.
     */
    private Drawable buildLayeredBackground(AssetManager assets, String currentTheme, Map colorMap) {
        try {
            List parts = new ArrayList();
            List colors = new ArrayList();
            int index = 1;

            while (true) {
                BitmapDrawable drawable = loadAssetDrawable(assets, "love/" + currentTheme + "/pathBackground_" + index + ".png");
                if (drawable == null) break;

                Bitmap part = drawable.getBitmap();
                // A file that exists but does not decode has a null bitmap. It is skipped without
                // ending the loop; its role goes unused, and later layers keep their own roles.
                if (part != null) {
                    parts.add(part);
                    int color = 0xFFFFFFFF;
                    if (index - 1 < colorRoles.size()) {
                        String role = (String) colorRoles.get(index - 1);
                        if (colorMap.containsKey(role)) {
                            color = (Integer) colorMap.get(role);
                        }
                    }
                    colors.add(color);
                }
                ++index;
            }

            // With no layers, the plain background is returned, which may be null.
            if (parts.isEmpty()) {
                return background;
            }

            return stackLayers(parts, colors);
        } catch (Exception e) {
            Log.e("PathThemeStyleHelper", "Failed to load layered background", e);
            return background;
        }
    }
    
    /**
     * Resets every per-theme list and cache, including the static centers, the mask bounds and the
     * hue tables, so the first icon composed afterward recomputes them from the new mask. It then
     * loads the theme's images and layout and starts the background build.
     */
    public void applyTheme(Context context, String themeName) {
        this.themeName = themeName;
        this.currentTheme = themeName;
        this.assets = context.getAssets();
        uponByHue.clear();
        uponHueKeys.clear();
        backByHue.clear();
        backHueKeys.clear();
        iconBounds.setEmpty();
        relations.clear();
        decorationDrawable = null;
        centerX = 0.0F;
        centerY = 0.0F;
        offsetY = 0.1F;
        bgScale = 0.82F;
        // The field's initial value is replaced, so pathColor stays empty unless the layout
        // supplies path_color.
        this.pathColor = "";
        this.background = null;
        this.paths.clear();
        this.points.clear();
        this.addItems.clear();
        this.drawDecorations.clear();
        this.decorationIds.clear();
        this.relations.clear();
        this.allPath = null;
        this.iconScales.clear();
        this.iconRotates.clear();
        this.iconBacks.clear();
        this.iconMask = null;
        if (this.backDrawables != null) this.backDrawables.clear();
        if (this.uponDrawables != null) this.uponDrawables.clear();
        if (this.uponIcons != null) this.uponIcons.clear();
        if (this.addIcons != null) this.addIcons.clear();
        // The names none, circle, circle_two and circle_three load nothing, so their icons pass
        // through applyIconBack with no backs or mask; "none" additionally leaves icons unchanged.
        if (!TextUtils.equals(themeName, "none") && !TextUtils.equals(themeName, "circle") && !TextUtils.equals(themeName, "circle_two") && !TextUtils.equals(themeName, "circle_three")) {
            AssetManager assets = context.getAssets();
            BitmapDrawable addDrawable = null;
            BitmapDrawable backdrawable = null;
            BitmapDrawable backdrawable1 = null;
            BitmapDrawable backdrawable2 = null;
            BitmapDrawable backdrawable3 = null;
            BitmapDrawable iconupondraw = null;
            BitmapDrawable iconupondraw1 = null;
            BitmapDrawable iconupondraw2 = null;
            BitmapDrawable iconupondraw3 = null;
            BitmapDrawable back_black_drawable = null;
            BitmapDrawable back_white_drawable = null;
            BitmapDrawable back_red_drawable = null;
            BitmapDrawable back_yellow_drawable = null;
            BitmapDrawable back_green_drawable = null;
            BitmapDrawable back_cyan_drawable = null;
            BitmapDrawable back_blue_drawable = null;
            BitmapDrawable back_purple_drawable = null;
            Object iconupon_black_drawable = null;
            BitmapDrawable upon_white_drawable = null;
            BitmapDrawable upon_red_drawable = null;
            BitmapDrawable upon_yellow_drawable = null;
            BitmapDrawable upon_green_drawable = null;
            BitmapDrawable upon_cyan_drawable = null;
            BitmapDrawable upon_blue_drawable = null;
            BitmapDrawable upon_purple_drawable = null;


            // Try to load assets
            try {
                // Each load returns null for a missing file. This try only catches unexpected
                // failures, after which the rest of this block's images are not loaded.
                folderBackground = this.loadAssetDrawable(assets,
                        "love/" + themeName + "/folder_background_drawable.png");
                // Plain backs are collected in order, and a missing file is skipped rather than
                // ending the list.
                backdrawable = this.loadAssetDrawable(assets, "love/" + themeName + "/iconback.png");
                this.iconBacks.clear();
                if (backdrawable != null) {
                    this.iconBacks.add(backdrawable);
                }

                backdrawable1 = this.loadAssetDrawable(assets, "love/" + themeName + "/iconback1.png");
                if (backdrawable1 != null) {
                    this.iconBacks.add(backdrawable1);
                }

                backdrawable2 = this.loadAssetDrawable(assets, "love/" + themeName + "/iconback2.png");
                if (backdrawable2 != null) {
                    this.iconBacks.add(backdrawable2);
                }

                backdrawable3 = this.loadAssetDrawable(assets, "love/" + themeName + "/iconback3.png");
                if (backdrawable3 != null) {
                    this.iconBacks.add(backdrawable3);
                }

                this.iconMask = this.loadAssetDrawable(assets, "love/" + themeName + "/iconmask.png");
                // The black variant gates the whole colored set: without
                // iconback_black_type_var_shape.png no other colored back is loaded, and
                // applyIconBack falls back to the plain backs.
                back_black_drawable = this.loadAssetDrawable(assets, "love/" + themeName + "/iconback_black_type_var_shape.png");
                if (this.backDrawables == null) {
                    this.backDrawables = new HashMap();
                }

                this.backDrawables.clear();
                if (back_black_drawable != null) {
                    this.backDrawables.put("iconback_black_type_var_shape", back_black_drawable);
                    back_white_drawable = this.loadAssetDrawable(assets,
                            "love/" + themeName + "/iconback_white_type_var_shape.png");
                    if (back_white_drawable != null) {
                        this.backDrawables.put("iconback_white_type_var_shape", back_white_drawable);
                    }

                    back_red_drawable = this.loadAssetDrawable(assets,
                            "love/" + themeName + "/iconback_red_type_var_shape.png");
                    if (back_red_drawable != null) {
                        this.backDrawables.put("iconback_red_type_var_shape", back_red_drawable);
                    }

                    back_yellow_drawable = this.loadAssetDrawable(assets,
                            "love/" + themeName + "/iconback_yellow_type_var_shape.png");
                    if (back_yellow_drawable != null) {
                        this.backDrawables.put("iconback_yellow_type_var_shape", back_yellow_drawable);
                    }

                    back_green_drawable = this.loadAssetDrawable(assets,
                            "love/" + themeName + "/iconback_green_type_var_shape.png");
                    if (back_green_drawable != null) {
                        this.backDrawables.put("iconback_green_type_var_shape", back_green_drawable);
                    }

                    back_cyan_drawable = this.loadAssetDrawable(assets,
                            "love/" + themeName + "/iconback_cyan_type_var_shape.png");
                    if (back_cyan_drawable != null) {
                        this.backDrawables.put("iconback_cyan_type_var_shape", back_cyan_drawable);
                    }

                    back_blue_drawable = this.loadAssetDrawable(assets,
                            "love/" + themeName + "/iconback_blue_type_var_shape.png");
                    if (back_blue_drawable != null) {
                        this.backDrawables.put("iconback_blue_type_var_shape", back_blue_drawable);
                    }

                    back_purple_drawable = this.loadAssetDrawable(assets,
                            "love/" + themeName + "/iconback_purple_type_var_shape.png");
                    if (back_purple_drawable != null) {
                        this.backDrawables.put("iconback_purple_type_var_shape", back_purple_drawable);
                    }
                }

                // The same gating applies to overlays: only a present
                // iconupon_black_type_var_shape.png enables the colored overlay set.
                iconupon_black_drawable = this.loadAssetDrawable(assets, "love/" + themeName + "/iconupon_black_type_var_shape.png");
                if (this.uponDrawables == null) {
                    this.uponDrawables = new HashMap();
                }

                this.uponDrawables.clear();
                if (iconupon_black_drawable != null) {
                    this.uponDrawables.put("iconupon_black_type_var_shape", (Drawable) iconupon_black_drawable);
                    upon_white_drawable = this.loadAssetDrawable(assets,
                            "love/" + themeName + "/iconupon_white_type_var_shape.png");
                    if (upon_white_drawable != null) {
                        this.uponDrawables.put("iconupon_white_type_var_shape", upon_white_drawable);
                    }

                    upon_red_drawable = this.loadAssetDrawable(assets,
                            "love/" + themeName + "/iconupon_red_type_var_shape.png");
                    if (upon_red_drawable != null) {
                        this.uponDrawables.put("iconupon_red_type_var_shape", upon_red_drawable);
                    }

                    upon_yellow_drawable = this.loadAssetDrawable(assets,
                            "love/" + themeName + "/iconupon_yellow_type_var_shape.png");
                    if (upon_yellow_drawable != null) {
                        this.uponDrawables.put("iconupon_yellow_type_var_shape", upon_yellow_drawable);
                    }

                    upon_green_drawable = this.loadAssetDrawable(assets,
                            "love/" + themeName + "/iconupon_green_type_var_shape.png");
                    if (upon_green_drawable != null) {
                        this.uponDrawables.put("iconupon_green_type_var_shape", upon_green_drawable);
                    }

                    upon_cyan_drawable = this.loadAssetDrawable(assets,
                            "love/" + themeName + "/iconupon_cyan_type_var_shape.png");
                    if (upon_cyan_drawable != null) {
                        this.uponDrawables.put("iconupon_cyan_type_var_shape", upon_cyan_drawable);
                    }

                    upon_blue_drawable = this.loadAssetDrawable(assets,
                            "love/" + themeName + "/iconupon_blue_type_var_shape.png");
                    if (upon_blue_drawable != null) {
                        this.uponDrawables.put("iconupon_blue_type_var_shape", upon_blue_drawable);
                    }

                    upon_purple_drawable = this.loadAssetDrawable(assets,
                            "love/" + themeName + "/iconupon_purple_type_var_shape.png");
                    if (upon_purple_drawable != null) {
                        this.uponDrawables.put("iconupon_purple_type_var_shape", upon_purple_drawable);
                    }
                }

                if (this.uponIcons == null) {
                    this.uponIcons = new ArrayList();
                }

                this.uponIcons.clear();
                // Plain overlays, which applyIconBack uses only when no colored overlay set
                // exists.
                iconupondraw = this.loadAssetDrawable(assets, "love/" + themeName + "/iconupon.png");
                if (iconupondraw != null) {
                    this.uponIcons.add(iconupondraw);
                }

                iconupondraw1 = this.loadAssetDrawable(assets, "love/" + themeName + "/iconupon1.png");
                if (iconupondraw1 != null) {
                    this.uponIcons.add(iconupondraw1);
                }

                iconupondraw2 = this.loadAssetDrawable(assets, "love/" + themeName + "/iconupon2.png");
                if (iconupondraw2 != null) {
                    this.uponIcons.add(iconupondraw2);
                }

                iconupondraw3 = this.loadAssetDrawable(assets, "love/" + themeName + "/iconupon3.png");
                if (iconupondraw3 != null) {
                    this.uponIcons.add(iconupondraw3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (this.addIcons == null) {
                    this.addIcons = new ArrayList();
                }

                this.addIcons.clear();
                // Images for add slots, which pickAddIcon hands out at random.
                addDrawable = this.loadAssetDrawable(assets, "love/" + themeName + "/icon_add.png");
                if (addDrawable != null) {
                    this.addIcons.add(addDrawable);
                }

                addDrawable = this.loadAssetDrawable(assets, "love/" + themeName + "/icon_add1.png");
                if (addDrawable != null) {
                    this.addIcons.add(addDrawable);
                }

                addDrawable = this.loadAssetDrawable(assets, "love/" + themeName + "/icon_add2.png");
                if (addDrawable != null) {
                    this.addIcons.add(addDrawable);
                }

                addDrawable = this.loadAssetDrawable(assets, "love/" + themeName + "/icon_add3.png");
                if (addDrawable != null) {
                    this.addIcons.add(addDrawable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            BufferedReader bufferedReader = null;
            InputStream is = null;

            String path = null;
            try {
                // The layout file pathString is read from the theme's compose_widget config folder
                // if that exists, otherwise from the general resource folder. Only when the file
                // is absent there is it read from the bundled assets.
                File folder = PrefUtils.Companion.getConfigResFile(context, "compose_widget", themeName);
                if (!folder.exists()) {
                    folder = PrefUtils.Companion.getResFile(context, themeName);
                }
                File file = new File(folder, "pathString");
                if (file.exists()) is = new FileInputStream(file);
                else is = assets.open("love/" + themeName  + "/pathString");
                bufferedReader = new BufferedReader(new InputStreamReader(is));
                StringBuffer file_str = new StringBuffer();

                while ((path = bufferedReader.readLine()) != null) {
                    file_str.append(path);
                }

                // Every key is optional: all_path and paths (strings for PathUtils.createPath),
                // points, bg_scale, offset_y, path_color, relation, add_item, icon_scale,
                // icon_rotate, draw_decoration, draw_decoration_id and background_color_roles.
                String allPathString = new String(file_str);
                JSONObject pathObject = new JSONObject(allPathString);
                String all_path = pathObject.optString("all_path");
                if (!TextUtils.isEmpty(all_path)) {
                    this.allPath = PathUtils.createPath(all_path);
                }

                JSONArray pathArray = pathObject.optJSONArray("paths");
                if (pathArray != null) {
                    for (int i = 0; i < pathArray.length(); ++i) {
                        Path targetPath = PathUtils.createPath(pathArray.optString(i));
                        this.paths.add(targetPath);
                    }
                }

                JSONArray pointArray = pathObject.optJSONArray("points");
                // points is a flat list of coordinates: [10, 20, 30, 40] gives (10,20) and
                // (30,40). An odd length drops the whole list, leaving no points.
                if (pointArray != null && pointArray.length() % 2 == 0) {
                    for (int i = 0; i < pointArray.length(); i += 2) {
                        try {
                            float x = (float) pointArray.optDouble(i);
                            float y = (float) pointArray.optDouble(i + 1);
                            this.points.add(new PointF(x, y));
                        } catch (Exception ignored) {
                        }
                    }
                }

                // A missing, zero or negative bg_scale falls back to 0.82.
                this.bgScale = (float) pathObject.optDouble("bg_scale", 0.82D);
                if (this.bgScale <= 0.0F) {
                    this.bgScale = 0.82F;
                }

                if (pathObject.has("offset_y")) {
                    this.offsetY = (float) pathObject.optDouble("offset_y", 0.1D);
                }
                if (pathObject.has("path_color")) {
                    this.pathColor = pathObject.optString("path_color", "");
                }

                // relation must hold one array per point, each listing related point indices. When
                // the count differs from the number of points, the key is ignored; this check
                // relies on points being parsed first.
                if (pathObject.has("relation")) {
                    JSONArray relationArray = pathObject.getJSONArray("relation");
                    if (relationArray.length() == this.points.size()) {
                        this.relations.clear();

                        for (int i = 0; i < relationArray.length(); ++i) {
                            JSONArray item = relationArray.optJSONArray(i);
                            ArrayList set = new ArrayList();
                            this.relations.put(i, set);

                            for (int j = 0; j < item.length(); ++j) {
                                int nodePosition = item.optInt(j);
                                set.add(nodePosition);
                            }
                        }
                    }
                }

                if (pathObject.has("add_item")) {
                    JSONArray array = pathObject.getJSONArray("add_item");

                    for (int i = 0; i < array.length(); ++i) {
                        int nodePosition = array.optInt(i);
                        this.addItems.add(nodePosition);
                    }
                }

                // icon_scale and icon_rotate are indexed by the position later given to bindIcon
                // and applied through scaleRotateIcon.
                if (pathObject.has("icon_scale")) {
                    this.iconScales.clear();
                    JSONArray scaleArray = pathObject.getJSONArray("icon_scale");

                    for (int i = 0; i < scaleArray.length(); ++i) {
                        double graphScale = scaleArray.optDouble(i);
                        this.iconScales.add((float) graphScale);
                    }
                }

                if (pathObject.has("icon_rotate")) {
                    this.iconRotates.clear();
                    JSONArray rotateArray = pathObject.getJSONArray("icon_rotate");

                    for (int i = 0; i < rotateArray.length(); ++i) {
                        int rotation = rotateArray.optInt(i);
                        this.iconRotates.add(rotation);
                    }
                }

                if (pathObject.has("draw_decoration")) {
                    JSONArray decorationArray = pathObject.getJSONArray("draw_decoration");

                    for (int i = 0; i < decorationArray.length(); ++i) {
                        int decoration = decorationArray.optInt(i);
                        this.drawDecorations.add(decoration);
                    }
                }

                if (pathObject.has("draw_decoration_id")) {
                    JSONArray decorationIdArray = pathObject.getJSONArray("draw_decoration_id");

                    for (int i = 0; i < decorationIdArray.length(); ++i) {
                        int decorationId = decorationIdArray.optInt(i);
                        this.decorationIds.add(decorationId);
                    }
                }

                // Roles are read before loadAsync at the end of applyTheme, because
                // buildLayeredBackground matches layer numbers against this list. Empty entries
                // are dropped, which moves later roles to lower layer numbers.
                colorRoles.clear();
                if (pathObject.has("background_color_roles")) {
                    JSONArray rolesArray = pathObject.getJSONArray("background_color_roles");
                    for (int i = 0; i < rolesArray.length(); ++i) {
                        String role = rolesArray.optString(i);
                        if (!TextUtils.isEmpty(role)) {
                            colorRoles.add(role);
                        }
                    }
                }
            } catch (Exception e) {
                // A read or parse failure clears only paths and allPath. Values parsed before the
                // failure stay, and everything else keeps the defaults set above.
                this.paths.clear();
                this.allPath = null;
            } finally {
                if (bufferedReader != null) {
                    IOUtil.closeQuietly(bufferedReader);
                }
                if (is != null) {
                    IOUtil.closeStream(is);
                }
            }

            try {
                // The single-image background is used directly when the theme has no layers, and
                // as the fallback for every layered build.
                background = loadAssetDrawable(assets, "love/" + themeName + "/pathBackground.png");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Started last so the layered build sees the color roles and the single background
            // loaded above.
            loadAsync(assets, themeName);
        }
    }


    /**
     * Shows the themed icon for the app whose ComponentKey is the view's tag; views that are not
     * ImageView, or have no tag, are ignored. A cached icon is set at once. Otherwise an entry is
     * created and filled on a worker thread, and the view is updated only if its tag still matches
     * when the result is ready. position selects the scale and rotation entries from the layout.
     */
    public void bindIcon(final View v, final int position) {
        if (v instanceof ImageView) {
            final ComponentKey key = (ComponentKey) v.getTag();
            if (key == null) return;

            CacheEntry e = (CacheEntry) entryCache.get(key);
            if (e != null && e.icon != null) {
                ((ImageView) v).setImageBitmap(e.icon);
            } else {
                if (e == null) {
                    e = new CacheEntry();
                    entryCache.put(key, e);
                }

                final CacheEntry finalEntry = e;
                AsynHttpRequest.execute(() -> loadEntryIcon(key, finalEntry, position, v));
            }
        }
    }

    /**
     * Returns a random add image, or null before any theme has loaded one.
     */
    public BitmapDrawable pickAddIcon() {
        return CollectionUtils.isNotEmpty(this.addIcons) ? (BitmapDrawable) this.addIcons.get(new Random().nextInt(this.addIcons.size())) : null;
    }

    /**
     * Single-image background of the current theme, or null for themes without one.
     */
    public Drawable getBackground() {
        return this.background;
    }

    public interface ColorProvider {
    }

    /**
     * Returns the live list, which applyTheme clears and refills; callers holding it see those
     * changes.
     */
    public ArrayList getPoints() {
        return this.points;
    }

    // Cuts the icon with the theme mask and draws the overlay bitmap on top.
    public Bitmap composeIcon(Bitmap icon, Bitmap mask, Bitmap back) {
        if (icon != null && mask != null && !mask.isRecycled()) {
            // Only traits [0], [2] and [3] are used here: whether the icon fills a square, whether
            // it looks round, and its corner color.
            float[] croodness = analyzeIconTraits(icon);
            // The mask window is measured once per theme. The mask is cut out of opaque white (-1
            // is 0xFFFFFFFF), leaving white where the mask is transparent. That image becomes
            // decorationDrawable, and its IconNormalizer bounds, grown by one pixel on each side,
            // become iconBounds.
            if (this.iconBounds.width() == 0) {
                Bitmap bmpDecoration = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
                bmpDecoration.setDensity(mask.getDensity());
                Canvas bmpDecorationCanvas = new Canvas(bmpDecoration);
                bmpDecorationCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                bmpDecorationCanvas.drawColor(-1);
                Paint dePaint = new Paint();
                dePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                bmpDecorationCanvas.drawBitmap(mask, 0.0F, 0.0F, dePaint);
                this.decorationDrawable = new BitmapDrawable(this.context.getResources(), bmpDecoration);

                Rect rect = IconNormalizer.getInstance(this.context).getNormalizedBounds(bmpDecoration)[0];
                this.iconBounds = rect;
                Rect rect1 = this.iconBounds;
                --rect1.top;
                --rect1.left;
                ++rect1.right;
                ++rect1.bottom;
            }

            float heightWidth = 1.0F;
            float rate_height = 1.0F;
            // The per-axis fill ratio is the window's share of the mask divided by the content's
            // share of the icon. Example: a window 80 px wide in a 100 px mask (0.8) and content
            // 96 px wide in a 192 px icon (0.5) give 1.6, so the content must grow 1.6 times to
            // span the window.
            if (this.iconBounds.width() != 0) {
                Rect[] r2 = IconNormalizer.getInstance(this.context).getNormalizedBounds(icon);
                heightWidth = 1.0F * (float) this.iconBounds.width() / (float) mask.getWidth() / (1.0F * (float) r2[0].width() / (float) icon.getWidth());
                rate_height = 1.0F * (float) this.iconBounds.height() / (float) mask.getHeight() / (1.0F * (float) r2[0].height() / (float) icon.getHeight());
            }

            // The larger ratio makes the content cover the window; the smaller one makes it fit
            // inside.
            float fixAntiAlias = Math.max(heightWidth, rate_height);
            float desentRate = Math.min(heightWidth, rate_height);
            Canvas canvas = new Canvas();
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // From here on, this local iconBounds (the full icon rectangle) hides the field of the
            // same name.
            Rect iconBounds = new Rect(0, 0, icon.getWidth(), icon.getHeight());
            // Square-filling icons that are not round are scaled to cover the window, so the mask
            // trims their edges. All others are scaled to fit at 80% over a decoration filled with
            // their corner color.
            if (croodness[0] > 0.0F && croodness[2] != 1.0F) {
                BitmapDrawable src = new BitmapDrawable(icon);
                src.setBounds(iconBounds);
                Bitmap bmp = Bitmap.createBitmap(iconBounds.width(), iconBounds.height(), Bitmap.Config.ARGB_8888);
                canvas.setBitmap(bmp);
                canvas.save();
                canvas.scale(fixAntiAlias, fixAntiAlias, (float) (iconBounds.width() / 2), (float) (iconBounds.height() / 2));
                src.draw(canvas);
                canvas.restore();
                // The mask, stretched to the icon size, removes everything under its opaque
                // pixels. back, which applyIconBack fills with an overlay image, is then drawn
                // over the full bounds.
                BitmapDrawable bmpDrawable = new BitmapDrawable(mask);
                bmpDrawable.setBounds(iconBounds);
                bmpDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                bmpDrawable.draw(canvas);
                if (back != null) {
                    int width = back.getWidth();
                    int height = back.getHeight();
                    android.graphics.Rect backSrc = new android.graphics.Rect(0, 0, width, height);
                    canvas.drawBitmap(back, backSrc, iconBounds, null);
                }

                return bmp;
            } else {
                float pathIconAvgColor = croodness[2];
                BitmapDrawable src = new BitmapDrawable(icon);
                src.setBounds(iconBounds);
                Bitmap bmp = Bitmap.createBitmap(iconBounds.width(), iconBounds.height(), Bitmap.Config.ARGB_8888);
                canvas.setBitmap(bmp);
                canvas.save();
                if (this.decorationDrawable != null) {
                    // The shared decorationDrawable is recolored with the corner color on each
                    // call; when no uniform corner was found, that color is opaque white.
                    this.decorationDrawable.setBounds(iconBounds);
                    this.decorationDrawable.setColorFilter((int) croodness[3], PorterDuff.Mode.SRC_ATOP);
                    this.decorationDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                    this.decorationDrawable.draw(canvas);
                }

                // Example: with ratios 1.6 and 1.4, the icon is drawn at 1.4 × 0.8 = 1.12 around
                // the center.
                float rate = desentRate * 0.8F;
                canvas.scale(rate, rate, (float) (iconBounds.width() / 2), (float) (iconBounds.height() / 2));
                src.draw(canvas);
                canvas.restore();
                BitmapDrawable bmpDrawable = new BitmapDrawable(mask);
                bmpDrawable.setBounds(iconBounds);
                bmpDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                bmpDrawable.draw(canvas);
                if (back != null) {
                    int width = back.getWidth();
                    int height = back.getHeight();
                    android.graphics.Rect backSrc = new android.graphics.Rect(0, 0, width, height);
                    canvas.drawBitmap(back, backSrc, iconBounds, null);
                }

                return bmp;
            }
        } else {
            return icon;
        }
    }

    // Draws the background, then the masked and scaled icon, then the overlay bitmap.
    public Bitmap composeMaskedIcon(Bitmap backBitmap, Bitmap icon, Bitmap upon, Bitmap mask, float scale, boolean recolored) {
        // Null or recycled inputs return early: a missing back returns upon unchanged (possibly
        // null), and a missing icon or recycled upon returns null.
        if (backBitmap != null && !backBitmap.isRecycled()) {
            if (icon != null && !icon.isRecycled()) {
                if (upon != null && upon.isRecycled()) {
                    return null;
                } else {
                    int width = icon.getWidth();
                    int height = icon.getHeight();
                    Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // On the first call for a theme, the mask window is measured as in
                    // composeIcon. Its center offset from the image center is also stored, as
                    // fractions, in the static centerX and centerY. Example: window top 10 and
                    // height 80 on a 100 px mask give (10 + 40) / 100 - 0.5 = 0.
                    if (this.iconBounds.width() == 0 && mask != null) {
                        Bitmap bmpDecoration = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas bmpDecorationCanvas = new Canvas(bmpDecoration);
                        bmpDecorationCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                        bmpDecorationCanvas.drawColor(-1);
                        Paint dePaint = new Paint();
                        dePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                        android.graphics.Rect dst = new android.graphics.Rect(0, 0, bmpDecoration.getWidth(), bmpDecoration.getHeight());
                        bmpDecorationCanvas.drawBitmap(mask, (android.graphics.Rect) null, dst, dePaint);
                        Rect rect = IconNormalizer.getInstance(this.context).getNormalizedBounds(bmpDecoration)[0];
                        this.iconBounds = rect;
                        Rect rect1 = this.iconBounds;
                        --rect1.top;
                        --rect1.left;
                        ++rect1.right;
                        ++rect1.bottom;
                        centerY = 1.0F * (float) (this.iconBounds.top + (this.iconBounds.height() >> 1)) / (float) mask.getHeight() - 0.5F;
                        centerX = 1.0F * (float) (this.iconBounds.left + (this.iconBounds.width() >> 1)) / (float) mask.getWidth() - 0.5F;
                    }

                    float originScale = scale;
                    // With a known window, the icon is sized to cover it, measuring content
                    // against the smaller of the icon size and IconNormalizer's maximum icon size.
                    // Shapes that do not fill a square are then shrunk to 80%. Without a mask or a
                    // measured window, originScale stays equal to the scale argument.
                    if (this.iconBounds.width() != 0 && mask != null) {
                        IconNormalizer normalizer = IconNormalizer.getInstance(this.context);
                        Rect[] iconMaxRect = normalizer.getNormalizedBounds(icon);
                        float heightW = 1.0F * (float) this.iconBounds.width() / (float) mask.getWidth() / (1.0F * (float) iconMaxRect[0].width() / (float) (normalizer.getMaxIconSize() < icon.getWidth() ? normalizer.getMaxIconSize() : icon.getWidth()));
                        float h_rate = 1.0F * (float) this.iconBounds.height() / (float) mask.getHeight() / (1.0F * (float) iconMaxRect[0].height() / (float) (normalizer.getMaxIconSize() < icon.getHeight() ? normalizer.getMaxIconSize() : icon.getHeight()));
                        originScale = Math.max(heightW, h_rate);
                        float[] iconTrait = analyzeIconTraits(icon);
                        if (iconTrait[0] != 1.0F) {
                            originScale *= 0.8F;
                        }
                    }

                    Canvas canvas = new Canvas(bmp);
                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    Paint dePaint = new Paint();

                    int bitmapWidth = backBitmap.getWidth();
                    int bitmapHeight = backBitmap.getHeight();
                    int scaledLogoWidth = (int) Math.ceil(icon.getWidth() * originScale);
                    int scaledLogoHeight = (int) Math.ceil(icon.getHeight() * originScale);

                    // The whole background bitmap
                    android.graphics.Rect bitmapSrc = new android.graphics.Rect(0, 0, bitmapWidth, bitmapHeight);

                    // The whole output area
                    android.graphics.Rect bitmapDst = new android.graphics.Rect(0, 0, width, height);

                    // The whole logo
                    android.graphics.Rect logoSrc = new android.graphics.Rect(0, 0, icon.getWidth(), icon.getHeight());

                    // The logo destination area
                    int logoDstWidth = (int) (icon.getWidth() * scale);
                    int logoDstHeight = (int) (icon.getHeight() * scale);
                    android.graphics.Rect logoDst = new android.graphics.Rect((width - logoDstWidth) / 2,
                            (height - logoDstHeight) / 2,
                            (width + logoDstWidth) / 2,
                            (height + logoDstHeight) / 2);

                    int offsetX = 0;
                    int offsetY = 0;
                    if (mask != null) {
                        // The offsets move the icon from the image center to the window's center.
                        // Example: a 192 px icon with originScale 0.5 becomes 96 px wide with its
                        // left edge at 48; with centerX 0.05 the offset is ceil(9.6) = 10, so it
                        // spans 58 to 154.
                        offsetY = (int) Math.ceil(height * centerY);
                        offsetX = (int) Math.ceil(width * centerX);
                    }

                    android.graphics.Rect logoDstReal = new android.graphics.Rect((width - scaledLogoWidth) / 2 + offsetX,
                            (height - scaledLogoHeight) / 2 + offsetY,
                            (width + scaledLogoWidth) / 2 + offsetX,
                            (height + scaledLogoHeight) / 2 + offsetY);

                    // recolored paints the back as a silhouette in the icon's dominant color,
                    // because SRC_IN keeps only the back's alpha. The filter is cleared again
                    // before the icon and overlay are drawn.
                    if (recolored) {
                        int romColor = ColorExtractor.findDominantColor(icon);
                        if (romColor == ColorExtractor.INVALID_COLOR) {
                            romColor = ColorExtractor.findFallbackColor(icon);
                        }

                        int result = romColor;
                        dePaint.setColorFilter(new PorterDuffColorFilter(result, PorterDuff.Mode.SRC_IN));
                    }

                    // Draw the background
                    canvas.drawBitmap(backBitmap, bitmapSrc, bitmapDst, dePaint);

                    dePaint.setColorFilter(null);

                    // With a mask, maskBitmap recycles icon and returns a same-size bitmap with
                    // the icon already placed at logoDstReal, so it is copied one to one. Without
                    // a mask it returns icon itself, which is drawn into logoDst at the scale
                    // argument.
                    Bitmap myBack = maskBitmap(icon, mask, logoDstReal, false);
                    if (mask != null) {
                        canvas.drawBitmap(myBack, logoSrc, logoSrc, dePaint);
                    } else {
                        canvas.drawBitmap(myBack, logoSrc, logoDst, dePaint);
                    }

                    // Draw the overlay on top
                    if (upon != null) {
                        // The overlay is stretched over the whole output.
                        int backW = upon.getWidth();
                        int backH = upon.getHeight();
                        android.graphics.Rect src = new android.graphics.Rect(0, 0, backW, backH);
                        canvas.drawBitmap(upon, src, bitmapDst, dePaint);
                    }

                    // On this path the icon argument is consumed, recycled either here or already
                    // by maskBitmap. Callers must pass a bitmap they no longer need, as
                    // applyIconBack does with its copy.
                    if (!icon.isRecycled()) {
                        icon.recycle();
                    }

                    return bmp;
                }
            } else {
                return null;
            }
        } else {
            return upon;
        }
    }

    /**
     * Per-app result shared by bindIcon and the worker that fills it. source holds the unthemed
     * icon bitmap, and icon holds the composed one, which stays null until loading succeeds.
     */
    private static class CacheEntry {
        Bitmap source;
        Bitmap icon;
    }
}
