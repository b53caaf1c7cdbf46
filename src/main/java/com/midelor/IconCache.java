/*
 * Keeps launcher icons, labels and colours for each app activity and user profile, and gives them
 * to app, shortcut and package items. A request goes through cacheLocked. It checks a memory map
 * keyed by component and user. Then it tries the applied theme's mapped drawable, a themed row in
 * the SQLite table, the plain stored row, and finally the package manager. Most results pass
 * through iconHandle, which restyles them with colour schemes, shapes or theme masks. A worker
 * thread loads the theme config and, through syncDatabase and SerializedIconUpdateTask, rewrites
 * stale rows one component per message. Theme changes clear the memory map and set hadChangeTheme,
 * so themed rows are distrusted until a full sync finishes.
 */
package com.midelor;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import com.android.customization.model.color.ColorCustomOption.ColorCustomInfo;
import com.android.customization.model.color.ColorOption2;
import com.android.customization.model.color.ColorOptionsProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midelor.compat.LauncherActivityInfoCompat;
import com.midelor.compat.LauncherAppsCompat;
import com.midelor.compat.UserHandleCompat;
import com.midelor.compat.UserManagerCompat;
import com.midelor.prefs.PrefHelper;
import com.midelor.theme.ThemeUtil;
import com.midelor.util.CollectionUtils;
import com.midelor.util.ColorExtractor;
import com.midelor.compat.ComponentKey;
import com.midelor.freestyle.util.IconNormalizer;
import com.midelor.util.Utilities;
import com.velmero.launcher.util.Slog;

import palette.ColorAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adaptive.AdaptiveIconDrawable2;

import app.iconshape.AdaptiveIconShape;
import app.iconshape.DialogHolder;
import app.iconshape.IconShaper;
import app.iconshape.IconShapeHelper;

import monet.ColorScheme;
import monet.ColorStyle;

public class IconCache {

    private static final String TAG = "Launcher.IconCache";

    // Empty class name is used for storing package default entry.
    public static final String EMPTY_CLASS_NAME = ".";

    /**
     * Static, so the static loadIconDrawable can use it. Each constructor call overwrites it with
     * that profile's icon density.
     */
    private static int densityDpi;

    /**
     * Set by cacheLocked to the last component whose mapped theme drawable was replaced by a
     * rendered calendar bitmap.
     */
    public ComponentName calendarComponent;
    /**
     * Scratch bitmap, canvas and paint reused by createContentValues for background-filled low-res
     * icons. They are created from the first icon's size and used only inside synchronized(this).
     */
    private Bitmap lowResBitmap;
    private Canvas lowResCanvas;
    private Paint lowResPaint;
    private final Context context;

    /**
     * Package of the applied theme. Many branches compare it by name. It can differ from
     * themeUtil.getThemePackageName(), which cacheLocked refreshes separately.
     */
    public String themePackage = "";
    private String themeFolder;

    /**
     * Default colours that refreshWallpaperColor restores before picking a scheme. iconHandle
     * overwrites them from a random scheme.
     */
    private int color1 = -12723324;
    private int color2 = -16306110;
    /**
     * Fallback colour adapter used by iconHandle when themeUtil has no colorAdapter.
     * reloadThemeShapes and setIconShape replace it.
     */
    private ColorAdapter iconShape;
    /**
     * In preview mode, loadFromPackageManager writes nothing to the database, and
     * reloadThemeShapes reads the preview shape preference.
     */
    private boolean previewMode;
    private final PackageManager packageManager;
    /**
     * Writes through insertIconValues and resetCache hold this object's monitor. reloadDb swaps in
     * a new helper.
     */
    IconDB iconDb;
    /**
     * Background colours used to flatten low-res icons into RGB_565. backgroundColor is used for
     * rows built by createIconValues, backgroundColorAlt for package-level rows.
     */
    private final int backgroundColor;
    private final int backgroundColorAlt;
    private static IconCache sInstance;

    private boolean paused = false;

    /**
     * Used to badge icons and labels per profile and to map profiles to the serial numbers stored
     * in profileId.
     */
    final UserManagerCompat userManager;

    final MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
    /**
     * Serial worker that runs loadThemeConfig, the async icon requests and the chained database
     * sync steps, one at a time.
     */
    public final Handler workerHandler;
    final HandlerThread workerThread;
    /**
     * One default bitmap per user, built lazily by getDefaultBitmap. isDefaultIcon compares
     * against these instances by identity.
     */
    private final HashMap defaultIcons = new HashMap();

    private final LauncherAppsCompat launcherApps;

    /**
     * Maps ComponentKey to CacheEntry. Package-level entries use createPackageKey's key. Most
     * readers and writers are synchronized methods.
     */
    private final HashMap entryCache = new HashMap(50);

    /**
     * RGB_565 decode options applied only when reading the low-res column, which is stored without
     * alpha.
     */
    private final BitmapFactory.Options decodeOptions;
    /**
     * Chooses theme_dark_icon over theme_icon for both reading and writing themed rows. It is read
     * in the constructor, resetCache and reloadDb.
     */
    private boolean darkMode = false;


    /**
     * When false and the wallpaper-adapter theme is applied, iconHandle polls wallpaperColors
     * before styling.
     */
    public boolean wallpaperReady = false;
    /**
     * Set by destroy(). After that, insertIconValues stops writing rows.
     */
    private boolean destroyed = false;

    /**
     * ColorScheme list that iconHandle draws colours from at random. refreshWallpaperColor fills
     * it only while it is empty or null.
     */
    public ArrayList wallpaperColors = null;

    /**
     * Shapes parsed from the shape preference by reloadThemeShapes. When the first one is not
     * DEFAULT, pickerStyled is true and iconShape takes them.
     */
    ArrayList iconShapes = new ArrayList();
    private ThemeUtil themeUtil;
    /**
     * defaultRenderer is sized with Utilities.defaultIconSize and passed into colour adapters.
     * themeRenderer exists only when adaptive icons are supported, and it drives the shape path.
     */
    private IconShaper defaultRenderer;
    public IconShaper themeRenderer;

    /**
     * Lazy singleton built on the application context with the current invariant profile. Later
     * calls ignore ctx and return the first instance.
     */
    public static IconCache getInstance(Context ctx) {
        if (sInstance == null) {
            final InvariantDeviceProfile inv;
            inv = DeviceProfileManager.getInvariantDeviceProfile(ctx);
            sInstance = new IconCache(ctx.getApplicationContext(), inv);
        }
        return sInstance;
    }

    /**
     * Token passed to postAtTime for every sync step, so updateIcons can cancel the whole pending
     * chain with removeCallbacksAndMessages.
     */
    static final Object updateToken = new Object();

    /**
     * One cached result per component and user, filled in place by the loaders below and copied
     * into item info by the apply methods.
     */
    public static class CacheEntry {
        public Bitmap icon;
        /**
         * Monochrome layer or clipped foreground bitmap. iconHandle swaps it in as the icon when
         * hasMono is true.
         */
        public Bitmap monoIcon;
        public boolean hasMono;
        /**
         * True when icon came from the low-res column. cacheLocked and loadFromPackageManager then
         * rebuild the entry if a full-size icon is requested.
         */
        public boolean lowRes;
        /**
         * Edge or dominant colour from ColorExtractor. cacheLocked recomputes it on every lookup,
         * including cache hits.
         */
        public int dominantColor;
        public CharSequence title = "";
        public CharSequence contentDescription = "";
    }

    /**
     * When the app's resources can't be found, iconId stays 0 and the system default icon is
     * returned. A missing resource id at the given density falls back the same way inside
     * loadIconDrawable.
     */
    public Drawable getIconForActivity(ActivityInfo info) {
        Drawable result;
        Resources resources = null;
        int iconId = 0;
        try {
            resources = packageManager.getResourcesForApplication(info.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            resources = null;
        }

        if (resources != null) {
            iconId = info.getIconResource();
        }

        if (iconId != 0) {
            result = loadIconDrawable(resources, iconId);
        } else {
            result = getDefaultIcon();
        }
        return result;
    }

    /**
     * Same fallback as getIconForActivity, but by package name and a caller-given resource id.
     * Both a missing package and an id of 0 yield the default icon.
     */
    public Drawable getIconFromPackage(String packageName, int iconRes) {
        Resources resources;
        try {
            resources = packageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            resources = null;
        }

        if (resources != null && iconRes != 0) {
            return loadIconDrawable(resources, iconRes);
        } else {
            return getDefaultIcon();
        }
    }

    /**
     * Loads at the cached static densityDpi. A NotFoundException or a null result becomes the
     * system default app icon, so callers never receive null from here.
     */
    public static Drawable loadIconDrawable(Resources resources, int iconRes) {
        Drawable result;
        try {
            result = resources.getDrawableForDensity(iconRes, densityDpi);
        } catch (Resources.NotFoundException e) {
            result = null;
        }

        if (result == null) {
            result = getDefaultIcon();
        }
        return result;
    }

    /**
     * Synchronized, so concurrent first calls for one user build one bitmap. The same instance is
     * then returned for that user, which isDefaultIcon depends on.
     */
    public synchronized Bitmap getDefaultBitmap(UserHandleCompat user) {
        if (!defaultIcons.containsKey(user)) {
            defaultIcons.put(user, createDefaultIcon(user));
        }
        return (Bitmap) defaultIcons.get(user);
    }

    /**
     * The platform's default app icon from system resources, loaded at the cache's density.
     */
    public static Drawable getDefaultIcon() {
        return loadIconDrawable(Resources.getSystem(),
                android.R.mipmap.sym_def_app_icon);
    }

    /**
     * Single-table store. The primary key (componentName, profileId) makes CONFLICT_REPLACE
     * inserts overwrite a component's row. icon holds the app's own bitmap, theme_icon and
     * theme_dark_icon hold styled bitmaps, and system_state holds the locale the label was made
     * in.
     */
    private static final class IconDB extends SQLiteOpenHelper {
        private final static String TABLE_NAME = "icons";
        /**
         * Any difference between this and the stored version drops and recreates the table in both
         * onUpgrade and onDowngrade, so every stored icon is rebuilt.
         */
        private final static int RELEASE_VERSION = 10;

        public IconDB(Context context) {
            super(context, "app_icons.db", null, RELEASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS lets loadThemeFromDb call this again after a "no such table" error
            // without failing on an existing table.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + "componentName TEXT NOT NULL, "
                    + "profileId INTEGER NOT NULL, " + "lastUpdated INTEGER NOT NULL DEFAULT 0, "
                    + "version INTEGER NOT NULL DEFAULT 0, " + "icon BLOB, " + "theme_icon BLOB, "
                    + "theme_dark_icon BLOB, " + "icon_low_res BLOB, " + "mono_icon BLOB, " + "label TEXT, "
                    + "system_state TEXT, " + "PRIMARY KEY (componentName, profileId) " + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db,int oldv ,int newv) {
            if(oldv!=newv){
                recreateTable(db);
            }
        }
        @Override
        public void onDowngrade(SQLiteDatabase db,int oldv ,int newv) {
            if(oldv!=newv){
                recreateTable(db);
            }
        }
        
        private void recreateTable(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
        /**
         * Opens a writable database and drops and recreates the table. resetCache calls it under
         * the iconDb lock.
         */
        public void resetTable() {
            recreateTable(getWritableDatabase());
        }
    }

    /**
     * Starts the worker thread before posting loadThemeConfig to it, because the Handler needs its
     * looper. The config therefore loads asynchronously, and icons requested before it finishes
     * see the partly initialised theme state.
     */
    public IconCache(Context context, InvariantDeviceProfile inv) {
        this.context = context;
        densityDpi = inv.iconDpi;
        this.defaultRenderer = new IconShaper(context, densityDpi, Utilities.defaultIconSize);

        workerThread = new HandlerThread("IconCache");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        themeUtil = new ThemeUtil(true);
        themePackage = ThemeUtil.getThemePackageName(context);

        themeFolder = ThemeUtil.getThemeFileName(context);
        workerHandler.post(() -> loadThemeConfig(context));

        packageManager = context.getPackageManager();
        userManager = UserManagerCompat.getInstance(context);
        launcherApps = LauncherAppsCompat.getInstance(context);
        iconDb = new IconDB(context);
        backgroundColor = context.getResources().getColor(R.color.icon_low_res_background);
        backgroundColorAlt = context.getResources().getColor(R.color.icon_low_res_background_alt);
        decodeOptions = new BitmapFactory.Options();

        // Applies only to low-res decodes in loadFromDb. Full-size blobs are decoded with null
        // options.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        updateLocale();

        // themeRenderer stays null without adaptive icon support. Every shape branch checks for
        // null and then skips shaping.
        if (Utilities.ADAPTIVE_ICONS_SUPPORTED) {
            themeRenderer = new IconShaper(context, densityDpi, inv.iconBitmapSize);
            themeUtil.setIconProcessor(themeRenderer);
        }
        // Persisted flag. When set, cacheLocked skips themed rows and syncDatabase treats every
        // row as stale, until a sync step clears it.
        hadChangeTheme = ThemeUtil.hadChangedTheme(context);
        darkMode = com.midelor.util.Utilities.isNightMode(context);
    }

    /**
     * Mirrors the persisted theme-change flag. Set by setThemePackageName and cleared by the last
     * SerializedIconUpdateTask step when no newer change happened.
     */
    public boolean hadChangeTheme;
    /** Set by the wizard's theme previews once a preview cache draws the wallpaper theme. */
    public boolean wallpaperLoadSuccess;
    /** Set by the wizard's icon-style previews on the caches they draw their pages with. */
    public boolean themedPreview;
    /** How many times the theme was applied (setThemePackageName); a sync started before the last one leaves hadChangeTheme set. */
    volatile int themeChanges;

    /**
     * Runs on the worker thread. It applies the theme mapping, then the stored colour overlays,
     * then the shape preferences. Any exception is printed and the remaining steps are skipped.
     */
    private void loadThemeConfig(Context context) {
        try {
            themeUtil.applyTheme(context, themePackage);
            loadOverlayPackages();
            reloadThemeShapes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the user's shared default bitmap instead of null, so item info always receives a
     * bitmap.
     */
    private Bitmap getBitmapOrDefault(CacheEntry entry, UserHandleCompat user) {
        if (entry.icon == null) {
            return getDefaultBitmap(user);
        } else {
            return entry.icon;
        }
    }

    /**
     * Package-level key: the class name is the package plus EMPTY_CLASS_NAME. For example,
     * com.example.app becomes com.example.app/com.example.app., which cannot collide with a real
     * activity entry.
     */
    private static ComponentKey createPackageKey(String packageName, UserHandleCompat user) {
        ComponentName component = new ComponentName(packageName, packageName + EMPTY_CLASS_NAME);
        return new ComponentKey(component, user);
    }

    /**
     * A null blob makes data.length throw inside the try, so a missing column value decodes to
     * null, the same as corrupt bytes.
     */
    private static Bitmap decodeBlob(Cursor c, int index, BitmapFactory.Options opts) {
        byte[] data = c.getBlob(index);
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Badges the default icon for the profile and draws it into an ARGB_8888 bitmap. Math.max
     * gives a 1x1 bitmap when the drawable reports no intrinsic size, so createBitmap never
     * receives 0. setBitmap(null) detaches the canvas from the result.
     */
    private Bitmap createDefaultIcon(UserHandleCompat user) {
        Drawable unbadged = getDefaultIcon();
        Drawable badged = userManager.getBadgedDrawableForUser(unbadged, user);
        int width = Math.max(badged.getIntrinsicWidth(), 1);
        int height = Math.max(badged.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        badged.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        badged.draw(canvas);
        canvas.setBitmap(null);
        return bitmap;
    }

    /**
     * Builds the icon, label, locale, mono and low-res columns. Identity and version columns are
     * added by the callers. The stored locale lets syncDatabase rebuild rows whose labels were
     * made in another language.
     */
    private ContentValues createContentValues(Bitmap icon, Bitmap monoIcon, String label, int lowResBackgroundColor) {
        ContentValues values = new ContentValues();
        values.put("icon", Utilities.flattenBitmap(icon));
        values.put("label", label);
        values.put("system_state", locale);
        values.put("mono_icon", monoIcon == null ? null : Utilities.flattenBitmap(monoIcon));
        // A colour of 0 keeps transparency by scaling the icon to a fifth of its size with
        // filtering; a 192x192 icon gives 38x38 through integer division. Any other colour is
        // painted under the icon in the shared RGB_565 scratch bitmap, which has no alpha.
        if (lowResBackgroundColor == 0) {
            values.put("icon_low_res",
                    Utilities.flattenBitmap(Bitmap.createScaledBitmap(icon, icon.getWidth() / 5,
                            icon.getHeight() / 5, true)));
        } else {
            // The scratch bitmap is shared across calls, so filling, drawing and flattening must
            // happen under one lock. Its size is fixed by the first icon, and later icons are
            // scaled into it.
            synchronized (this) {
                if (lowResBitmap == null) {
                    lowResBitmap = Bitmap.createBitmap(icon.getWidth() / 5,
                            icon.getHeight() / 5, Bitmap.Config.RGB_565);
                    lowResCanvas = new Canvas(lowResBitmap);
                    lowResPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                }
                // Clears the previous icon's pixels, because the scratch bitmap is reused.
                lowResCanvas.drawColor(lowResBackgroundColor);
                lowResCanvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()),
                        new Rect(0, 0, lowResBitmap.getWidth(), lowResBitmap.getHeight()), lowResPaint);
                values.put("icon_low_res", Utilities.flattenBitmap(lowResBitmap));
            }
        }
        return values;
    }

    /**
     * Turns the stored overlay JSON array into ColorScheme objects. Input that is not an array,
     * such as the "{}" default, leaves packageList empty and returns an empty list. Non-object
     * array items are skipped by optJSONObject.
     */
    private static ArrayList parseColorConfig(Context context, String config) {
        ArrayList colorSchemes = new ArrayList();

        ArrayList packageList = new ArrayList();
        try {
            JSONArray arr = new JSONArray(config);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject pObj = arr.optJSONObject(i);
                if (pObj != null) {
                    packageList.add(pObj);
                }
            }
        } catch (Exception e) {
            try {
                new JSONObject(config);
            } catch (Exception e1) {
            }
        }
        for (int i = 0; i < packageList.size(); i++) {
            JSONObject json = (JSONObject) packageList.get(i);
            try {
                // formatting may throw JSONException
                json.toString(2);
                String overlayColorSource = json.optString("android.theme.customization.color_source");
                String overlaySystemPalette = json.optString("android.theme.customization.system_palette");
                String overlayAccentColor = json.optString("android.theme.customization.accent_color");
                String overlayThemeStyle = json.optString("android.theme.customization.theme_style");
                // ColorStyle.valueOf throws IllegalArgumentException for a missing or unknown
                // theme_style, because optString returns "" when absent. The catch below then
                // skips that object only.
                json.optInt("android.theme.customization.color_index");
                if ("preset".equals(overlayColorSource)) {

                    // An empty preset palette falls back to a fixed hex seed. parseLong with radix
                    // 16 then a cast to int keeps the low 32 bits, so a six-digit value gets an
                    // alpha byte of 0.
                    if (TextUtils.isEmpty(overlaySystemPalette)) {
                        overlaySystemPalette = "A66800";
                    }
                    int selectedColor = (int) Long.parseLong(overlaySystemPalette, 16);
                    ColorOption2.ColorOptionBuilder overlayPackageBuilder =
                            new ColorOption2.ColorOptionBuilder();
                    ColorScheme scheme = new ColorScheme(selectedColor, false, ColorStyle.valueOf(overlayThemeStyle));
                    int currentAccentColor = scheme.getAccentColor();
                    overlayPackageBuilder.overlay("android.theme.customization.system_palette", overlaySystemPalette)
                            .seedColor(currentAccentColor);
                    overlayPackageBuilder.overlay("android.theme.customization.accent_color", overlayAccentColor)
                            .seedColor(currentAccentColor);
                    overlayPackageBuilder.style(ColorStyle.valueOf(overlayThemeStyle));
                    colorSchemes.add(scheme);
                } else if ("custom".equals(overlayColorSource)) {
                    ColorScheme scheme = new ColorScheme(-1, false, ColorStyle.valueOf(overlayThemeStyle));
                    String bg = json.optString("bg");
                    ArrayList bgList = new Gson().fromJson(bg, new TypeToken<ArrayList<ColorCustomInfo>>() {
                    }.getType());
                    scheme.getBgColors().addAll(bgList);
                    String fg = json.optString("fg");
                    ArrayList fgList = new Gson().fromJson(fg, new TypeToken<ArrayList<ColorCustomInfo>>() {
                    }.getType());
                    scheme.getFgColors().addAll(fgList);
                    colorSchemes.add(scheme);
                }
            } catch (JSONException | IllegalArgumentException e) {
            }
        }

        return colorSchemes;
    }


    /**
     * Collects keys before removing, because removing from a HashMap while iterating its key set
     * throws ConcurrentModificationException. Only entries of the given package and user are
     * removed.
     */
    private void removePackageEntries(String packageName, UserHandleCompat user) {
        HashSet removeKeys = new HashSet();
        for (ComponentKey key : (Set<ComponentKey>) entryCache.keySet()) {
            if (key.componentName.getPackageName().equals(packageName) && key.user.equals(user)) {
                removeKeys.add(key);
            }
        }
        for (ComponentKey key : (HashSet<ComponentKey>) removeKeys) {
            entryCache.remove(key);
        }
    }

    /**
     * Callers hold the cache lock; every caller shown is synchronized. The entry is put into the
     * map before it is filled, so a half-filled entry stays cached if a step throws. A hit is
     * reused unless it is low-res and a full-size icon is wanted.
     */
    private CacheEntry cacheLocked(ComponentName componentName, LauncherActivityInfoCompat info, UserHandleCompat user,
                                   boolean usePackageIcon, boolean useLowResIcon) {
        ComponentKey cacheKey = new ComponentKey(componentName, user);
        CacheEntry entry = (CacheEntry) entryCache.get(cacheKey);
        if (entry == null || (entry.lowRes && !useLowResIcon)) {
            entry = new CacheEntry();
            entryCache.put(cacheKey, entry);

            String packageName = componentName.getPackageName();
            // Refreshes the mapping before lookup, so a theme applied in another component is seen
            // here. A non-empty drawableName means the theme supplies this component's icon.
            themeUtil.refresh();
            String currentThemePackage = themeUtil.getThemePackageName();
            String drawableName = themeUtil.getMappedDrawableName(componentName.toString());


            String currentFolder = ThemeUtil.getThemeFileName(context);
            if (!TextUtils.isEmpty(drawableName)) {
                Slog.debug(TAG, "drawableName:" + drawableName);
                Drawable customIcon = null;
                // File-based theme icons are tried when the theme package is not installed, when
                // an override is forced, or when it is none of the listed theme package names. An
                // installed listed theme skips straight to its own resources below.
                if (!ThemeUtil.isPackageInstalled(context, currentThemePackage) || themeUtil.forceThemeOverride
                        || !(TextUtils.equals(currentThemePackage, "com.galaxysn.launcher")
                        || TextUtils.equals(currentThemePackage, "com.galaxysn.launcher_unity")
                        || TextUtils.equals(currentThemePackage, "com.galaxysn.launcher.s8")
                        || TextUtils.equals(currentThemePackage, "com.galaxysn.launcher.s8_unity")
                        || TextUtils.equals(currentThemePackage, "com.galaxysn.launcher.s20")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.color.theme_surface_1")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.color.theme_surface_2")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.color.theme_surface_3")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.color.theme_surface_4")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.color.theme_material_1")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.flower_theme_1")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.flower_theme_2")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.flower_theme_3")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.flower_theme_4")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.flower_theme_5")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.theme.internal_13")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.theme.wallpaper_adapter")
                        || TextUtils.equals(currentThemePackage, "native")
                        || TextUtils.equals(currentThemePackage, context.getPackageName() + "androidL"))) {
                    customIcon = loadThemeDrawable(drawableName, currentFolder);
                    if (customIcon != null) {
                        try {
                            entry.icon = Utilities.createIconBitmap(customIcon, context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Second source: the drawable named drawableName inside the theme package's
                // resources. A missing package leaves resources null, and getDrawableFromResources
                // then returns null.
                if (customIcon == null) {
                    Resources resources = null;
                    try {
                        resources = packageManager.getResourcesForApplication(currentThemePackage);
                    } catch (PackageManager.NameNotFoundException e) {
                    }

                    Drawable drawable = getDrawableFromResources(resources, currentThemePackage, drawableName);
                    if (drawable != null) {
                        try {
                            // Calendar drawable names are replaced by a bitmap of the current date
                            // rendered from a layout. calendarComponent records which component
                            // shows it.
                            Bitmap calendarIcon = createCalendarBitmap(context, drawableName);
                            if (calendarIcon != null) {
                                calendarComponent = componentName;
                                drawable = new BitmapDrawable(calendarIcon);
                            }
                            entry.icon = Utilities.createIconBitmap(drawable, context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {

                            // Theme icons carry no label, so the label is read from a stored row.
                            // Under the wallpaper-adapter theme or a loaded colour adapter, the
                            // theme bitmap itself serves as the monochrome layer for iconHandle.
                            loadLabelFromDb(cacheKey, entry);
                            if (TextUtils.equals(themePackage, "com.welrovan.theme.wallpaper_adapter")
                                    || themeUtil.colorAdapterLoaded) {
                                entry.monoIcon = entry.icon;
                                entry.hasMono = true;
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                if (entry.icon != null) {

                    // Only affects the shape-renderer clause below, because && binds tighter than
                    // ||. The colour-theme and picker conditions still style the icon when ignore
                    // is true.
                    boolean ignore = context.getPackageName().equals("com.pi.launcher") && TextUtils.equals(themePackage, context.getPackageName() + "androidL");

                    if (TextUtils.equals("com.welrovan.theme.wallpaper_adapter", themePackage) || themeUtil.colorAdapterLoaded || pickerStyled() || themeRenderer != null && IconShapeHelper.isShapeEnabled(context) && !ignore) {
                        iconHandle(entry, false, componentName);
                    }
                }
            }

            // A themed row is trusted only while no theme change is pending. Its bitmap is already
            // styled, so success here skips the plain-row path and iconHandle.
            if (entry.icon == null && !hadChangeTheme && loadThemeFromDb(cacheKey, entry)) {
                if (IconNormalizer.scale < 0 && entry.icon != null) {
                    updateNormalizerScale(context, entry.icon);
                }
            }
            // Plain path: the stored row, then the activity's own icon, then the package icon
            // (only when usePackageIcon), then the user's default bitmap. Whatever is found is
            // then styled once by iconHandle with defaultIcon true.
            if (entry.icon == null) {
                if (!loadFromDb(cacheKey, entry, useLowResIcon)) {
                    if (info != null) {
                        try {

                            // Not written to the database here. The row for this component is
                            // created later by syncDatabase's update task.
                            Drawable icon = getPackageIcon(info, context);
                            entry.icon = Utilities.createIconBitmap(icon, context);
                            try {
                                entry.monoIcon = null;
                                loadMonoIcon(icon, entry);
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        if (usePackageIcon) {
                            // Copies the package entry's fields into this activity's entry, so
                            // both keys share bitmaps but are separate entries.
                            CacheEntry packageEntry = loadFromPackageManager(packageName, user, false);
                            entry.icon = packageEntry.icon;
                            entry.title = packageEntry.title;
                            entry.contentDescription = packageEntry.contentDescription;
                        }

                        if (entry.icon == null) {
                            entry.icon = getDefaultBitmap(user);
                        }
                    }
                }

                if (entry.icon != null) {
                    iconHandle(entry, true, componentName);
                }
            }


            // The static normalizer scale is computed once, from the first icon seen, while it is
            // still negative.
            if (IconNormalizer.scale < 0 && entry.icon != null) {
                updateNormalizerScale(context, entry.icon);
            }

            // Falls back to the activity label only when no title was found, such as when a theme
            // icon had no stored row.
            if (TextUtils.isEmpty(entry.title) && info != null) {
                entry.title = info.getLabel();
                entry.contentDescription = userManager.getBadgedLabelForUser(entry.title, user);
            }
        }
        // Runs on every lookup, hits included. When the edge colour equals
        // ColorExtractor.defaultColor, which also covers a failed edge read that left the field at
        // that value, the dominant colour is used instead.
        try {
            entry.dominantColor = ColorExtractor.getAverageEdgeColor(entry.icon);
        } catch (Exception e) {
        }
        if(entry.dominantColor==ColorExtractor.defaultColor){
            entry.dominantColor= ColorExtractor.getDominantColor(entry.icon);
        }
        return entry;
    }

    /**
     * Returns null unless drawableName contains "calendar". Known names pick a layout and whether
     * the weekday field is filled; any other calendar name uses the default layout without a
     * weekday. The view is measured unconstrained and rendered through its drawing cache.
     */
    private static Bitmap createCalendarBitmap(Context context, String drawableName) {
        if (drawableName.contains("calendar")) {
            int layoutId = 0;
            boolean updateWeekName = true;
            switch (drawableName) {
                case "s8_theme_calendar": {
                    layoutId = R.layout.calendar_icon_s8;
                    updateWeekName = false;
                    break;
                }
                case "s20_theme_calendar": {
                    layoutId = R.layout.calendar_icon_s8;
                    updateWeekName = false;
                    break;
                }

                case "f1_theme_calendar": {
                    layoutId = R.layout.calendar_icon_f1;
                    updateWeekName = false;
                    break;
                }

                case "f2_theme_calendar": {
                    layoutId = R.layout.calendar_icon_f2;
                    break;
                }

                case "f3_theme_calendar": {
                    layoutId = R.layout.calendar_icon_f3;
                    break;
                }

                case "f4_theme_calendar": {
                    layoutId = R.layout.calendar_icon_f4;
                    break;
                }

                case "sf_1_theme_calendar": {
                    layoutId = R.layout.calendar_icon_sf1;
                    break;
                }

                case "sf_2_theme_calendar": {
                    layoutId = R.layout.calendar_icon_sf2;
                    break;
                }

                case "sf_3_theme_calendar": {
                    layoutId = R.layout.calendar_icon_sf3;
                    break;
                }

                case "sf_4_theme_calendar": {
                    layoutId = R.layout.calendar_icon_sf4;
                    break;
                }

                case "mt_1_theme_calendar": {
                    layoutId = R.layout.calendar_icon_mt1;
                    break;
                }
                case "wp_theme_calendar": {
                    layoutId = R.layout.calendar_icon_wp;
                    break;
                }
                default: {
                    layoutId = R.layout.calendar_icon_default;
                    updateWeekName = false;
                    break;
                }
            }

            if (layoutId == 0) {
                return null;
            }
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            TextView tx = (TextView) view.findViewById(R.id.calendar_icon_date);
            TextView tx2 = (TextView) view.findViewById(R.id.calendar_icon_week);

            Calendar calendar = Calendar.getInstance();
            // Calendar.DATE is the day of the month, so the icon shows, for example, "7" on the
            // seventh.
            tx.setText(String.valueOf(calendar.get(Calendar.DATE)));
            if (updateWeekName && tx2 != null) {
                // java.util.Calendar numbers days from SUNDAY = 1 to SATURDAY = 7, which this
                // chain maps to short English names.
                String day = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
                if ("1".equals(day))
                    day = "Sun";
                else if ("2".equals(day))
                    day = "Mon";
                else if ("3".equals(day))
                    day = "Tues";

                else if ("4".equals(day))
                    day = "Wed";

                else if ("5".equals(day))
                    day = "Thur";
                else if ("6".equals(day))
                    day = "Fri";
                else if ("7".equals(day))
                    day = "Sat";
                tx2.setText(day);
            }
            // A transfer mode on the image's paint is removed while the drawing cache is built,
            // then put back, so the cached bitmap is drawn without it.
            Xfermode mode = null;
            ImageView iv = (ImageView) view.findViewById(R.id.calendar_icon_image);

            if (iv != null && iv.getDrawable() instanceof BitmapDrawable) {
                mode = ((BitmapDrawable) iv.getDrawable()).getPaint().getXfermode();
                ((BitmapDrawable) iv.getDrawable()).getPaint().setXfermode(null);
            }
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            if(mode!=null){
                ((BitmapDrawable) iv.getDrawable()).getPaint().setXfermode(mode);
            }
            return view.getDrawingCache();
        }
        return null;
    }

    /**
     * Adds identity and version columns, then inserts with CONFLICT_REPLACE. SQLite replaces the
     * whole row, so columns absent from values, such as a themed icon, go back to their defaults.
     * Failures are logged, not thrown.
     */
    private void insertIconValues(ContentValues values, ComponentName component, PackageInfo info, long userId) {
        if (destroyed) {
            return;
        }
        values.put("componentName", component.flattenToString());
        values.put("profileId", userId);
        values.put("lastUpdated", info.lastUpdateTime);
        values.put("version", info.versionCode);
        synchronized (iconDb) {
            try {
                iconDb.getWritableDatabase().insertWithOnConflict(IconDB.TABLE_NAME, null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {
                Slog.error(TAG, "Can't add icon to read only db", e);
            }
        }
    }

    /**
     * Returns true when the monochrome bitmap looks too flat to use. Examples are at most one
     * palette swatch, a dominant colour with contrast against white below 1.16 or 1.11, or
     * luminances too close together. Callers store the result in hasMono. When it returns false
     * after a contrast below 1.6, monoIcon is cleared.
     */
    private boolean analyzeMonoIcon(CacheEntry entry, String string) {
        boolean notMono = false;
        Bitmap b = entry.monoIcon;
        Palette palette = Palette.from(b).generate();
        if (palette.getSwatches().size() <= 1) {
            notMono = true;
            return notMono;
        }
        List array = new ArrayList();
        Palette.Swatch swatch = palette.getSwatchForTarget(Target.LIGHT_VIBRANT);
        if (swatch != null) {
            array.add(swatch);
        }
        swatch = palette.getSwatchForTarget(Target.VIBRANT);
        if (swatch != null) {
            array.add(swatch);
        }
        swatch = palette.getSwatchForTarget(Target.DARK_VIBRANT);
        if (swatch != null) {
            array.add(swatch);
        }
        swatch = palette.getSwatchForTarget(Target.LIGHT_MUTED);
        if (swatch != null) {
            array.add(swatch);
        }
        swatch = palette.getSwatchForTarget(Target.MUTED);
        if (swatch != null) {
            array.add(swatch);
        }
        swatch = palette.getSwatchForTarget(Target.DARK_MUTED);
        if (swatch != null) {
            array.add(swatch);
        }
        Palette.Swatch domainColor = palette.getDominantSwatch();
        {

            // calculateContrast returns a ratio of at least 1 against opaque white. A near-white
            // dominant colour, for example one giving 1.05, ends the check immediately. A value
            // between the threshold and 1.6 only marks the icon for clearing later.
            int dominantColor = ColorExtractor.getDominantColor(b);
            if (dominantColor != 0) {
                double result = ColorUtils.calculateContrast(dominantColor, Color.WHITE);
                if (result < 1.16) {
                    notMono = true;
                    return notMono;
                }

                if (result < 1.6) {
                    notMono = true;
                }
            }
        }
        if (domainColor != null) {
            int dColor = domainColor.getRgb();
            double result = ColorUtils.calculateContrast(dColor, Color.WHITE);
            if (result < 1.11) {
                notMono = true;
                return notMono;
            }
            if (result < 1.6) {
                notMono = true;
            }
        }
        // Compares the lightest and darkest of two to five target swatches. For example,
        // luminances 0.500 and 0.501 give 1.001/1.000 = 1.001, at most 1.002, so the method
        // returns true. Luminances 0.20 and 0.21 give 0.71/0.70 ≈ 1.014, which passes.
        if (array.size() <= 5 && array.size() > 1) {
            double min = 100;
            double max = 0;

            for (int i = 0; i < array.size(); i++) {
                double value = ColorUtils.calculateLuminance(((Palette.Swatch) array.get(i)).getRgb());
                if (value < min) {
                    min = value;
                }
                if (value > max) {
                    max = value;
                }
            }
            double result = (max + 0.5) / (min + 0.5);
            if (result <= 1.002f) {
                notMono = true;
                return notMono;
            }
        }

        if (notMono) {
            entry.monoIcon = null;
        }
        return false;
    }

    /**
     * Package-level lookup under createPackageKey. It uses the stored row when present, or else
     * loads, badges and stores the application's icon and label. If the package can't be found, an
     * empty entry is returned without being cached, so the next call tries again.
     */
    private CacheEntry loadFromPackageManager(String packageName, UserHandleCompat user, boolean useLowResIcon) {
        ComponentKey cacheKey = createPackageKey(packageName, user);
        CacheEntry entry = (CacheEntry) entryCache.get(cacheKey);
        if (entry == null || (entry.lowRes && !useLowResIcon)) {
            entry = new CacheEntry();
            if (!loadFromDb(cacheKey, entry, useLowResIcon)) {
                try {
                    PackageInfo info = packageManager.getPackageInfo(packageName,
                            UserHandleCompat.getCurrentUser().equals(user) ? 0 : PackageManager.GET_UNINSTALLED_PACKAGES);
                    ApplicationInfo appInfo = info.applicationInfo;
                    if (appInfo == null) {
                        throw new PackageManager.NameNotFoundException("ApplicationInfo is null");
                    }
                    Drawable icon = userManager.getBadgedDrawableForUser(appInfo.loadIcon(packageManager), user);
                    entry.icon = Utilities.createIconBitmap(icon, context);
                    entry.title = appInfo.loadLabel(packageManager);
                    entry.contentDescription = userManager.getBadgedLabelForUser(entry.title, user);
                    entry.lowRes = false;
                    loadMonoIcon(icon, entry);

                    // Package rows get low-res icons on backgroundColorAlt and carry no themed
                    // columns.
                    ContentValues values = createContentValues(entry.icon, entry.monoIcon, entry.title.toString(),
                            backgroundColorAlt);
                    if (!previewMode) {
                        long userSerial = userManager.getSerialNumberForUser(user);
                        insertIconValues(values, cacheKey.componentName, info, userSerial);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    return entry;
                }
            }
            entryCache.put(cacheKey, entry);
        }
        return entry;
    }

    /**
     * Reads icon or icon_low_res, the label and mono_icon for one component and profile serial. It
     * returns true whenever a row exists, even if the icon blob is null. An SQLiteException
     * returns false, so the caller falls back to live loading.
     */
    private boolean loadFromDb(ComponentKey cacheKey, CacheEntry entry, boolean useLowResIcon) {
        Cursor c = null;
        try {
            c = iconDb.getReadableDatabase().query(IconDB.TABLE_NAME,
                    new String[] { useLowResIcon ? "icon_low_res" : "icon",
                            "label", "mono_icon" },
                    "componentName = ? AND profileId = ?",
                    new String[] { cacheKey.componentName.flattenToString(),
                            Long.toString(userManager.getSerialNumberForUser(cacheKey.user)) },
                    null, null, null);
            if (c.moveToNext()) {
                // Low-res blobs were flattened from RGB_565 bitmaps, so they decode with
                // decodeOptions. Full-size ones use default options.
                entry.icon = decodeBlob(c, 0, useLowResIcon ? decodeOptions : null);
                entry.lowRes = useLowResIcon;
                entry.title = c.getString(1);
                // A stored mono bitmap is rechecked by analyzeMonoIcon on each load, because
                // hasMono itself is not stored.
                entry.monoIcon = decodeBlob(c, 2, null); 
                if (entry.monoIcon != null) {
                    entry.hasMono = analyzeMonoIcon(entry, entry.title + "");
                }
                if(entry.title==null){ 
                    entry.title = "";entry.contentDescription = "";
                }else{
                    entry.contentDescription = userManager.getBadgedLabelForUser(entry.title, cacheKey.user);
                }
                return true;
            }
        } catch (SQLiteException e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;

    }

    /**
     * Reads the themed column for the current dark mode. A missing table is recreated so later
     * writes succeed, and false is returned. An existing title is kept; the stored label is used
     * only when the entry has none.
     */
    private boolean loadThemeFromDb(ComponentKey cacheKey, CacheEntry entry) {
        Cursor c = null;
        try {
            c = iconDb.getReadableDatabase().query(IconDB.TABLE_NAME,
                    new String[] { darkMode ? "theme_dark_icon" : "theme_icon",
                            "label" },
                    "componentName = ? AND profileId = ?",
                    new String[] { cacheKey.componentName.flattenToString(),
                            Long.toString(userManager.getSerialNumberForUser(cacheKey.user)) },
                    null, null, null);
        } catch (SQLiteException e) {
            String sqlMsg = e.getMessage();
            if (sqlMsg != null && sqlMsg.startsWith("no such table")) {
                try {
                    iconDb.onCreate(iconDb.getWritableDatabase());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            c = null;
        } catch (Exception e) {
            c = null;
        }
        if (c == null) {
            return false;
        }
        try {
            if (c.moveToNext()) {
                entry.icon = decodeBlob(c, 0, null);
                entry.lowRes = false;
                if (TextUtils.isEmpty(entry.title)) {
                    entry.title = c.getString(1);
                }
                if (entry.title == null) {
                    entry.title = "";
                    entry.contentDescription = "";
                } else {
                    entry.contentDescription = userManager.getBadgedLabelForUser(entry.title, cacheKey.user);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally { 
            // The cursor is non-null here, because the null case returned above.
            c.close();   
        }
        return false;
    }


    /**
     * Loads only the label and badged description for an entry whose icon came from the theme. No
     * row leaves the entry unchanged.
     */
    private void loadLabelFromDb(ComponentKey cacheKey, CacheEntry entry) {
        Cursor c = null;
        try {
            c = iconDb.getReadableDatabase().query(IconDB.TABLE_NAME, new String[] { "label" },
                    "componentName = ? AND profileId = ?",
                    new String[] { cacheKey.componentName.flattenToString(),
                            Long.toString(userManager.getSerialNumberForUser(cacheKey.user)) },
                    null, null, null);
            if (c.moveToNext()) {
                entry.title = c.getString(0);
                if (entry.title == null) {
                    entry.title = "";
                    entry.contentDescription = "";
                } else {
                    entry.contentDescription = userManager.getBadgedLabelForUser(entry.title, cacheKey.user);
                }
            }
        } catch (SQLiteException e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Only AdaptiveIconDrawable2 icons get a monochrome bitmap. A real monochrome layer sets
     * hasMono first, and otherwise the foreground is used. The bitmap is kept only if its dominant
     * colour is neither 0 nor opaque black, and then analyzeMonoIcon decides hasMono.
     */
    private void loadMonoIcon(Drawable icon, CacheEntry entry) {
        if (icon instanceof AdaptiveIconDrawable2) {
            AdaptiveIconDrawable2 aIcon = (AdaptiveIconDrawable2) icon;
            Drawable mono = aIcon.getMonochrome();
            if (mono == null) {
                mono = aIcon.getForeground();
            } else {
                entry.hasMono = true;
            }

            entry.monoIcon = Utilities.createIconBitmap(new ClippedMonoDrawable(mono), context);
            int dominantColor = ColorExtractor.getDominantColor(entry.monoIcon);
            if (dominantColor != 0 && Color.BLACK != dominantColor) {
                entry.hasMono = analyzeMonoIcon(entry, entry.title + "");
            } else {
                entry.monoIcon = null;
            }
        }
    }

    /**
     * Locale string stored as system_state. updateIcons refreshes it before each sync so rows made
     * in another locale count as stale.
     */
    private String locale;

    private void updateLocale() {
        locale = Locale.getDefault().toString();
    }

    /**
     * Looks for drawableName.png in the theme folder under ThemeUtil.basePath, first under .Theme
     * and then .ThemePlay. If that fails, it tries the same two folders under external storage. A
     * null name or folder, or a missing file in all four places, returns null.
     */
    public static Drawable loadThemeDrawable(String drawableName, String folder) {
        Slog.info(TAG, folder);
        Drawable drawable = null;
        if (drawableName != null && folder != null) {
            String themeDir = ThemeUtil.basePath;
            String path = themeDir + "/.Theme/" + folder + "/" + drawableName + ".png";
            try {
                File file = new File(path);
                if (!file.exists()) {
                    path = themeDir + "/.ThemePlay/" + folder + "/" + drawableName + ".png";
                    file = new File(path);
                }
                if (file.exists()) {
                    drawable = Drawable.createFromPath(path);
                }
            } catch (Exception e) {
            }
            if (drawable == null) {
                String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String storageFile = storagePath + "/.Theme/" + folder + "/" + drawableName + ".png";
                try {
                    File file = new File(storageFile);
                    if (!file.exists()) {
                        storageFile = storagePath + "/.ThemePlay/" + folder + "/" + drawableName + ".png";
                        file = new File(storageFile);
                    }
                    if (file.exists()) {
                        drawable = Drawable.createFromPath(storageFile);
                    }
                } catch (Exception e) {
                }
            }
        }
        return drawable;
    }

    /**
     * Compares stored rows for one profile with the installed packages and launchable activities.
     * It deletes rows of removed packages and queues changed or new activities for
     * SerializedIconUpdateTask. Activities that have a theme-mapped drawable are never queued as
     * new.
     */
    private void syncDatabase(UserHandleCompat userHandle, List<LauncherActivityInfoCompat> apps,
                              Set<String> ignorePackages) {
        long userSerial = userManager.getSerialNumberForUser(userHandle);
        PackageManager pm = context.getPackageManager();
        HashMap installedPackages = new HashMap();
        for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES)) {
            installedPackages.put(info.packageName, info);
        }

        HashMap allActivities = new HashMap();
        for (LauncherActivityInfoCompat app : apps) {

            String drawableName = null;
            try {
                drawableName = themeUtil.getMappedDrawableName(app.getComponentName().toString());
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(drawableName)) { 
                allActivities.put(app.getComponentName(), app);
            }
        }
        Cursor c = iconDb.getReadableDatabase().query(IconDB.TABLE_NAME,
                new String[] { "rowid", "componentName", "lastUpdated", "version",
                        "system_state" },
                "profileId = ? ",
                new String[] { Long.toString(userSerial) }, null, null, null);

        int indexComponent = c.getColumnIndex("componentName");
        int indexLastUpdate = c.getColumnIndex("lastUpdated");
        int indexVersion = c.getColumnIndex("version");

        int rowIndex = c.getColumnIndex("rowid");
        int systemStateIndex = c.getColumnIndex("system_state");
        HashSet itemsToRemove = new HashSet();
        Stack appsToUpdate = new Stack();
        while (c.moveToNext()) {
            String cn = c.getString(indexComponent);
            ComponentName component = ComponentName.unflattenFromString(cn);
            // Rows whose package is gone are dropped from memory and marked for deletion, unless
            // the package is in ignorePackages. Those rows stay until a later sync.
            PackageInfo info = (PackageInfo) installedPackages.get(component.getPackageName());
            if (info == null) {
                if (!ignorePackages.contains(component.getPackageName())) {
                    remove(component, userHandle);
                    itemsToRemove.add(c.getInt(rowIndex));
                }
                continue;
            }

            // application is data only
            if ((info.applicationInfo.flags & 0x1000000) != 0) {
                // Flag value kept as in the code.
                continue;
            }

            long updateTime = c.getLong(indexLastUpdate);
            int version = c.getInt(indexVersion);
            // Removed from the pending-add map before the freshness check, so an up-to-date row
            // also keeps its activity from being inserted again.
            LauncherActivityInfoCompat app = (LauncherActivityInfoCompat) allActivities.remove(component);
            // A row is fresh when version, lastUpdated and locale match and no theme change is
            // pending. After setThemePackageName, every existing row fails this test.
            if (version == info.versionCode && !hadChangeTheme && updateTime == info.lastUpdateTime
                    && TextUtils.equals(locale, c.getString(systemStateIndex))) {
                continue;
            }
            // A stale row with no unmapped launchable activity, for example one whose activity now
            // has a theme drawable, is deleted rather than rebuilt.
            if (app == null) {
                remove(component, userHandle);
                itemsToRemove.add(c.getInt(rowIndex));
            } else {
                appsToUpdate.add(app);
            }
        }
        c.close();
        // Deletes all marked rows in one statement built by rowid.
        if (!itemsToRemove.isEmpty()) {
            iconDb.getWritableDatabase().delete(IconDB.TABLE_NAME,
                    Utilities.createDbSelectionQuery("rowid", itemsToRemove), null);
        }

        // New activities that have no row go to appsToAdd. Only when something needs work is a
        // task chain started.
        if (!allActivities.isEmpty() || !appsToUpdate.isEmpty()) {
            Stack appsToAdd = new Stack();
            appsToAdd.addAll(allActivities.values());
            new SerializedIconUpdateTask(userSerial, installedPackages, appsToAdd, appsToUpdate).scheduleNext();
        }
    }


    /**
     * Stores the ratio of the normalizer's first bound width to the bitmap width. For example,
     * content 150 px wide in a 192 px bitmap gives about 0.78.
     */
    public static void updateNormalizerScale(Context context, Bitmap bm) {
        IconNormalizer.scale = IconNormalizer.getInstance(context).getBounds(bm)[0].width() * 1.0F
                / bm.getWidth();
    }

    /**
     * Wraps a monochrome layer and clips its drawing to the adaptive icon mask for the current
     * bounds. The result is then rendered into a bitmap by loadMonoIcon.
     */
    private static class ClippedMonoDrawable extends InsetDrawable {

        private final AdaptiveIconDrawable2 mask;

        public ClippedMonoDrawable(Drawable d) {
            super(d, 0);
            // A ScaleDrawable draws nothing at level 0, so it is set to the maximum level 10000 to
            // draw at full size.
            if (d instanceof ScaleDrawable) {
                d.setLevel(10000);
            }
            // The mask drawable exists only for its path. The black colour layer is never drawn.
            mask = new AdaptiveIconDrawable2(new ColorDrawable(Color.BLACK), null);
        }

        @Override
        public void draw(Canvas canvas) {
            // The mask is resized on each draw, so the clip path matches the bounds the wrapper is
            // drawn at.
            mask.setBounds(getBounds());
            int saveCount = canvas.save();
            canvas.clipPath(mask.getIconMask());
            super.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Runs one pending update or add per message and reposts itself, so other worker work can run
     * between steps. Updates drain before adds. When both stacks are empty, it clears the
     * theme-change flag, but only if no newer theme change was counted since this task was
     * created.
     */
    class SerializedIconUpdateTask implements Runnable {
        private final HashSet updatedPackages = new HashSet();
        private final HashMap packageInfos;
        private final Stack pendingAdds;
        private final Stack pendingUpdates;
        private final long profileId;
        /** The theme change this sync follows; a later change keeps the flag set. */
        private final int themeChange = themeChanges;

        SerializedIconUpdateTask(long userSerial, HashMap packageInfos, Stack appsToAdd,
                                 Stack appsToUpdate) {
            this.profileId = userSerial;
            this.packageInfos = packageInfos;
            this.pendingAdds = appsToAdd;
            this.pendingUpdates = appsToUpdate;
        }

        /**
         * Posting with updateToken lets updateIcons cancel every queued step. The extra
         * millisecond puts the step behind work already due.
         */
        public void scheduleNext() {
            workerHandler.postAtTime(this, updateToken, SystemClock.uptimeMillis() + 1);
        }

        @Override
        public void run() {
            // A paused cache ends the chain without reposting. Remaining stacks are dropped, and a
            // later updateIcons starts a new sync.
            if (isPaused(IconCache.this)) {
                return;
            }
            if (!pendingUpdates.isEmpty()) {
                LauncherActivityInfoCompat app = (LauncherActivityInfoCompat) pendingUpdates.pop();
                String pkg = app.getComponentName().flattenToString();
                ContentValues values;
                synchronized (IconCache.this) {
                    // createIconValues with update true always rebuilds the icon and updates the
                    // memory entry, so it runs under the cache lock.
                    values = createIconValues(app, true);
                }
                SQLiteDatabase db = iconDb.getWritableDatabase();
                db.update(IconDB.TABLE_NAME, values, "componentName = ? AND profileId = ?",
                        new String[]{pkg, Long.toString(profileId)});
                updatedPackages.add(app.getComponentName().getPackageName());
                scheduleNext();
            } else if (!pendingAdds.isEmpty()) {
                LauncherActivityInfoCompat app = (LauncherActivityInfoCompat) pendingAdds.pop();
                PackageInfo info = (PackageInfo) packageInfos.get(app.getComponentName().getPackageName());
                if (info != null) {
                    synchronized (IconCache.this) {
                        insertIcon(app, info, profileId);
                    }
                }
                // After the last add, one more step is scheduled. It finds both stacks empty and
                // runs the branch that clears the theme-change flag.
                scheduleNext();
            } else if (themeChange == themeChanges) {
                // Clearing the flag lets cacheLocked and syncDatabase trust stored theme rows
                // again, unless the theme changed while this sync ran: its rows are then stale.
                ThemeUtil.setHadChangedTheme(IconCache.getContext(IconCache.this), false);
                // Clears the in-memory copy after the persisted one, so both agree once the sync
                // completes.
                IconCache.this.hadChangeTheme = false;
            }
        }
    }

    /**
     * Cancels any running sync chain, then starts a fresh sync for each profile. It does nothing
     * under three of the listed theme packages. A null or empty activity list for any profile ends
     * the whole call, so later profiles are not synced.
     */
    public void updateIcons(Set ignorePackages) {
        workerHandler.removeCallbacksAndMessages(updateToken);
        if (TextUtils.equals("com.galaxysn.launcher_unity", themePackage)
                || TextUtils.equals("com.galaxysn.launcher.s8_unity", themePackage) || TextUtils.equals("com.galaxysn.launcher.s20", themePackage)) {
            return;
        }
        updateLocale();
        for (UserHandleCompat user : (List<UserHandleCompat>) userManager.getUserProfiles()) {
            List apps = launcherApps.getActivityList(null, user);
            if (apps == null || apps.isEmpty()) {
                return;
            }
            // Takes the cache lock before the database lock, the same order resetCache and the
            // task's insert path use. Any exception from the sync is dropped.
            synchronized (this) {
                synchronized (iconDb) {
                    try {
                        syncDatabase(user, apps, UserHandleCompat.getCurrentUser().equals(user) ? (Set<String>) ignorePackages :
                                Collections.emptySet());
                    } catch (Exception e) {
                    }

                }
            }
        }
    }

    static Context getContext(IconCache iconCache) {
        return iconCache.context;
    }

    /**
     * A component-less intent gets the user's default bitmap. Otherwise it is a normal cached
     * lookup with package-icon fallback and a full-size icon.
     */
    public synchronized Bitmap getIcon(Intent intent, UserHandleCompat user) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return getDefaultBitmap(user);
        }
        return cacheLocked(component, launcherApps.resolveActivity(intent, user), user, true, false).icon;
    }

    /**
     * Gives the colours of the applied colour theme or icon shape to the widgets that take them
     * (an adapter with no colours when neither is set).
     */
    public ColorAdapter getColorExtractor() {
        ColorAdapter adapter = getIconShape();
        return adapter != null ? adapter : new ColorAdapter(context);
    }

    /**
     * The theme's colour adapter takes precedence over the adapter set by setIconShape or
     * reloadThemeShapes, and can be null when neither exists.
     */
    public ColorAdapter getIconShape() {
        ColorAdapter themeAdapter = themeUtil.colorAdapter;
        if (themeAdapter != null) {
            return themeAdapter;
        }
        return iconShape;
    }

    /**
     * Reads only the current user's cache and never loads. It is null when the component has not
     * been cached yet.
     */
    public CharSequence getTitle(ComponentName componentName) {
        CacheEntry entry = (CacheEntry) entryCache.get(
                new ComponentKey(componentName, UserHandleCompat.getCurrentUser()));
        return entry != null ? entry.title : null;
    }

    /**
     * Resolves the drawable by name in the package's drawable type. An unknown name gives id 0 and
     * null; a found id goes through loadIconDrawable's default fallback.
     */
    public Drawable getDrawableFromResources(Resources resources, String packageName, String drawableName) {
        if (resources != null && !TextUtils.isEmpty(drawableName)) {
            int drawableId = resources.getIdentifier(drawableName, "drawable", packageName);
            if (drawableId != 0) {
                return loadIconDrawable(resources, drawableId);
            }
        }
        return null;
    }

    /**
     * The theme's app drawer icon comes first. Otherwise an "allapps" file is loaded under the
     * same package-name condition as cacheLocked, without its force override. A bitmap result is
     * reshaped when shapes are enabled.
     */
    public Drawable getAllAppsIcon() {
        Drawable allAppsIcon = themeUtil.getAppDrawerIcon(context);
        if (allAppsIcon == null) {
            if (!(ThemeUtil.isPackageInstalled(context, themePackage))
                    || !(TextUtils.equals(themePackage, "com.galaxysn.launcher")
                    || TextUtils.equals(themePackage, "com.galaxysn.launcher_unity")
                    || TextUtils.equals(themePackage, "com.galaxysn.launcher.s8")
                    || TextUtils.equals(themePackage, "com.galaxysn.launcher.s8_unity")
                    || TextUtils.equals(themePackage, "com.galaxysn.launcher.s20")

                    || TextUtils.equals(themePackage, "com.welrovan.color.theme_surface_1")
                    || TextUtils.equals(themePackage, "com.welrovan.color.theme_surface_2")
                    || TextUtils.equals(themePackage, "com.welrovan.color.theme_surface_3")
                    || TextUtils.equals(themePackage, "com.welrovan.color.theme_surface_4")

                    || TextUtils.equals(themePackage, "com.welrovan.color.theme_material_1")

                    || TextUtils.equals(themePackage, "com.welrovan.flower_theme_1")
                    || TextUtils.equals(themePackage, "com.welrovan.flower_theme_2")
                    || TextUtils.equals(themePackage, "com.welrovan.flower_theme_3")
                    || TextUtils.equals(themePackage, "com.welrovan.flower_theme_4")
                    || TextUtils.equals(themePackage, "com.welrovan.flower_theme_5")
                    || TextUtils.equals(themePackage, "com.welrovan.theme.internal_13")
                    || TextUtils.equals(themePackage, "com.welrovan.theme.wallpaper_adapter")
                    || TextUtils.equals(themePackage, "native")
                    || TextUtils.equals(themePackage, context.getPackageName() + "androidL"))) {
                allAppsIcon = loadThemeDrawable("allapps", themeFolder);
            }
        }

        if (allAppsIcon instanceof BitmapDrawable && IconShapeHelper.isShapeEnabled(context)) {
            Bitmap bm = renderThemedBitmap(((BitmapDrawable) allAppsIcon).getBitmap(), null);
            if (bm != null) {
                allAppsIcon = new BitmapDrawable(bm);
            }
        }
        return allAppsIcon;
    }

    /**
     * A calendar name is preferred over the plain mapping. Outside colour themes, the theme
     * drawable is returned as a new bitmap. Under them, a bitmap drawable becomes the entry's mono
     * icon and is styled by iconHandle; when the component is cached, that cached entry is
     * modified. With no theme drawable, the entry's current icon, possibly null, is returned.
     */
    public Bitmap getThemeIcon(ComponentName componentName) {
        ComponentKey cacheKey = new ComponentKey(componentName, UserHandleCompat.getCurrentUser());
        String currentThemePackage = themeUtil.getThemePackageName();
        String drawableName = themeUtil.getCalendarDrawableName(componentName.toString());
        if (drawableName == null) {
            drawableName = themeUtil.getMappedDrawableName(componentName.toString());
        }
        CacheEntry entry = (CacheEntry) entryCache.get(cacheKey);
        if (entry == null) {
            entry = new CacheEntry();
        }
        Drawable drawable;
        try {
            drawable = getDrawableFromResources(packageManager.getResourcesForApplication(currentThemePackage),
                    currentThemePackage, drawableName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            drawable = null;
        }
        if (drawable != null) {
            if (!TextUtils.equals(themePackage, "com.welrovan.theme.wallpaper_adapter") && !themeUtil.colorAdapterLoaded) {
                return Utilities.createIconBitmap(drawable, context);
            }
            if (drawable instanceof BitmapDrawable) {
                entry.monoIcon = entry.icon = ((BitmapDrawable) drawable).getBitmap();
                entry.hasMono = true;
            }
            iconHandle(entry, false, componentName);
            return entry.icon;
        }
        return entry.icon;
    }

    public ThemeUtil getThemeUtil() {
        return themeUtil;
    }

    /**
     * The user comes from appInfo when given, else from the item. Title, bitmap, description,
     * low-res flag and colours are copied from the entry, and colorValue is the hue of the
     * dominant colour.
     */
    public synchronized void applyToAppInfo(AppInfo info, LauncherActivityInfoCompat appInfo, boolean useLowResIcon) {
        UserHandleCompat user;
        if (appInfo == null) {
            user = info.user;
        } else {
            user = appInfo.getUser();
        }

        CacheEntry entry = cacheLocked(info.componentName, appInfo, user, false, useLowResIcon);
        info.title = Utilities.trim(entry.title);
        info.iconBitmap = getBitmapOrDefault(entry, user);
        info.contentDescription = entry.contentDescription;
        info.usingLowResIcon = entry.lowRes;
        info.iconColor = entry.dominantColor;
        info.colorValue = ColorExtractor.getColorHue(info.iconColor);
    }

    /**
     * isDefaultIcon is true only when the entry holds the same default bitmap instance as
     * defaultIcons, as set by getDefaultBitmap.
     */
    public synchronized void applyToShortcut(IgetShortcutInfo info, ComponentName componentName,
                                             LauncherActivityInfoCompat info2, UserHandleCompat user, boolean usePackageIcon, boolean useLowResIcon) {
        CacheEntry entry = cacheLocked(componentName, info2, user, usePackageIcon, useLowResIcon);
        info.onShortcutInfo(getBitmapOrDefault(entry, user),
                Utilities.trim(entry.title), isDefaultIcon(entry.icon, user), entry.lowRes, "");
    }

    /**
     * Intents without a component report the default bitmap, an empty title and the default flag,
     * without touching the cache.
     */
    public synchronized void applyIntentToShortcut(IgetShortcutInfo info, Intent intent,
                                                   UserHandleCompat user, boolean useLowResIcon) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            info.onShortcutInfo(getDefaultBitmap(user), "", true, false, "");
        } else {
            applyToShortcut(info, component, launcherApps.resolveActivity(intent, user), user, true,
                    useLowResIcon);
        }
    }

    /**
     * Returns null when shapes are off or no renderer exists, so callers keep their own bitmap.
     * The stroke colour travels to the renderer in DialogHolder.count.
     */
    public Bitmap renderThemedBitmap(Bitmap sourceC, ComponentName componentName) {
        if (themeRenderer != null && IconShapeHelper.isShapeEnabled(context)) {
            String packageName = "";
            String className = "";
            if (componentName != null) {
                packageName = componentName.getPackageName();
                className = componentName.getClassName();
            }
            DialogHolder holder = new DialogHolder();
            holder.count = IconShapeHelper.getStrokeColor(context);
            return themeRenderer.buildIconWithTheme(context, packageName, className, sourceC, holder);
        }
        return null;
    }



    /**
     * Restyles entry.icon in place. Colour themes or picker styling rebuild it through a
     * ColorAdapter with foreground and background colours. Otherwise the shape renderer is tried,
     * then the three unity-style packages, the androidL package, or the theme's scale and icon
     * style. defaultIcon is passed by callers but not read here.
     */
    public void iconHandle(CacheEntry entry, boolean defaultIcon, ComponentName componentName) {

        if (TextUtils.equals("com.welrovan.theme.wallpaper_adapter", themePackage) && !wallpaperReady) {
            // wait up to 8 seconds for the wallpaper colors
            int count = 8; 
            // Polls once a second, up to eight times, for wallpaperColors, blocking the calling
            // thread (and any lock it holds) for as long as eight seconds.
            do {
                if (wallpaperColors != null) {
                    break;
                }
                count--;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            } while (count > 0);
        }

        if (entry.icon == null) {
            return;
        }

        if (TextUtils.equals(themePackage, "com.welrovan.theme.wallpaper_adapter") || themeUtil.colorAdapterLoaded || pickerStyled()) {

            AdaptiveIconShape custom = IconShapeHelper.loadIconShape(context);
            ArrayList list = new ArrayList(iconShapes);
            if (CollectionUtils.isEmpty(list) && !(custom == AdaptiveIconShape.DEFAULT)) { 
                list.add(custom);
            }

            if (CollectionUtils.isNotEmpty(list)) {
                int index = new Random().nextInt(list.size());
                if (index < list.size()) {
                    custom = (AdaptiveIconShape) list.get(index);
                }
            }

            if (CollectionUtils.isNotEmpty(wallpaperColors)) {
                // A random scheme picks color1 and color2. A first foreground entry of type
                // "color_source" means the icon's own dominant colour is the foreground.
                ColorScheme scheme1 = (ColorScheme) wallpaperColors.get(new Random().nextInt(wallpaperColors.size()));
                color1 = getBackgroundColor(scheme1);
                color2 = getForegroundColor(scheme1);
                if (CollectionUtils.isNotEmpty(scheme1.getFgColors())) {
                    ColorCustomInfo ci = (ColorCustomInfo) scheme1.getFgColors().get(0);
                    if (TextUtils.equals("color_source", ci.getType())) {
                        color2 = entry.dominantColor;
                    }
                }
            }

            ArrayList bgList;
            ArrayList fgList;
            // A second, independent random pick supplies the colour lists. A scheme without
            // background colours gets foregrounds from accent palette entries 6 and 7, and a
            // background from neutral entry 6 at luminance 85.
            if (CollectionUtils.isNotEmpty(wallpaperColors)) {
                ColorScheme scheme1 = (ColorScheme) wallpaperColors.get(new Random().nextInt(wallpaperColors.size()));
                if (CollectionUtils.isEmpty(scheme1.getBgColors())) {
                    fgList = new ArrayList();
                    bgList = new ArrayList();
                    int colorFg = (Integer) scheme1.getAccentPalette().get(6);
                    fgList.add(new ColorCustomInfo("color_normal", new int[] { colorFg }));
                    colorFg = (Integer) scheme1.getAccentPalette().get(7);
                    fgList.add(new ColorCustomInfo("color_normal", new int[] { colorFg }));

                    ColorOptionsProvider.Companion colorHelper = ColorOptionsProvider.Companion;
                    int colorBg = colorHelper.getFirstColor(colorHelper.withLuminance(85.0F,
                            ColorStateList.valueOf((Integer) scheme1.getNeutralPalette().get(6))));
                    bgList.add(new ColorCustomInfo("color_normal", new int[] { colorBg }));

                } else {
                    fgList = scheme1.getFgColors();
                    bgList = scheme1.getBgColors();
                }
            } else {
                fgList = new ArrayList();
                bgList = new ArrayList();
            }
            // Colour-source schemes get lists derived from the icon itself. A ColorScheme seeded
            // with the dominant colour provides three foregrounds (accent, accent palette 7 and 3)
            // and one neutral background. It is skipped when the dominant colour is 0 or the
            // extractor's default.
            if (entry.dominantColor != 0 && entry.dominantColor != ColorExtractor.defaultColor && fgList.size() > 0) {
                ColorCustomInfo ci = (ColorCustomInfo) fgList.get(0);
                if ("color_source".equals(ci.getType())) {
                    fgList = new ArrayList();
                    int colorFg = entry.dominantColor;
                    ColorScheme scheme = new ColorScheme(entry.dominantColor, false);

                    colorFg = scheme.getAccentColor();
                    fgList.add(new ColorCustomInfo("color_normal", new int[] { colorFg }));

                    colorFg = (Integer) scheme.getAccentPalette().get(7);
                    fgList.add(new ColorCustomInfo("color_normal", new int[] { colorFg }));

                    colorFg = (Integer) scheme.getAccentPalette().get(3);
                    fgList.add(new ColorCustomInfo("color_normal", new int[] { colorFg }));
                    bgList = new ArrayList();
                    colorFg = scheme.getNeutralColor();
                    bgList.add(new ColorCustomInfo("color_normal", new int[] { colorFg }));
                }
            }

            // The monochrome bitmap replaces the full-colour one, so the adapter tints a
            // single-colour glyph.
            if (entry.hasMono && entry.monoIcon != null) {
                entry.icon = entry.monoIcon;
            }

            // Adapters receive a non-null component. Callers without one get the launcher's own
            // package with an empty class name.
            if (componentName == null) {
                componentName = new ComponentName(context.getPackageName(), "");
            }
            ColorAdapter themeAdapter = themeUtil.colorAdapter;
            if (themeAdapter != null) {
                entry.icon = themeAdapter.createIcon(context, new BitmapDrawable(entry.icon), componentName, defaultRenderer,
                        entry.hasMono, entry.dominantColor, fgList, bgList);
            } else {
                try {
                    entry.icon = iconShape.createIcon(context, new BitmapDrawable(entry.icon), componentName, defaultRenderer,
                            entry.hasMono, entry.dominantColor, fgList, bgList);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Adapter failures are rethrown unchecked, so a styling error reaches the
                    // caller instead of leaving an unstyled icon.
                    throw new RuntimeException(e);
                }
            }
            return;
        }

        // The shape renderer returns early only when it produced a bitmap. A null result falls
        // through to the theme-style paths below.
        if (themeRenderer != null && IconShapeHelper.isShapeEnabled(context)) {
            String packageName = "";
            String className = "";
            if (componentName != null) {
                packageName = componentName.getPackageName();
                className = componentName.getClassName();
            }
            DialogHolder holder = new DialogHolder();
            holder.count = IconShapeHelper.getStrokeColor(context);
            Bitmap bm = themeRenderer.buildIconWithTheme(context, packageName, className, entry.icon, holder);
            if (bm != null) {
                entry.icon = bm;
                return;
            }
        }
        String originPackage = ThemeUtil.getThemePackageName(context);
        final boolean isUnity = TextUtils.equals(originPackage, "com.galaxysn.launcher.s8_unity");

        final boolean isUnity2 = TextUtils.equals(originPackage, "com.galaxysn.launcher_unity");
        final boolean isUnity3 = TextUtils.equals(originPackage, "com.galaxysn.launcher.s20");

        if (isUnity || isUnity2 || isUnity3) {
            entry.icon = Utilities.createUnityIcon(context, entry.icon, entry.dominantColor);
        } else {
            // The androidL style is drawn, then normalised again by createIconBitmap to the
            // launcher's icon size.
            if (TextUtils.equals(ThemeUtil.getThemePackageName(context), (context.getPackageName() + "androidL"))) {
                entry.icon = Utilities.createAndroidLIcon(context, entry.icon, entry.dominantColor, themeRenderer);

                entry.icon = Utilities.createIconBitmap(new BitmapDrawable(entry.icon), context);
            } else if (themeUtil.getScale() != 1.0F || themeUtil.hasIconStyle()) {
                try {
                    BitmapDrawable originalSrc = new BitmapDrawable(context.getResources(), entry.icon);
                    entry.icon = ((BitmapDrawable) applyThemeToDrawable(originalSrc,
                            entry.title != null ? entry.title.toString() : null))
                            .getBitmap();

                    entry.icon = Utilities.createIconBitmap(new BitmapDrawable(entry.icon), context);
                } catch (Exception e) {
                }
            }
        }
    }

    public boolean isDefaultIcon(Bitmap icon, UserHandleCompat user) {
        return defaultIcons.get(user) == icon;
    }

    /**
     * Stores a fallback row only when the activity can't be resolved. The icon is scaled to a
     * square of iconBitmapSize, and low-res is kept with transparency. No version or lastUpdated
     * are written, so they default to 0, and a later sync rebuilds the row once the package is
     * installed with non-zero values.
     */
    public void preloadIcon(ComponentName componentName, Bitmap icon, int iconDpi, String fallbackTitle,
                  long userSerial, InvariantDeviceProfile inv) {
        try {
            context.getPackageManager().getActivityIcon(componentName);
        } catch (PackageManager.NameNotFoundException e) {
            iconDpi = inv.iconBitmapSize;
            icon = Bitmap.createScaledBitmap(icon, iconDpi, iconDpi, true);
            ContentValues values = createContentValues(icon, null, fallbackTitle, 0);
            values.put("componentName", componentName.flattenToString());
            values.put("profileId", userSerial);
            iconDb.getWritableDatabase().insertWithOnConflict(IconDB.TABLE_NAME, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Removes only the memory entry. The stored row remains.
     */
    public synchronized void remove(ComponentName component, UserHandleCompat user) {
        ComponentKey cacheKey = new ComponentKey(component, user);
        entryCache.remove(cacheKey);
    }

    /**
     * Clears memory entries, then deletes every row whose component string starts with "package/"
     * for that profile. Database errors are dropped.
     */
    public synchronized void removePackage(String packageName, UserHandleCompat user) {
        removePackageEntries(packageName, user);
        long userSerial = userManager.getSerialNumberForUser(user);
        try {
            SQLiteDatabase db = iconDb.getWritableDatabase();
            db.delete(IconDB.TABLE_NAME, "componentName LIKE ? AND profileId = ?",
                    new String[]{packageName + "/%", Long.toString(userSerial)});
        } catch (Exception e) {

        }
    }

    /**
     * Whether the customization picker's back plate, mask, stroke, decoration or shape is
     * applied: the icons are drawn with them as the colour themes draw theirs, whatever theme is
     * applied.
     */
    private boolean pickerStyled() {
        // Parsed as (adapter has a picker style) OR (a first parsed shape that isn't DEFAULT).
        return iconShape != null && iconShape.hasPickerStyle()
                || CollectionUtils.isNotEmpty(iconShapes) && iconShapes.get(0) != AdaptiveIconShape.DEFAULT;
    }

    /**
     * The adapter is initialised with the current preview mode before it is used.
     */
    public void setIconShape(ColorAdapter shape) {
        iconShape = shape;
        shape.init(context, previewMode);
    }

    /**
     * Uses a cached full-size entry when present instead of rebuilding, then stores the row with
     * the package's version data.
     */
    void insertIcon(LauncherActivityInfoCompat app, PackageInfo info, long userSerial) {
        ComponentName component = app.getComponentName();
        ContentValues values = createIconValues(app, false);
        insertIconValues(values, component, info, userSerial);
    }

    static boolean isPaused(IconCache iconCache) {
        return iconCache.paused;
    }

    /**
     * Only affects later steps. It does not clear cached entries or reload shapes.
     */
    public void setPreviewMode(boolean preview) {
        this.previewMode = preview;
    }

    /**
     * Draws the icons from the theme of package themePackageName from now on (the theme store
     * applied it, or the icon shape changed): the theme's mapping is loaded again, stored theme
     * rows are no longer trusted and every icon in memory is dropped, so the next lookup draws it
     * anew.
     */
    public synchronized void setThemePackageName(String themePackageName) {
        this.themePackage = themePackageName;
        this.themeFolder = ThemeUtil.getThemeFileName(context);
        // A new ThemeUtil is fully applied before being assigned, so lookups after the swap see
        // the new mapping. Its renderer is reused after clearing its processed-icon state.
        ThemeUtil util = new ThemeUtil(true);
        if (themeRenderer != null) {
            themeRenderer.clearProcessed();
            util.setIconProcessor(themeRenderer);
        }
        util.applyTheme(context, themePackageName);
        themeUtil = util;
        hadChangeTheme = true;
        // SerializedIconUpdateTask compares this counter with its own snapshot. A sync started
        // before this call then leaves hadChangeTheme set.
        themeChanges++;
        entryCache.clear();
        // The colours a colour option stored (the colour themes draw every icon in them).
        wallpaperColors = null;
        loadOverlayPackages();
        reloadThemeShapes();
    }

    /**
     * Preview-only theme switch. It forces preview mode and reloads the mapping and preview
     * shapes, but keeps cached entries and colours.
     */
    public void setThemePackage(String themePackage) {
        this.themePackage = themePackage;
        this.previewMode = true;
        try {
            themeUtil = new ThemeUtil(true);
            themeUtil.applyTheme(context, this.themePackage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.reloadThemeShapes();
    }


    /**
     * Three cases. With a theme icon background, the source is composed over it, with optional
     * back and mask, at the theme scale. With only a mask, the normalised source is masked over a
     * back. With neither, the source is just resized. The back comes from colour matching when the
     * theme defines colour keys, else from a random back.
     */
    public Drawable applyThemeToDrawable(Drawable src, String name) {
        Drawable drawable = src;
        Drawable dstIconBackground = themeUtil.getRandomIcon(name);
        Drawable dstbackflow2 = themeUtil.getRandomBack(name);
        Drawable themeCustomMask = themeUtil.getIconMask();

        HashMap colorIndexs = themeUtil.getColorKeys();


        if (dstIconBackground != null) {
            Bitmap dstBitmap = ((BitmapDrawable) dstIconBackground).getBitmap();
            Bitmap customMaskBitmap = null;
            Bitmap dstBack = null;
            if (themeCustomMask != null) {
                customMaskBitmap = ((BitmapDrawable) themeCustomMask).getBitmap();
            }
            if (src != null) {
                Bitmap srcBitmap;
                try {
                    // Copies into a mutable ARGB_8888 bitmap, so composition never draws into the
                    // cached source. A source that isn't a BitmapDrawable returns unchanged.
                    srcBitmap = ((BitmapDrawable) src).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                } catch (Exception e) {
                    return drawable;
                }
                if (CollectionUtils.isMapNotEmpty(colorIndexs)) {
                    dstBack = ((BitmapDrawable) themeUtil.getColorMatchedBackground(srcBitmap)).getBitmap();
                } else if (dstbackflow2 != null) {
                    dstBack = ((BitmapDrawable) dstbackflow2).getBitmap();
                }
                Bitmap bm = ThemeUtil.composeThemedIcon(context,
                        themeRenderer, dstBitmap, srcBitmap, dstBack, customMaskBitmap, themeUtil.getScale());

                // A failed composition falls back to the system default icon, not the original
                // source.
                if (bm == null) {
                    drawable = IconCache.getDefaultIcon();
                } else
                    drawable = new BitmapDrawable(context.getResources(), bm);
            }
            return drawable;
        } else if (themeCustomMask != null) {
            Bitmap customMaskBitmap = ((BitmapDrawable) themeCustomMask).getBitmap();
            Bitmap dstBack = null;
            Bitmap srcBitmap;
            if (src != null) {
                try {
                    srcBitmap = ((BitmapDrawable) src).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                } catch (Exception e) {
                    return drawable;
                }
            } else {
                return drawable;
            }
            if (colorIndexs != null && colorIndexs.size() > 0) {
                dstBack = ((BitmapDrawable) themeUtil.getColorMatchedBackground(srcBitmap)).getBitmap();
            } else if (dstbackflow2 != null) {
                dstBack = ((BitmapDrawable) dstbackflow2).getBitmap();
            }
            if (themeRenderer != null) {
                Bitmap dst = IconShaper.normalizeIcon(srcBitmap);
                if (dst != null) {
                    srcBitmap = dst;
                }
            }
            Bitmap bm = ThemeUtil.composeIconBitmap(context, srcBitmap, customMaskBitmap, dstBack);
            if (bm == null) {
                bm = ((BitmapDrawable) getDefaultIcon()).getBitmap();
            }
            return new BitmapDrawable(bm);
        } else {
            Bitmap dstBitmap = Utilities.createIconBitmap(src, context);
            return new BitmapDrawable(dstBitmap);
        }
    }

    public void pauseCaching() {
        this.paused = true;
    }

    /**
     * Builds a full row for one activity: the app's own icon for the plain columns and the styled
     * icon for the current themed column. The entry also replaces the memory entry. With update
     * false, a cached full-size entry is reused as the styled icon.
     */
    ContentValues createIconValues(LauncherActivityInfoCompat app, boolean update) {
        CacheEntry entry = null;
        Bitmap low = null;
        ComponentKey key = new ComponentKey(app.getComponentName(), app.getUser());
        if (!update) {
            entry = (CacheEntry) entryCache.get(key);
            if (entry == null || entry.lowRes || entry.icon == null) {
                entry = null;
            }
        }
        if (entry == null) {
            entry = new CacheEntry();

            ComponentName component = app.getComponentName();
            String currentFolder = ThemeUtil.getThemeFileName(context);

            String currentThemePackage = themeUtil.getThemePackageName();
            String drawableName = themeUtil.getMappedDrawableName(component.toString());

            if (!TextUtils.isEmpty(drawableName)) {
                Slog.debug(TAG, "drawableName:" + drawableName);
                Drawable customIcon = null;
                // Same file-first condition as cacheLocked, but without the force override.
                if (!(ThemeUtil.isPackageInstalled(context, currentThemePackage))
                        || !(TextUtils.equals(currentThemePackage, "com.galaxysn.launcher")
                        || TextUtils.equals(currentThemePackage, "com.galaxysn.launcher_unity")
                        || TextUtils.equals(currentThemePackage, "com.galaxysn.launcher.s8")
                        || TextUtils.equals(currentThemePackage, "com.galaxysn.launcher.s8_unity")
                        || TextUtils.equals(currentThemePackage, "com.galaxysn.launcher.s20")

                        || TextUtils.equals(currentThemePackage, "com.welrovan.color.theme_surface_1")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.color.theme_surface_2")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.color.theme_surface_3")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.color.theme_surface_4")

                        || TextUtils.equals(currentThemePackage, "com.welrovan.color.theme_material_1")

                        || TextUtils.equals(currentThemePackage, "com.welrovan.flower_theme_1")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.flower_theme_2")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.flower_theme_3")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.flower_theme_4")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.flower_theme_5")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.theme.internal_13")
                        || TextUtils.equals(currentThemePackage, "com.welrovan.theme.wallpaper_adapter")
                        || TextUtils.equals(currentThemePackage, "native")
                        || TextUtils.equals(currentThemePackage, context.getPackageName() + "androidL"))) {
                    customIcon = loadThemeDrawable(drawableName, currentFolder);
                    if (customIcon != null) {
                        entry.icon = Utilities.createIconBitmap(customIcon, context);
                    }
                }

                if (customIcon == null) {
                    Resources resources = null;
                    try {
                        resources = packageManager.getResourcesForApplication(currentThemePackage);
                    } catch (PackageManager.NameNotFoundException e) {
                    }

                    Drawable drawable = getDrawableFromResources(resources, currentThemePackage, drawableName);

                    if (drawable != null) {
                        entry.icon = Utilities.createIconBitmap(drawable, context);
                    } else {
                        // With a mapping but no theme drawable, the app's own icon is stored as
                        // the styled icon without passing through iconHandle.
                        entry.icon = Utilities.createIconBitmap(app.getIcon(context, densityDpi), context);
                    }
                }
            }
            // Unmapped activities: low keeps the raw app icon. iconHandle assigns new bitmaps to
            // entry.icon, so the plain column gets the raw icon and the themed column gets the
            // styled one.
            if (entry.icon == null) {
                low = Utilities.createIconBitmap(app.getIcon(context, densityDpi), context);
                entry.icon = low;
                iconHandle(entry, false, component);
            }
        }
        try {
            // Ensures the plain columns hold the app's own icon even when the styled one came from
            // the theme or the cache. If this fails, the styled icon is stored in both.
            if (low == null)
                low = Utilities.createIconBitmap(app.getIcon(context, densityDpi), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        entry.title = app.getLabel();
        entry.contentDescription = userManager.getBadgedLabelForUser(entry.title, app.getUser());
        entryCache.put(new ComponentKey(app.getComponentName(), app.getUser()), entry);
        ContentValues values = createContentValues((low == null) ? entry.icon : low, entry.monoIcon, entry.title.toString(),
                backgroundColor);

        values.put(darkMode ? "theme_dark_icon" : "theme_icon", Utilities.flattenBitmap(entry.icon));

        return values;
    }

    /**
     * Drops every entry of the package, then sets the package-level entry. An empty title keeps
     * the old one, and a null icon leaves the icon unset. Only memory is changed.
     */
    public synchronized void cacheCustomIcon(String packageName, UserHandleCompat user, Bitmap icon,
                                             CharSequence title) {

        removePackageEntries(packageName, user);
        ComponentKey cacheKey = createPackageKey(packageName, user);
        CacheEntry entry = (CacheEntry) entryCache.get(cacheKey);
        if (entry == null) {
            entry = new CacheEntry();
            entryCache.put(cacheKey, entry);
        }
        if (!TextUtils.isEmpty(title)) {
            entry.title = title;
        }
        if (icon != null) { 
            entry.icon = Utilities.resizeIconBitmap(icon, context);
        }
    }

    /**
     * Reads the stored overlay JSON, defaulting to "{}", and passes it on. The result is always
     * true.
     */
    public boolean loadOverlayPackages() {
        SharedPreferences prefs = Utilities.getPrefs(context);
        String json = prefs.getString("theme_customization_overlay_packages", "{}");

        boolean ok = refreshWallpaperColor(json);

        return ok;
    }

    /**
     * Drops every stored row and all memory entries together under the cache and database locks.
     * Dark mode is re-read so new rows go to the right column.
     */
    public synchronized void resetCache() {
        // Runs under both locks, so no lookup or row write interleaves with the table reset.
        if (iconDb != null)
            synchronized (iconDb) {
                iconDb.resetTable();
                if(themeRenderer!=null)themeRenderer.clearProcessed();
                entryCache.clear();
                darkMode = com.midelor.util.Utilities.isNightMode(context);
            }
    }
    /**
     * Parses json only when the scheme list is empty or null; otherwise the existing list is kept
     * and json is ignored. With nothing parsed, a fixed scheme with three foregrounds and one
     * white background is used. It then resets the two colours and picks them from a random
     * scheme.
     */
    public boolean refreshWallpaperColor(String json) {
        ArrayList list = null;



        if (wallpaperColors != null)
            list = new ArrayList(wallpaperColors);
        else
            list = new ArrayList();
        if (CollectionUtils.isEmpty(list)) {
            if (!TextUtils.isEmpty(json) && !json.equals("{}")) {
                ArrayList subist = null;
                subist = parseColorConfig(context, json);
                list.addAll(subist);
            }

            if (CollectionUtils.isEmpty(list)) {
                ColorScheme scheme = new ColorScheme(0xff5e35b1, false, ColorStyle.TONAL_SPOT);


                ArrayList fgList = scheme.getFgColors();
                ArrayList bgList = scheme.getBgColors();
                fgList.add(new ColorCustomInfo("color_normal", new int[] { 0xffffb92d }));
                fgList.add(new ColorCustomInfo("color_normal", new int[] { 0xff425cff }));
                fgList.add(new ColorCustomInfo("color_normal", new int[] { 0xfffc6034 }));
                bgList.add(new ColorCustomInfo("color_normal", new int[] { 0xffffffff }));
                list.add(scheme);
            }

            wallpaperColors = new ArrayList(list);
        }

        color1 = -12723324;
        color2 = -16306110; 

        if (CollectionUtils.isNotEmpty(wallpaperColors)) {

            ColorScheme scheme1 = (ColorScheme) wallpaperColors.get(new Random().nextInt(wallpaperColors.size()));
            color1 = getBackgroundColor(scheme1);
            color2 = getForegroundColor(scheme1);
        }

        return true;
    }

    /**
     * Clears stored and cached icons first, then blocks further row inserts through
     * insertIconValues.
     */
    public void destroy() {
        resetCache();
        destroyed = true;
    }

    /**
     * Clears the current schemes so refreshWallpaperColor parses the preview overlay key instead
     * of keeping them.
     */
    public synchronized boolean refreshPreviewColor() {
        SharedPreferences prefs = Utilities.getPrefs(context);
        String previewPackages = prefs.getString("theme_customization_overlay_packages_preview", "{}");
        if (wallpaperColors != null) {
            wallpaperColors.clear();
        }
        return this.refreshWallpaperColor(previewPackages);
    }

    /**
     * Drops memory entries, closes the old helper and opens a new one. Dark mode is re-read so the
     * themed column matches the current mode.
     */
    public synchronized void reloadDb() {
        entryCache.clear();
        if (iconDb != null) {
            iconDb.close();
        } 
        darkMode = com.midelor.util.Utilities.isNightMode(context);
        iconDb = new IconDB(context);
    }

    /**
     * The first custom foreground's first colour when the scheme has one, else the scheme's accent
     * colour.
     */
    public int getForegroundColor(ColorScheme scheme) {
        if (CollectionUtils.isNotEmpty(scheme.getFgColors())) {
            ColorCustomInfo ci = (ColorCustomInfo) scheme.getFgColors().get(0);
            return ci.getColors()[0]; 
        } else {
            return scheme.getAccentColor();
        }
    }

    /**
     * The first custom background's first colour when present, else the scheme's neutral colour.
     */
    public int getBackgroundColor(ColorScheme scheme) {
        if (CollectionUtils.isNotEmpty(scheme.getBgColors())) {
            ColorCustomInfo ci = (ColorCustomInfo) scheme.getBgColors().get(0);
            return ci.getColors()[0]; 
        } else {
            return scheme.getNeutralColor();
        }
    }

    /**
     * Drops entries whose icon is smaller than iconSizePx in either dimension, for example a 96x96
     * icon when iconSizePx is 144, so they are rebuilt at the new size. Iterator.remove avoids
     * ConcurrentModificationException.
     */
    public synchronized void removeSmallIcons(DeviceProfile inv) {

        Iterator it = entryCache.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry) it.next();
            CacheEntry entry2 = (CacheEntry) entry.getValue();
            if (entry2.icon != null && (entry2.icon.getWidth() < inv.iconSizePx || entry2.icon.getHeight() < inv.iconSizePx)) {

                it.remove();
            }
        }
    }
    /**
     * Rebuilds iconShapes from the ";"-separated preference (the preview key in preview mode),
     * keeping each non-null parse result. It always replaces iconShape with a fresh adapter. In
     * one specific launcher package, a non-empty, non-"none" internal shape replaces the whole
     * list.
     */
    public void reloadThemeShapes() {
        iconShapes.clear();
        String shapes = PrefHelper.getInstance(context).getString(PrefHelper.getPrefsName(context), previewMode ? "theme_icon_shape_preview" : "theme_icon_shape", "");
        String[] arr = shapes.split(";");
        for (int i = 0; i < arr.length; i++) {
            AdaptiveIconShape iconShape = IconShapeHelper.parseShape(arr[i]);
            if (iconShape != null) {
                iconShapes.add(iconShape);
            }
        }
        this.iconShape = new ColorAdapter(context);
        this.iconShape.init(context, previewMode);

        if (context.getPackageName().equals("com.color.launcher")) {
            String shapeStr = PrefHelper.getInstance(context).getString(PrefHelper.getPrefsName(context), "internal_icon_shape", "");
            if (!TextUtils.isEmpty(shapeStr) && !TextUtils.equals("none", shapeStr)) {
                AdaptiveIconShape iconShape = IconShapeHelper.parseShape(shapeStr);

                if (iconShape != null) {
                    iconShapes.clear();
                    iconShapes.add(iconShape);
                }
            }
        }
        //自定义的
        if (CollectionUtils.isNotEmpty(iconShapes) && !(iconShapes.get(0) == AdaptiveIconShape.DEFAULT)) {
            // A first shape other than DEFAULT replaces the adapter's own shape list with the
            // parsed ones.
            iconShape.getShapes().clear();
            iconShape.getShapes().addAll(iconShapes);
        }
    }

    /**
     * Posts the lookup to the worker thread, then posts the reapply to the main thread. AppInfo
     * items use applyToAppInfo, shortcut items use their intent, and other item types get only the
     * reapply.
     */
    public IconLoadRequest loadIconAsync(final ReApplyItemInfo reApplyInfo, final ItemInfo itemInfo) {
        Runnable request = new Runnable() {
            @Override
            public void run() {
                if (itemInfo instanceof AppInfo) {

                    applyToAppInfo((AppInfo) itemInfo, null, false);
                } else if (itemInfo instanceof IgetShortcutInfo) {

                    applyIntentToShortcut((IgetShortcutInfo) itemInfo, itemInfo.getIntent(), itemInfo.user, false);
                }

                mainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        reApplyInfo.reapplyItemInfo(getContext(IconCache.this), itemInfo);
                    }
                });
            }
        };
        workerHandler.post(request);
        return new IconLoadRequest(request, workerHandler);
    }

    /**
     * Handle for a posted icon request.
     */
    public static class IconLoadRequest {
        private final Runnable request;
        private final Handler handler;

        public IconLoadRequest(Runnable request, Handler handler) {
            this.request = request;
            this.handler = handler;
        }

        /**
         * Only removes a request still waiting in the queue. A request already running completes
         * and still posts its reapply.
         */
        public void cancel() {
            handler.removeCallbacks(request);
        }
    }

    /**
     * Deletes the package's cached and stored entries, then writes a fresh row for each launchable
     * activity. If the package can't be found, the entries stay deleted and nothing is inserted.
     */
    public synchronized void updatePackage(String packageName, UserHandleCompat user) {
        removePackage(packageName, user);
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            long userSerial = userManager.getSerialNumberForUser(user);
            List items = launcherApps.getActivityList(packageName, user);
            for (LauncherActivityInfoCompat app : (List<LauncherActivityInfoCompat>) items) {
                insertIcon(app, info, userSerial);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

    }

    /**
     * Special case for one launcher package. On newer platform versions, the app's icon resource
     * is inflated as an AdaptiveIconDrawable2 and used only when it has a layer. On older
     * adaptive-capable versions it is used whenever inflation succeeds. Any failure, such as a
     * non-XML icon, falls back to the activity's icon at densityDpi.
     */
    public Drawable getPackageIcon(LauncherActivityInfoCompat info, Context context) {
        Drawable missingIcon = null;
        if (context.getPackageName().equals("com.t13.launcher")) {
            if (Utilities.sdkAtLeastT) {
                try {
                    int drawableId = info.getApplicationInfo().icon;
                    Resources res = context.getPackageManager().getResourcesForApplication(info.getApplicationInfo().packageName);
                    AdaptiveIconDrawable2 icon = new AdaptiveIconDrawable2();
                    XmlResourceParser parser2 = (XmlResourceParser) res.getXml(drawableId);
                    icon.inflate(res, parser2, Xml.asAttributeSet(parser2), null);
                    if (icon.getBackground() != null || icon.getForeground() != null) {
                        missingIcon = icon;
                        return missingIcon;
                    }
                } catch (Exception e) {
                }
            } else if (Utilities.ADAPTIVE_ICONS_SUPPORTED) {
                try {
                    int drawableId = info.getApplicationInfo().icon;
                    Resources res = context.getPackageManager().getResourcesForApplication(info.getApplicationInfo().packageName);
                    AdaptiveIconDrawable2 icon = new AdaptiveIconDrawable2();
                    XmlResourceParser parser2 = (XmlResourceParser) res.getXml(drawableId);
                    icon.inflate(res, parser2, Xml.asAttributeSet(parser2), null);
                    missingIcon = icon;
                    return missingIcon;
                } catch (Exception e) {
                }
            }
        }

        return info.getIcon(context, densityDpi);
    }

    /**
     * Like loadIconAsync, but fills the item from the package-level entry through
     * applyPackageToItem before reapplying it on the main thread.
     */
    public IconLoadRequest loadIconFromPackageAsync(final ReApplyItemInfo reApplyInfo, final String packageName,
                                                    final UserHandleCompat user, final ItemInfo itemInfo) {
        Runnable request = new Runnable() {
            @Override
            public void run() {
                applyPackageToItem(packageName, user, false, itemInfo);
                mainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        reApplyInfo.reapplyItemInfo(getContext(IconCache.this), itemInfo);
                    }
                });
            }
        };
        workerHandler.post(request);
        return new IconLoadRequest(request, workerHandler);
    }

    /**
     * Copies the package entry into the item, never flagged as default. The description is passed
     * as a string.
     */
    public synchronized void applyPackageToItem(String packageName, UserHandleCompat user,
                                                boolean useLowResIcon, ItemInfo itemInfo) {
        CacheEntry entry = loadFromPackageManager(packageName, user, useLowResIcon);
        itemInfo.updateIcon(getBitmapOrDefault(entry, user),
                Utilities.trim(entry.title), false, entry.lowRes, entry.contentDescription.toString());
    }
}
