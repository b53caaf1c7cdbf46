/*
 * Loads an icon theme and composes themed launcher icons from it. A theme is an XML map between
 * app components and drawable names, plus optional back plates, upon overlays, color-keyed upons,
 * a mask and a scale. applyTheme chooses the resource package and XML name for a theme, builds a
 * context for that package and may load a color adapter JSON. It then parses the XML into the
 * per-theme maps and lists and sets ready, which lets waitForReady return on worker threads.
 * getThemedIcon and getIconDrawable read that state: they pick plates and overlays by label letter
 * or by icon color and pass bitmaps to the static composers, whose mask-derived bounds, offsets
 * and background bitmap are static fields shared by every instance. Static preference helpers
 * store and read the chosen theme package, name and file name.
 */
package com.midelor.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.welrovan.lib.theme.KKStoreTabHostActivity;
import com.midelor.IconCache;
import com.midelor.util.Utilities;
import com.midelor.prefs.PrefHelper;
import com.midelor.util.CollectionUtils;
import com.midelor.util.ColorExtractor;
import com.midelor.freestyle.util.IconNormalizer;

import palette.ColorAdapter;

import app.iconpack.IconPackProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.iconshape.DialogHolder;
import app.iconshape.IconShaper;
import app.iconshape.IconShapeHelper;

/**
 * Each instance holds one loaded theme at a time. A call to applyTheme with a different name
 * clears and refills the per-theme fields below, while the static bounds, offsets and background
 * bitmap stay shared by every instance and every call to the composers.
 */
public class ThemeUtil implements IconPackProvider {
    /**
     * Root folder that getIconDrawable searches first, under its ".Theme" and ".ThemePlay"
     * subfolders, before it tries external storage.
     */
    public static String basePath = "";
    /**
     * Shared paint used to draw the front overlay in composeIconBitmap; the static block turns on
     * antialiasing, bitmap filtering and dithering once for all uses.
     */
    private static Paint sPaint = new Paint();
    /**
     * Content bounds measured from the first mask or back bitmap a composer sees; a width of 0
     * means not yet measured, so the next composition measures and later ones reuse the result.
     * reloadFromXml empties both rects when a theme loads, and composeThemedIcon replaces the
     * whole array with what IconNormalizer returns.
     */
    public static Rect[] iconBounds = { new Rect(), new Rect() };
    /**
     * Offset of the mask content centre from the icon centre, as a fraction of the icon size. For
     * example, a 192 px size with a content left of 24 and width 164 gives (82 + 24) / 192 - 0.5 ≈
     * 0.052, which composeThemedIcon turns into a shift of about 10 px.
     */
    public static float iconOffsetX = 0;
    public static float iconOffsetY = 0;
    static int sCount = 0;
    /**
     * Context whose resources hold the theme: the app's own context, or one created for
     * themePackage in applyTheme. All XML and drawable lookups by resource id go through it.
     */
    private Context context;
    /**
     * Package whose resources are searched for the filter XML and drawables; applyTheme sets it to
     * the app's own package for built-in and fallback themes.
     */
    private String themePackage;
    /**
     * Folder name that IconCache.loadThemeDrawable reads file-based drawables from; it comes from
     * the stored theme file name, or from the theme name when forceThemeOverride is set.
     */
    private String themeDir;
    /**
     * Last name passed to applyTheme; a repeat call with the same name returns at once without
     * reloading.
     */
    private String currentThemePackage;
    /**
     * Factor from the theme's scale tag, 1 by default; composeThemedIcon uses it to size the icon
     * when no mask bounds are known, and to size the r2 rectangle.
     */
    private float scale = 1.0f;
    /**
     * Mapping direction follows useDirectMapping: component to drawable name when true, drawable
     * name to component when false. A later entry with the same key replaces the earlier one.
     */
    private HashMap componentToDrawable;
    /**
     * Drawable names collected from the theme's "drawable" XML, where category titles are stored
     * with a "<>" prefix, or from the drawable attribute of appfilter items.
     */
    private final HashSet drawableNames = new HashSet();
    /**
     * Calendar component mapped to its drawable prefix; getCalendarDrawableName appends the day of
     * the month to that prefix.
     */
    private HashMap calendarPrefixes;
    /**
     * Back plates from the iconback tag; getRandomIcon picks from them, and getThemedIcon passes
     * the pick to composeThemedIcon as the base layer.
     */
    private ArrayList iconBacks;
    /**
     * Overlays from the iconupon tag, picked by getRandomBack and drawn on top of the composed
     * icon.
     */
    private ArrayList iconUpons;
    /**
     * Upon drawables keyed by their drawable name; getColorMatchedBackground searches those names
     * for color words to choose an overlay that matches the icon.
     */
    private HashMap iconUponColors;
    private Drawable iconMask;
    /**
     * True only for the fallback theme branch of applyTheme; the XML parsers then load drawables
     * as files through IconCache from themeDir instead of from package resources.
     */
    public boolean useIconCache;
    /**
     * DOM parser used only by loadAppFilterXml; it stays null if the factory cannot create one.
     */
    private DocumentBuilder documentBuilder;
    /**
     * Set in applyTheme only when an icon_color_adapter.json file exists for the theme folder;
     * colorAdapterLoaded is what isThemeEnabled reports.
     */
    public ColorAdapter colorAdapter;
    public boolean colorAdapterLoaded;
    /**
     * Fixed at construction. It sets the direction of componentToDrawable and whether applyTheme
     * tries the drawable XML before the filter XML.
     */
    private boolean useDirectMapping;
    /**
     * When true, the fallback branch of applyTheme uses the theme name itself as the folder for
     * file-based drawables.
     */
    public boolean forceThemeOverride = false;
    private ArrayList drawables = new ArrayList();
    /**
     * Resource name of the filter XML to parse. The value "appfilter_android_l" also marks the
     * fallback branch, and in that case getThemedIcon and getIconDrawable skip shape processing.
     */
    private String appFilterName = "appfilter";

    /**
     * Set by markReady at the end of applyTheme and checked by waitForReady; lock is the monitor
     * that waitForReady waits on.
     */
    public boolean ready;
    private final Object  lock  = new Object();

    /**
     * Hue anchor in degrees mapped to the upon-color drawable for that color; hueKeys lists the
     * anchors and is re-sorted by distance on each color match.
     */
    private SparseArray hueDrawables = new SparseArray();
    private ArrayList hueKeys = new ArrayList();
    /**
     * White bitmap with the back image cut out of it, built on the first composeIconBitmap call
     * and drawn behind later icons, tinted with their detected plate color.
     */
    private static BitmapDrawable sBackgroundDrawable = null;

    /**
     * Shaper set through setIconProcessor. When present it turns on shape rendering and icon
     * normalization in getThemedIcon and the composers.
     */
    private IconShaper iconProcessor;

    static {
        // Configures the shared paint once for the class, before any instance or static composer
        // can use it.
        sPaint.setAntiAlias(true);
        sPaint.setFilterBitmap(true);
        sPaint.setDither(true);
    }

    /**
     * Only the parser is prepared here; theme state stays empty until applyTheme loads a theme.
     */
    public ThemeUtil(boolean useDirectMapping) {
        initDocumentBuilder();
        this.useDirectMapping = useDirectMapping;
    }

    /**
     * Resets every per-theme collection before parsing. The parsers fill backs, upons, upon colors
     * and the mask only when these are empty or null, so without this reset the previous theme's
     * drawables would stay. Clearing colorKeys, hueDrawables and the letter cache makes color and
     * letter matching rebuild for the new theme, and emptying iconBounds makes the next
     * composition measure again.
     */
    private void reloadFromXml(final String xmlFileName) throws IOException, SAXException {
        if (componentToDrawable == null) {
            componentToDrawable = new HashMap(20);
        } else {
            componentToDrawable.clear();
        }
        if (iconUpons != null)
            iconUpons.clear();
        if (iconBacks != null)
            iconBacks.clear();
        if (iconUponColors != null)
            iconUponColors.clear();
        if (letterIconCache != null)
            letterIconCache.clear();
        colorKeys = null;
        hueDrawables.clear();
        hueKeys.clear();
        iconBounds[0].setEmpty();
        iconBounds[1].setEmpty();

        iconMask = null;
        drawableNames.clear();
        if (calendarPrefixes == null) {
            calendarPrefixes = new HashMap<String, Object>(20);
        } else {
            calendarPrefixes.clear();
        }
        // Any exception from the pull parse, such as a missing XML resource, falls back to the DOM
        // parse of appfilter.xml read from assets or raw resources.
        try {
            parseThemeXml(xmlFileName);
        } catch (Exception e) {
            loadAppFilterXml();
        }
    }

    /**
     * Failures are swallowed, leaving drawableNames empty; applyTheme treats an empty set as the
     * signal to parse the filter XML instead.
     */
    private void loadDrawableNames() {
        drawableNames.clear();
        try {
            loadDrawableXml();
        } catch(Exception e) {}
    }

    /**
     * A ParserConfigurationException leaves documentBuilder null, so a later loadAppFilterXml call
     * throws instead of parsing.
     */
    private void initDocumentBuilder() {
        try {
            final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
        } catch (final ParserConfigurationException e) {
        }
    }

    /**
     * True only when the color adapter JSON exists in the theme's folder under the theme play
     * directory.
     */
    public static boolean hasColorAdapterFile(Context context, String theme) {
        File colorAdapterFile = getColorAdapterFile(context, theme, "icon_color_adapter.json");
        if (colorAdapterFile != null) {
            return colorAdapterFile.exists();
        }
        return false;
    }

    /**
     * Samples three lines of the bitmap: the middle row, the middle column and the main diagonal,
     * each up to min(w, h). result[2] is 1 for a round shape and -1 otherwise; result[0] is 1 for
     * a square shape that fills its corners and -1 otherwise; result[1] is a scale hint; result[3]
     * is a solid plate color or -1. A null or recycled bitmap gives four zeros. For a full 100×100
     * circle: leftBorder 0, diagBorder ≈ 19.8, roundw 50, diagRadius ≈ 50.9, so result[2] = 1,
     * result[0] = -1 and result[1] = 1.05 × 1.3 ≈ 1.37.
     */
    public static float[] analyzeIconShape(Bitmap bitmap) {
        float[] result = new float[4];
        if (bitmap != null && !bitmap.isRecycled()) {
            int mx = 0;
            int h = bitmap.getHeight();
            int w = bitmap.getWidth();
            int count1 = 0;
            int count2 = 0;
            int leftEnd = 0;
            int leftBorder = 0;
            int diagEnd = 0;
            double diagBorder = 0;
            int backColor = -1;

            // Counts only pixels with alpha of at least 200 as opaque for the row and column
            // coverage, so a soft anti-aliased edge does not count as coverage.
            for (int i = 0; i < w && i < h; i++) {
                // horizontal equal range
                int p = bitmap.getPixel(i, h / 2);
                if (p != 0 && Color.alpha(p) >= 200) {
                    count1++;
                }

                // vertical equal range
                p = bitmap.getPixel(w / 2, i);
                if (p != 0 && Color.alpha(p) >= 200) {
                    count2++;
                }

                // left
                if (i < w / 2) {
                    // p still holds the middle-column pixel here, so leftBorder counts the
                    // transparent pixels from the top of the middle column until the first one
                    // that is not fully transparent.
                    if (leftEnd == 0 && Color.alpha(p) == 0) {
                        leftBorder++;
                    } else {
                        leftEnd = 1;
                    }
                }

                /* diagonal 45 */
                p = bitmap.getPixel(i, i);
                if (p != 0)
                       Color.alpha(p);
                // While the diagonal is still transparent, diagBorder keeps the distance along the
                // diagonal of the latest transparent pixel, the x offset divided by cos 45°; for
                // example i = 14 gives about 19.8.
                if (i < w / 2) {
                    if (diagEnd == 0 && Color.alpha(p) == 0) {
                        diagBorder = i / Math.cos(Math.PI / 4);
                    } else {
                        // At the first non-transparent diagonal pixel, samples points 4 px further
                        // in at each of the four corners. If every red, green and blue channel
                        // varies by no more than 5 across the four samples, that top-left color is
                        // taken as the plate color.
                        if (diagEnd == 0) {
                            // compare colors
                            int x = i + 4;
                            int y = i + 4;
                            int leftTop = bitmap.getPixel(x, y);
                            x = w - i - 4;
                            y = i + 4;
                            int rightTop = bitmap.getPixel(x, y);
                            x = i + 4;
                            y = h - i - 4;
                            int leftBottom = bitmap.getPixel(x, y);
                            x = w - i - 4;
                            y = h - i - 4;
                            int rightBottom = bitmap.getPixel(x, y);
                            int maxRed = Math.max(Math.max(Color.red(leftTop), Color.red(leftBottom)),
                                    Math.max(Color.red(rightTop), Color.red(rightBottom)));
                            int minRed = Math.min(Math.min(Color.red(leftTop), Color.red(leftBottom)),
                                    Math.min(Color.red(rightTop), Color.red(rightBottom)));

                            int maxBlue = Math.max(Math.max(Color.blue(leftTop), Color.blue(leftBottom)),
                                    Math.max(Color.blue(rightTop), Color.blue(rightBottom)));
                            int minBlue = Math.min(Math.min(Color.blue(leftTop), Color.blue(leftBottom)),
                                    Math.min(Color.blue(rightTop), Color.blue(rightBottom)));

                            int maxGreen = Math.max(Math.max(Color.green(leftTop), Color.green(leftBottom)),
                                    Math.max(Color.green(rightTop), Color.green(rightBottom)));
                            int minGreen = Math.min(Math.min(Color.green(leftTop), Color.green(leftBottom)),
                                    Math.min(Color.green(rightTop), Color.green(rightBottom)));

                            if (Math.abs(maxRed - minRed) <= 5 && Math.abs(maxBlue - minBlue) <= 5
                                    && Math.abs(maxGreen - minGreen) <= 5) {
                                backColor = leftTop;
                            }
                        }
                        diagEnd = 1;
                    }
                }
            }

            // roundw is the radius measured from the middle column's border; diagRadius is half
            // the diagonal minus the diagonal border. For a circle the two agree, and for a full
            // square diagRadius is about 1.41 times roundw.
            double roundw = w / 2 - leftBorder;
            double diag = w / Math.cos(Math.PI / 4);

            double diagRadius = diag / 2 - diagBorder;

            int dw = (int) roundw;
            int dd = (int) diagRadius;

            // Radii within 4 px are treated as round. A full 100×100 square gives dw 50 and dd 70,
            // so result[2] is -1.
            if (Math.abs(dw - dd) < 4) {
                result[2] = 1;
            } else {
                result[2] = -1;
            }

            float d1 = count1 * 1.0f / w;
            float d2 = count2 * 1.0f / (float) h;

            // Square needs nearly equal row and column coverage, both above 45 %, and a diagonal
            // radius more than 1.2 times the middle radius. A full square gives 70.7 / 50 ≈ 1.41,
            // so result[0] is 1, while a circle gives about 1.02, so result[0] is -1.
            if (Math.abs(d1 - d2) < 0.01f && Math.min(d1, d2) > 0.45f) {
                double ex1 = diagRadius / roundw;
                if (ex1 > 1.2f) {
                    result[0] = 1;
                } else {
                    result[0] = -1;
                }

            } else {
                result[0] = -1;
            }

            mx = Math.min(count2, count1);
            // Scale hint is 1.05 divided by the smaller coverage fraction; an icon covering 70 of
            // 100 px gives 1.05 / 0.7 = 1.5, and a round shape multiplies this by 1.3. If either
            // coverage count is 0 the division yields infinity.
            result[1] = (float) (1.05f / (mx * 1.0f / h));
            if (result[2] == 1) {
                result[1] = 1.3f * result[1];
            }
            result[3] = backColor;
        }

        return result;
    }

    /**
     * Any exception from the lookup, such as a package that is not found, is reported as not
     * installed.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        try {
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);

            return true;
        } catch (Exception e) {}
        return false;
    }

    /**
     * getThemedIcon calls this when the theme has a mask but no back plates, passing the mask as
     * backImg and the upon overlay as frontImg. It returns the icon unchanged when there is no
     * back image. The icon is either scaled to fill and cut by the mask, or shrunk onto a tinted
     * plate, depending on the shape analyzeIconShape reports.
     */
    public static Bitmap composeIconBitmap(Context context, Bitmap icon, Bitmap backImg, Bitmap frontImg) {
        if (icon == null || backImg == null || backImg.isRecycled()) {
            return icon;
        }
        float[] flags;
        flags = analyzeIconShape(icon);
        // On first use, paints white everywhere the back image is transparent (DST_OUT removes
        // white under its opaque pixels), keeps that as the shared background plate, and stores
        // its measured bounds widened by 1 px on each side.
        if (iconBounds[0].width() == 0) {
            Bitmap b = Bitmap.createBitmap(backImg.getWidth(), backImg.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas drawCanvas = new Canvas(b);
            drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            drawCanvas.drawColor(Color.WHITE);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            drawCanvas.setDensity(backImg.getDensity());
            drawCanvas.drawBitmap(backImg, 0, 0, paint);
            sBackgroundDrawable = new BitmapDrawable(context.getResources(), b);

            Rect[] bounds = IconNormalizer.getInstance(context).getBounds(b);
            iconBounds[0]   = bounds[0];
            iconBounds[0].top--;
            iconBounds[0].left--;
            iconBounds[0].right++;
            iconBounds[0].bottom++;
        }

        float maxScale = 1;
        float minScale = 1;
        if (iconBounds[0].width() != 0) {
            Rect[] bounds = IconNormalizer.getInstance(context).getBounds(icon);

            // Ratio of the back's content fraction to the icon's content fraction. For example,
            // back content 162 of 192 px and icon content 144 of 192 px gives 0.84375 / 0.75 =
            // 1.125. maxScale fills the mask and minScale fits inside it.
            float scaleX = iconBounds[0].width() * 1.0f / backImg.getWidth() / (bounds[0].width() * 1.0f / icon.getWidth());
            float scaleY = iconBounds[0].height() * 1.0f / backImg.getHeight() / (bounds[0].height() * 1.0f / icon.getHeight());
            maxScale = Math.max(scaleX, scaleY);
            minScale = Math.min(scaleX, scaleY);
        }

        Canvas bmpCanvas = new Canvas();
        bmpCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));

        Rect iconRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        // Square icons that are not round take the fill path; round icons and all others take the
        // plate path below.
        boolean useOldWay = flags[0] > 0 && flags[2] != 1;

        if (useOldWay) {
            BitmapDrawable iconDrawable = new BitmapDrawable(icon);
            iconDrawable.setBounds(iconRect);

            Bitmap afterIcon = Bitmap.createBitmap(iconRect.width(), iconRect.height(), Bitmap.Config.ARGB_8888);
            bmpCanvas.setBitmap(afterIcon);
            bmpCanvas.save();
            // Scales about the bitmap centre, then shifts by the difference between the content
            // centre and the back's centre, so the icon sits over the mask's content area rather
            // than the bitmap's centre.
            bmpCanvas.scale(maxScale, maxScale, iconRect.width() / 2.0f, iconRect.height() / 2.0f);
            bmpCanvas.translate(iconBounds[0].centerX() - backImg.getWidth() / 2.0f,
                    iconBounds[0].centerY() - backImg.getHeight() / 2.0f);
            bmpCanvas.setDensity(icon.getDensity());
            iconDrawable.draw(bmpCanvas);
            bmpCanvas.restore();

            BitmapDrawable drawable = new BitmapDrawable(backImg);
            drawable.setBounds(iconRect);
            // DST_OUT erases the scaled icon wherever the back image is opaque, which leaves the
            // icon visible only through the transparent part of the mask.
            drawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            drawable.draw(bmpCanvas);
            if (frontImg != null) {
                int frontW = frontImg.getWidth();
                int frontH = frontImg.getHeight();
                bmpCanvas.drawBitmap(frontImg, new Rect(0, 0, frontW, frontH), iconRect, sPaint);
            }
            return afterIcon;
        }

        BitmapDrawable iconDrawable = new BitmapDrawable(icon);
        iconDrawable.setBounds(iconRect);

        Bitmap afterIcon = Bitmap.createBitmap(iconRect.width(), iconRect.height(), Bitmap.Config.ARGB_8888);
        bmpCanvas.setBitmap(afterIcon);
        bmpCanvas.save();
        // The plate is tinted with the color found by analyzeIconShape. When none was found,
        // flags[3] is -1, which cast to int is opaque white.
        if (sBackgroundDrawable != null) {
            sBackgroundDrawable.setBounds(iconRect);
            sBackgroundDrawable.setColorFilter((int) flags[3], PorterDuff.Mode.SRC_ATOP);
            sBackgroundDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            sBackgroundDrawable.draw(bmpCanvas);
        }
        // Shrinks the fitting scale by a further 20 % so the icon sits inside the plate with a
        // margin, centred on the same content area as the fill path.
        minScale = minScale * 0.8f;
        bmpCanvas.scale(minScale, minScale, iconRect.width() / 2.0f, iconRect.height() / 2.0f);
        bmpCanvas.translate(iconBounds[0].centerX() - backImg.getWidth() / 2.0f,
                iconBounds[0].centerY() - backImg.getHeight() / 2.0f);
        iconDrawable.draw(bmpCanvas);
        bmpCanvas.restore();
        if (frontImg != null) {
            int frontW = frontImg.getWidth();
            int frontH = frontImg.getHeight();
            bmpCanvas.drawBitmap(frontImg, new Rect(0, 0, frontW, frontH), iconRect, sPaint);
        }
        return afterIcon;
    }

    /**
     * getThemedIcon calls this with a back plate as backImg, a copy of the app icon as
     * defaultBitmap, the upon overlay and the mask. Drawing order is plate, then the icon (masked
     * unless shouldImporve is true), then the overlay on top. It returns defaultBitmap when there
     * is no plate and null when the icon or overlay is recycled. The output has the icon's size,
     * and defaultBitmap is recycled before returning, so callers must pass a bitmap they no longer
     * need.
     */
    public static Bitmap composeThemedIcon(Context context, IconShaper processor, Bitmap backImg,
            Bitmap defaultBitmap, Bitmap iconUpon, Bitmap maskBitmap, float scale) {

        if (backImg == null || backImg.isRecycled()) {
            return defaultBitmap;
        }
        if (defaultBitmap == null || defaultBitmap.isRecycled()) {
            return null;
        }
        if (iconUpon != null && iconUpon.isRecycled()) {
            return null;
        }

        int bitmapW     = defaultBitmap.getWidth();
        int bitmapH     = defaultBitmap.getHeight();
        Bitmap bitmap   = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);

        boolean shouldImporve = false;
        IconNormalizer normalizer = IconNormalizer.getInstance(context);
        // On the first call with a mask, cuts the mask out of a white bitmap, measures both rects
        // with IconNormalizer, widens them by 2 px on each side, and stores the content centre
        // offsets. size is capped at the normalizer's icon size.
        if (iconBounds[0].width() == 0 && maskBitmap != null) {
            int size = Math.min(normalizer.getIconSize(), maskBitmap.getWidth());
            Bitmap b = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas drawCanvas = new Canvas(b);
            drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            drawCanvas.drawColor(Color.WHITE);
            drawCanvas.setDensity(maskBitmap.getDensity());
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            drawCanvas.drawBitmap(maskBitmap, 0, 0, paint);

            iconBounds = normalizer.getBounds(b);
            iconBounds[0].top -= 2;
            iconBounds[1].top -= 2;
            iconBounds[0].left -= 2;
            iconBounds[1].left -= 2;
            iconBounds[0].right += 2;
            iconBounds[1].right += 2;
            iconBounds[0].bottom += 2;
            iconBounds[1].bottom += 2;
            iconOffsetY = (iconBounds[0].height() >> 1) + iconBounds[0].top;
            iconOffsetY = iconOffsetY / size - 0.5f;
            iconOffsetX = (iconBounds[0].width() >> 1) + iconBounds[0].left;
            iconOffsetX = iconOffsetX / size - 0.5f;
        }

        float f = 1;
        // Same ratio idea as composeIconBitmap, computed for both rects. With mask and icon both
        // 192 px wide, mask content 160 and icon content 150, scaleX = (160/192) / (150/192) ≈
        // 1.07, as long as getIconSize is at least 192.
        if (iconBounds[0].width() != 0 && maskBitmap != null) {
            Rect[] bounds = normalizer.getBounds(defaultBitmap);
            float scaleX = iconBounds[0].width() * 1.0f / maskBitmap.getWidth()
                    / (bounds[0].width() * 1.0f / Math.min(normalizer.getIconSize(), defaultBitmap.getWidth()));
            float scaleY = iconBounds[0].height() * 1.0f / maskBitmap.getHeight()
                    / (bounds[0].height() * 1.0f / Math.min(normalizer.getIconSize(), defaultBitmap.getHeight()));

            float scaleX2 = iconBounds[1].width() * 1.0f / maskBitmap.getWidth()
                    / (bounds[1].width() * 1.0f / Math.min(normalizer.getIconSize(), defaultBitmap.getWidth()));
            float scaleY2 = iconBounds[1].height() * 1.0f / maskBitmap.getHeight()
                    / (bounds[1].height() * 1.0f / Math.min(normalizer.getIconSize(), defaultBitmap.getHeight()));

            float maxScale = Math.max(scaleX, scaleY);
            float maxScale2 = Math.max(scaleX2, scaleY2);
            // A second-rect ratio above 1.8 is ignored, and f falls back to the first rect's
            // maxScale.
            if (maxScale2 > 1.8f) {
                f = maxScale;
            } else {
                f = Math.max(maxScale2, maxScale);
            }

            // When the icon would fill most of the mask and is round or square, a successful
            // normalizeIcon replaces it. The flags are then set so f becomes 1 and the masked path
            // is used without shrinking.
            float[] flags = Utilities.analyzeBitmap(defaultBitmap);
            Bitmap b;
            if (f > 0.8f && (flags[2] == 1 || flags[0] == 1) && processor != null &&
                Utilities.useNormalizer && (b = IconShaper.normalizeIcon(defaultBitmap)) != null) {
                defaultBitmap = b;
                flags[0] = 1;
                flags[2] = 0;
                flags[1] = 1;
                f = 1;
            }
            // shouldImporve ends true unless the icon counts as square. For a round icon f becomes
            // (maxScale - 0.05) × 0.8, and for any other icon that is not square it becomes
            // maxScale × 0.8.
            shouldImporve = true;
            if (flags[2] == 1) {
                maxScale = maxScale - 0.05f;
                f = maxScale;
            }

            if (flags[0] != 1) {
                f = maxScale * 0.8f;
            } else {
                shouldImporve = false;
            }
        } else {
            // Without a mask, or before any bounds were measured, the theme scale alone sets the
            // icon size.
            f = scale;
        }
        Canvas bmpCanvas = new Canvas(bitmap);
        bmpCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Paint paint = new Paint();
        int backW = backImg.getWidth();
        int backH = backImg.getHeight();
        // iconRect centres the scaled icon and shifts it by the mask offsets. For example, a 192
        // px icon with f 0.75 gives a 144 px rect from 24 + centX to 168 + centX.
        int iconWidth  = (int) Math.ceil(defaultBitmap.getWidth() * f);
        int iconHeight = (int) Math.ceil(defaultBitmap.getHeight() * f);
        Rect rectW = new Rect(0, 0, backW, backH);
        Rect rectH = new Rect(0, 0, bitmapW, bitmapH);
        Rect r1 = new Rect(0, 0, defaultBitmap.getWidth(), defaultBitmap.getHeight());

        // r2 is a rect of the theme scale's size, centred in the output. Scale 0.8 on 192 px gives
        // 153 px, from 19 to 172.
        int preW = (int) (defaultBitmap.getWidth() * scale);
        int preH = (int) (defaultBitmap.getHeight() * scale);
        Rect r2 = new Rect((bitmapW - preW) / 2, (bitmapH - preH) / 2,
                (preW + bitmapW) / 2,
                (preH + bitmapH) / 2);
        int centY = 0, centX = 0;
        if (maskBitmap != null) {
            centY = (int) Math.ceil((bitmapH) * iconOffsetY);
            centX = (int) Math.ceil(bitmapW * iconOffsetX);
        }

        Rect iconRect = new Rect((bitmapW - iconWidth) / 2 + centX, (bitmapH - iconHeight) / 2 + centY,
                (iconWidth + bitmapW) / 2 + centX,
                (iconHeight + bitmapH) / 2 + centY);

        bmpCanvas.drawBitmap(backImg, rectW, rectH, paint);
        Bitmap tmp = drawMaskedBitmap(defaultBitmap, maskBitmap, iconRect, shouldImporve);

        // When masked normally, tmp already holds the icon at iconRect in full-size coordinates,
        // so it is copied 1:1; otherwise tmp is stretched into the scale-sized r2.
        if (maskBitmap != null && !shouldImporve) {
            bmpCanvas.drawBitmap(tmp, r1, r1, paint);
        } else {
            bmpCanvas.drawBitmap(tmp, r1, r2, paint);
        }

        if (iconUpon != null) {
            int frontW = iconUpon.getWidth();
            int frontH = iconUpon.getHeight();
            bmpCanvas.drawBitmap(iconUpon, new Rect(0, 0, frontW, frontH), rectH, paint);
        }

        // Recycles the icon passed in, or its normalized replacement, so the caller's bitmap
        // cannot be drawn afterwards.
        if (!defaultBitmap.isRecycled()) {
            defaultBitmap.recycle();
        }

        return bitmap;
    }

    /**
     * Draws bmp into r2 on a new bitmap of bmp's size and, unless shouldImprove is true, erases it
     * wherever the mask, stretched over the whole bitmap, is opaque. With no usable mask, bmp
     * itself is returned rather than a new bitmap.
     */
    private static Bitmap drawMaskedBitmap(Bitmap bmp, Bitmap mask, Rect r2, boolean shouldImprove) {
        if (bmp == null || mask == null || mask.isRecycled()) {
            return bmp;
        }
        Bitmap tmp = null;
        int bitmapWidth     = bmp.getWidth();
        int bitmapHeight    = bmp.getHeight();
        tmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas bitmapCanvas = new Canvas(tmp);
        bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Paint    paint      = new Paint();
        int maskWidth       = mask.getWidth();
        int maskHeight      = mask.getHeight();
        Rect r2Mask         = new Rect(0, 0, maskWidth, maskHeight);
        Rect r2Bitmap       = new Rect(0, 0, bitmapWidth, bitmapHeight);

        bitmapCanvas.drawBitmap(bmp, r2Bitmap, r2, paint);
        if (!shouldImprove) {
            tmp.setHasAlpha(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            bitmapCanvas.drawBitmap(mask, r2Mask, r2Bitmap, paint);
        }

        return tmp;
    }

    /**
     * DOM fallback for reloadFromXml that reads appfilter.xml from the theme context's assets or
     * raw resources. It fills the component map, expands only the first calendar tag, and loads
     * drawables for every attribute of the first iconback and iconupon elements and the first
     * attribute of the first iconmask. Backs, upons and mask are loaded only when still empty,
     * which reloadFromXml ensures.
     */
    private void loadAppFilterXml() throws IOException, SAXException {
        InputStream inputStream = openThemeStream(context, "appfilter.xml");
        Element root = documentBuilder.parse(inputStream).getDocumentElement();

        NodeList appFilters = root.getElementsByTagName("item");
        for (int i = 0; i < appFilters.getLength(); i++) {
            Element item = (Element) appFilters.item(i);
            String aItem = item.getAttribute("component");
            String aDrawable = item.getAttribute("drawable");
            if (useDirectMapping) {
                componentToDrawable.put(aItem, aDrawable);
            } else {
                componentToDrawable.put(aDrawable, aItem);
            }
        }

        NodeList calendars = root.getElementsByTagName("calendar");
        if (calendars.getLength() > 0) {
            final Element item = (Element) calendars.item(0);
            final String calendar = item.getAttribute("component");
            final String prefix = item.getAttribute("prefix");
            calendarPrefixes.put(calendar, prefix);
            // Adds one entry per possible day, 1 to 31, so every calendar drawable name is known.
            // With direct mapping all 31 writes share one key, so the entry left is prefix
            // followed by 31.
            for (int i = 1; i <= 31; i++) {
                if (useDirectMapping) {
                    componentToDrawable.put(calendar, prefix + i);
                } else {
                    componentToDrawable.put(prefix + i, calendar);
                }
            }
        }

        final NodeList iconBackList = root.getElementsByTagName("iconback");
        if (iconBackList != null && iconBackList.getLength() > 0 && CollectionUtils.isNullOrEmpty(iconBacks)) {
            iconBacks = new ArrayList<Object>(4);
            final PackageManager packageManager = context.getPackageManager();
            Resources iconRes = null;
            try {
                // A missing theme package leaves iconRes null, and the getIdentifier call below
                // then throws out to reloadFromXml's caller.
                iconRes = packageManager.getResourcesForApplication(themePackage);
            } catch (final PackageManager.NameNotFoundException e) {
            }

            final Element item = (Element) iconBackList.item(0);
            final NamedNodeMap iconAttrs = item.getAttributes();
            for (int j = 0; j < iconAttrs.getLength(); j++) {
                final String iconName = iconAttrs.item(j).getNodeName();
                final String drawableName = item.getAttribute(iconName);
                final int resourceId = iconRes.getIdentifier(drawableName, "drawable", themePackage);
                final Drawable iconDrawable = loadDrawable(iconRes, resourceId);
                if (iconDrawable != null) {
                    iconBacks.add(iconDrawable);
                }
            }
        }

        final NodeList iconUponList = root.getElementsByTagName("iconupon");
        if (iconUponList != null && iconUponList.getLength() > 0 && CollectionUtils.isNullOrEmpty(iconUpons)) {
            iconUpons = new ArrayList<Object>();
            final PackageManager packageManager = context.getPackageManager();
            Resources iconRes = null;
            try {
                iconRes = packageManager.getResourcesForApplication(themePackage);
            } catch (final PackageManager.NameNotFoundException e) {
            }

            final Element item = (Element) iconUponList.item(0);
            final NamedNodeMap iconAttrs = item.getAttributes();
            for (int j = 0; j < iconAttrs.getLength(); j++) {
                final String iconName = iconAttrs.item(j).getNodeName();
                final String drawableName = item.getAttribute(iconName);
                final int resourceId = iconRes.getIdentifier(drawableName, "drawable", themePackage);
                final Drawable iconDrawable = loadDrawable(iconRes, resourceId);
                if (iconDrawable != null) {
                    iconUpons.add(iconDrawable);
                }
            }
        }

        final NodeList iconMaskList = root.getElementsByTagName("iconmask");
        if (iconMaskList != null && iconMaskList.getLength() > 0 && iconMask == null) {
            final PackageManager packageManager = context.getPackageManager();
            Resources iconRes = null;
            try {
                iconRes = packageManager.getResourcesForApplication(themePackage);
            } catch (final PackageManager.NameNotFoundException e) {
            }

            final Element item = (Element) iconMaskList.item(0);
            final String iconName = item.getAttributes().item(0).getNodeName();
            final String drawableName = item.getAttribute(iconName);
            final int resourceId = iconRes.getIdentifier(drawableName, "drawable", themePackage);
            iconMask = loadDrawable(iconRes, resourceId);
        }

        // Takes the first attribute of the first iconupon element and tries to parse it as a
        // float; any failure, including a document with no iconupon element, leaves scale as it
        // was.
        if (root.getElementsByTagName("scale") != null) {
            try {
                final Element item = (Element) iconUponList.item(0);
                final String iconName = item.getAttributes().item(0).getNodeName();
                final String scaleStr = item.getAttribute(iconName);
                scale = Float.parseFloat(scaleStr);
            } catch (Exception e) {

            }
        }
    }

	/**
	 * Pull-parses the XML resource of that name from themePackage through the theme context. Each
	 * start tag is handled by name; an exception while handling one event moves on to the next
	 * event, so a bad tag is skipped and parsing continues. Parser and I/O errors end the parse
	 * with whatever has been collected so far.
	 */
	private void parseThemeXml(final String xmlFileName) {
		XmlPullParser xpp;
		int index = 0;

        final Resources resources = context.getResources();
        // An id of 0 makes getXml throw, which reloadFromXml catches and answers by falling back
        // to loadAppFilterXml.
        final int id = resources.getIdentifier(xmlFileName, "xml", themePackage);
		xpp = context.getResources().getXml(id);

		try {
			xpp.next();
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
                try {
                    String xppName = xpp.getName();

                    if (eventType == XmlPullParser.START_TAG) {
                        if (xppName == null) {
                            eventType = xpp.next();
                            continue;
                        }
                        if (xppName.equals("item")) {
                            String aItem = xpp.getAttributeValue(null, "component");
                            String aDrawable = xpp.getAttributeValue(null, "drawable");
                            // Every item's drawable name also goes into drawableNames, whichever
                            // direction the map uses.
                            if (useDirectMapping) {
                                componentToDrawable.put(aItem, aDrawable);
                            } else {
                                componentToDrawable.put(aDrawable, aItem);
                            }
                            if (aDrawable != null) {
                                drawableNames.add(aDrawable);
                            }

                        } else if (xppName.equals("iconback")) {
                            // Loaded only when no backs exist yet, so a second iconback tag in the
                            // same file is ignored. In file mode each name is read from themeDir;
                            // in resource mode names with no drawable resource are skipped.
                            if (CollectionUtils.isNullOrEmpty(iconBacks)) {
                                final int count = xpp.getAttributeCount();
                                iconBacks = new ArrayList<Object>(count);
                                index = 0;
                                while (index < count) {
                                    final String str = xpp.getAttributeValue(index);
                                    Drawable drawable = null;
                                    if (useIconCache) {
                                        drawable = IconCache.loadThemeDrawable(str, themeDir);
                                    } else {
                                        final int id2 = resources.getIdentifier(str, "drawable", themePackage);
                                        if (id2 != 0) {
                                            drawable = loadDrawable(resources, id2);
                                        }
                                    }

                                    if (drawable != null) {
                                        iconBacks.add(drawable);
                                    }
                                    index++;
                                }
                            }
                        } else if (xppName.equals("iconupon")) {
                            if (CollectionUtils.isNullOrEmpty(iconUpons)) {
                                final int count = xpp.getAttributeCount();
                                iconUpons = new ArrayList<Object>(count);
                                index = 0;
                                while (index < count) {
                                    final String str = xpp.getAttributeValue(index);
                                    final int id2 = resources.getIdentifier(str, "drawable", themePackage);
                                    Drawable drawable = null;
                                    // Unlike backs, upons try the resource id first and read from
                                    // files only when no resource exists and file mode is on.
                                    if (id2 == 0 && useIconCache) {
                                        drawable = IconCache.loadThemeDrawable(str, themeDir);
                                    } else {
                                        drawable = loadDrawable(resources, id2);
                                    }
                                    if (drawable != null) {
                                        iconUpons.add(drawable);
                                        // That one named upon is added 31 more times, giving it
                                        // heavy weight in random picks: alongside one other upon
                                        // it wins 32 of 33 picks.
                                        if (TextUtils.equals("f4_iconupon_empty", str)) {
                                            for (int i = 0; i < 31; i++) {
                                                iconUpons.add(drawable);
                                            }
                                        }
                                    }
                                    index++;
                                }
                            }
                        } else if (xppName.equals("iconuponcolor")) {
                            // Keys keep the drawable name from the attribute, because color
                            // matching later searches those names for color words.
                            if (CollectionUtils.isNullOrEmptyMap(iconUponColors)) {
                                final int count = xpp.getAttributeCount();
                                iconUponColors = new HashMap<>();
                                index = 0;
                                while (index < count) {
                                    final String str = xpp.getAttributeValue(index);
                                    final int idx = resources.getIdentifier(str, "drawable", themePackage);
                                    Drawable drawable = null;
                                    if (idx == 0 && useIconCache) {
                                        drawable = IconCache.loadThemeDrawable(str, themeDir);
                                    } else {
                                        drawable = loadDrawable(resources, idx);
                                    }
                                    if (drawable != null) {
                                        iconUponColors.put(str, drawable);
                                    }
                                    index++;
                                }
                            }
                        } else if (xppName.equals("iconmask")) {
                            if (iconMask == null) {
                                // Only the tag's first attribute is read, and only the first mask
                                // in the file is kept.
                                String str = xpp.getAttributeValue(0);
                                if (useIconCache) {
                                    iconMask = IconCache.loadThemeDrawable(str, themeDir);
                                } else {
                                    int idx = resources.getIdentifier(str, "drawable", themePackage);
                                    if (idx != 0) {
                                        iconMask = loadDrawable(resources, idx);
                                    }
                                }
                            }
                        } else if (xppName.equals("scale")) {
                            // An unparsable value leaves scale unchanged.
                            final String scaleStr = xpp.getAttributeValue(0);
                            try {
                                scale = Float.parseFloat(scaleStr);
                            } catch (Exception e) {

                            }
                        } else if (xppName.equals("calendar")) {
                            // Same 31-day expansion as the DOM path; the prefix is also kept for
                            // lookup by the current day.
                            final String calendar = xpp.getAttributeValue(null, "component");
                            final String prefix = xpp.getAttributeValue(null, "prefix");
                            calendarPrefixes.put(calendar, prefix);
                            for (int i = 1; i <= 31; i++) {
                                if (useDirectMapping) {
                                    componentToDrawable.put(calendar, prefix + i);
                                } else {
                                    componentToDrawable.put(prefix + i, calendar);
                                }
                            }
                        }
                    }
                    eventType = xpp.next();
                } catch (Exception e){
                    eventType = xpp.next();
                }
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * Reads the theme package's "drawable" XML resource into drawableNames. Item names are added
     * as they are, and category titles get a "<>" prefix so they can be told apart from drawable
     * names.
     */
    private void loadDrawableXml() {
        final int id = context.getResources().getIdentifier("drawable", "xml", themePackage);
        final XmlPullParser xrp   = context.getResources().getXml(id);

        try {
            xrp.next();
            int eventType = xrp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                try {
                    String xppName = xrp.getName();

                    if (eventType == XmlPullParser.START_TAG) {
                        if (xppName == null) {
                            eventType = xrp.next();
                            continue;
                        }
                        if (xppName.equals("item")) {
                            String aDrawable = xrp.getAttributeValue(null, "drawable");
                            drawableNames.add(aDrawable);

                        } else if (xppName.equals("category")) {
                            String aTitle = xrp.getAttributeValue(null, "title");
                            drawableNames.add("<>" + aTitle);
                        }
                    }
                    eventType = xrp.next();
                } catch (Exception e){}
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Setters write through PrefHelper to the file named by PrefHelper.getPrefsName, while the
     * getters below read PreferenceManager's default preferences.
     */
    public static void setHadChangedTheme(final Context context, boolean aBoolean) {
        PrefHelper.getInstance(context).setBoolean(PrefHelper.getPrefsName(context) , "pref_had_change_theme", aBoolean);
    }

    public static void setThemeFileName(final Context context, final String fileName) {
        PrefHelper.getInstance(context).setString(PrefHelper.getPrefsName(context) , "theme_file_name", fileName);
    }

    public static void setThemeName(final Context context, final String name) {
        PrefHelper.getInstance(context).setString(PrefHelper.getPrefsName(context) , "theme_name", name);
    }

    /** Same as setThemePackageName (the wizard's theme page calls it this). */
    public static void setThemePackage(final Context context, final String name) {
        setThemePackageName(context, name);
    }

    /** Same as setHadChangedTheme (the wizard's shape page calls it this). */
    public static void setThemeChanged(final Context context, boolean changed) {
        setHadChangedTheme(context, changed);
    }

    public static void setThemePackageName(final Context context, final String name) {
        PrefHelper.getInstance(context).setString(PrefHelper.getPrefsName(context) , "pref_theme_package_name", name);
    }

    /**
     * Returns true when the flag was never stored.
     */
    public static boolean hadChangedTheme(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("pref_had_change_theme" , true);
    }

    public static String getThemeFileName(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("theme_file_name", "");
    }

    public static String getThemeName(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("theme_name", "");
    }

    /**
     * Default theme depends on the app's own package: three packages get fixed built-in themes,
     * and any other gets its package name followed by "androidL", so "a.b" gives "a.bandroidL".
     * The first read stores that default, so later reads return it even after the app's package
     * logic changes.
     */
    public static String getThemePackageName(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String packageName  = context.getPackageName();
        String theme = packageName + "androidL";

        if (TextUtils.equals(packageName, "com.galaxysn.launcher")) {
            theme = "com.galaxysn.launcher.s20";
        } else if (TextUtils.equals(packageName, "com.t13.launcher")
                    || TextUtils.equals(packageName, "com.time.launcher")) {
            theme = "com.welrovan.color.theme_surface_1";
        } else if (TextUtils.equals(packageName, "com.rose.launcher")) {
            theme = "com.welrovan.flower_theme_4";
        }

        if (!prefs.contains("pref_theme_package_name")) {
            prefs.edit().putString("pref_theme_package_name", theme).apply();
        }
        return prefs.getString("pref_theme_package_name", theme);
    }

    /**
     * Builds the path as the theme play directory, the theme folder, a slash and the file name,
     * and returns null when the file does not exist or the check throws.
     */
    private static File getColorAdapterFile(Context context, String localpath, String name) {
        String path = KKStoreTabHostActivity.getThemePlayDir() + localpath + '/' + name;
        File themeFile = null;
        try {
            themeFile = new File(path);
            if (themeFile != null && themeFile.exists()) {
                return themeFile;
            }
        } catch (Exception e) {
        }
        return null;
    }
    /**
     * Day of the month as text, "1" to "31", appended to calendar prefixes; "31" is the fallback
     * if the calendar call fails.
     */
    private String getDayString() {
        try {
            Calendar cal = Calendar.getInstance();
            return cal.get(Calendar.DAY_OF_MONTH) + "";
        } catch (Exception e) {
            return "31";
        }
    }

    public void setIconProcessor(IconShaper iconProcessor) {
        this.iconProcessor = iconProcessor;
    }

    public void markReady() {
        this.ready = true;
    }

    /**
     * Waits (off the main thread, up to a second) until applyTheme has loaded the theme, so the
     * icon cache reads the new theme's mapping.
     */
    public void refresh() {
        waitForReady();
    }

    /** The theme draws icons on backs, under upons or through a mask. */
    public boolean hasIconStyle() {
        return CollectionUtils.isNotEmpty(iconBacks) || CollectionUtils.isNotEmpty(iconUpons)
                || iconMask != null;
    }

    public boolean hasIconMask() {
    	return iconMask != null ? true : false;
    }

    /**
     * The main thread never blocks here. A worker thread that arrives before the theme is ready
     * waits at most one second on lock.
     */
    public void waitForReady() {
        if (Looper.myLooper() == Looper.getMainLooper()) return;
        if (ready) return;
        synchronized(lock) {
            try {
                lock.wait(1000);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Skips the work when the name matches the current theme. Built-in names and installed
     * packages use package resources: built-in names read a per-name filter XML from the app
     * itself, and other installed packages read "appfilter" from their own package. Any other
     * name, including "androidL", reads "appfilter_android_l" from the app and loads drawables as
     * files through IconCache. A color adapter file then switches the XML to the wallpaper adapter
     * filter. Parsing errors are swallowed, and markReady runs in every case.
     */
    @Override
    public void applyTheme(final Context aContext, final String aPackageName) {
        if (TextUtils.equals(currentThemePackage, aPackageName)) return;
        currentThemePackage = aPackageName;
        appFilterName = "appfilter";
        // themeDir is read from stored preferences before the branch; only the fallback branch
        // with forceThemeOverride replaces it.
        themeDir = getThemeFileName(aContext);
        if (!aPackageName.equalsIgnoreCase("androidL")
            && (isPackageInstalled(aContext, aPackageName)
                || TextUtils.equals(aPackageName, "com.galaxysn.launcher")
                || TextUtils.equals(aPackageName, "com.galaxysn.launcher_unity")
                || TextUtils.equals(aPackageName, "com.galaxysn.launcher.s8")
                || TextUtils.equals(aPackageName, "com.galaxysn.launcher.s8_unity")
                || TextUtils.equals(aPackageName, "com.galaxysn.launcher.s20")
                || TextUtils.equals(aPackageName, "com.welrovan.color.theme_surface_1")
                || TextUtils.equals(aPackageName, "com.welrovan.color.theme_surface_2")
                || TextUtils.equals(aPackageName, "com.welrovan.color.theme_surface_3")
                || TextUtils.equals(aPackageName, "com.welrovan.color.theme_surface_4")
                || TextUtils.equals(aPackageName, "com.welrovan.color.theme_material_1")
                || TextUtils.equals(aPackageName, "com.welrovan.flower_theme_1")
                || TextUtils.equals(aPackageName, "com.welrovan.flower_theme_2")
                || TextUtils.equals(aPackageName, "com.welrovan.flower_theme_3")
                || TextUtils.equals(aPackageName, "com.welrovan.flower_theme_4")
                || TextUtils.equals(aPackageName, "com.welrovan.flower_theme_5")
                || TextUtils.equals(aPackageName, "com.welrovan.theme.internal_13")
                || TextUtils.equals(aPackageName, "com.welrovan.theme.wallpaper_adapter"))) {
            useIconCache = false;
            if (TextUtils.equals(aPackageName, "com.galaxysn.launcher")
                || TextUtils.equals(aPackageName, "com.galaxysn.launcher_unity")) {
                themePackage = aContext.getPackageName();
                appFilterName = "appfilter";
            } else if (TextUtils.equals(aPackageName, "com.galaxysn.launcher.s8")
                       || TextUtils.equals(aPackageName, "com.galaxysn.launcher.s8_unity")) {
                themePackage = aContext.getPackageName();
                appFilterName = "appfilter_android_s8";
            } else if (TextUtils.equals(aPackageName, "com.galaxysn.launcher.s20")) {
                themePackage = aContext.getPackageName();
                appFilterName = "appfilter_android_s20";
            } else if (TextUtils.equals(aPackageName, "com.welrovan.color.theme_surface_1")) {
                themePackage = aContext.getPackageName();
                appFilterName = "appfilter_android_sf_1";
            } else if (TextUtils.equals(aPackageName, "com.welrovan.color.theme_surface_2")) {
                themePackage = aContext.getPackageName();
                appFilterName = "appfilter_android_sf_2";
            } else if (TextUtils.equals(aPackageName, "com.welrovan.color.theme_surface_3")) {
                themePackage = aContext.getPackageName();
                appFilterName = "appfilter_android_sf_3";
            } else if (TextUtils.equals(aPackageName, "com.welrovan.color.theme_surface_4")) {
                themePackage = aContext.getPackageName();
                appFilterName = "appfilter_android_sf_4";
            } else if (TextUtils.equals(aPackageName, "com.welrovan.color.theme_material_1")) {
                themePackage = aContext.getPackageName();
                appFilterName = "appfilter_android_mt_1";
            } else if (TextUtils.equals(aPackageName, "com.welrovan.flower_theme_1")) {
                themePackage = aContext.getPackageName();
                appFilterName = "appfilter_android_f_1";
            } else if (TextUtils.equals(aPackageName, "com.welrovan.flower_theme_2")) {
                themePackage = aContext.getPackageName();
                appFilterName = "appfilter_android_f_2";
            } else if (TextUtils.equals(aPackageName, "com.welrovan.flower_theme_3")) {
                themePackage = aContext.getPackageName();
                appFilterName = "appfilter_android_f_3";
            } else if (TextUtils.equals(aPackageName, "com.welrovan.flower_theme_4")) {
                themePackage = aContext.getPackageName();
                appFilterName = "appfilter_android_f_4";
            } else if (TextUtils.equals(aPackageName, "com.welrovan.flower_theme_5")) {
                themePackage = aContext.getPackageName();
                appFilterName = "appfilter_android_f_5";
            } else if (TextUtils.equals(aPackageName, "com.welrovan.theme.wallpaper_adapter")) {
                themePackage = aContext.getPackageName();
                appFilterName = "appfilter_android_wallpaper_adapter";
            } else if (TextUtils.equals(aPackageName, "com.welrovan.theme.internal_13")) {
                themePackage = aContext.getPackageName();
                appFilterName = "appfilter_internal_13";
            } else {
                // An installed package that is not in the built-in list supplies its own resources
                // and keeps the default "appfilter" name.
                themePackage = aPackageName;
            }
        } else {
            themePackage = aContext.getPackageName();
            appFilterName = "appfilter_android_l";
            useIconCache = true;
            if (forceThemeOverride) {
                themeDir = aPackageName;
            }
        }

        try {
            // Uses the given context when the theme lives in the app itself. Otherwise it creates
            // a context for the theme package so its resources can be read. If creation fails, the
            // previous context stays, or the given one when there was none.
            if (TextUtils.equals(aContext.getPackageName(), themePackage)) {
                context = aContext;
            } else {
                context = aContext.createPackageContext(themePackage, Context.CONTEXT_IGNORE_SECURITY);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (context == null) {
            context = aContext;
        }
        if (!TextUtils.equals(aPackageName, "com.welrovan.theme.wallpaper_adapter")) {
            File colorAdapterFile = getColorAdapterFile(aContext, themeDir, "icon_color_adapter.json");
            if (colorAdapterFile != null) {
                // This runs after the branch above, so even a fallback theme switches to the
                // wallpaper adapter filter XML when its folder has the JSON, which in turn enables
                // shape processing for it.
                appFilterName = "appfilter_android_wallpaper_adapter";
                colorAdapter = new ColorAdapter(aContext);
                colorAdapterLoaded = true;
                colorAdapter.load(colorAdapterFile);
            }
        }
        try {
            // Without direct mapping, the drawable list XML is tried first, and the filter XML is
            // parsed only when that list turns out empty.
            if (!useDirectMapping) {
                loadDrawableNames();
                if (CollectionUtils.isNullOrEmpty(drawableNames)) {
                    reloadFromXml(appFilterName);
                }
            } else {
                reloadFromXml(appFilterName);
            }

        } catch (Exception e) {

        }
        markReady();
    }

    @Override
    public ColorAdapter getConfig() {
        return colorAdapter;
    }

    /**
     * The key is ComponentName.toString(), which has the form "ComponentInfo{package/class}", so
     * the map's keys must use that form to match.
     */
    @Override
    public String getComponentLabel(ComponentName componentName) {
        if (componentToDrawable == null) return null;
        String realComponentName = componentName.toString();
        if (componentToDrawable.containsKey(realComponentName)) {
            return (String) componentToDrawable.get(realComponentName);
        }
        return null;
    }

    @Override
    public boolean isThemeEnabled() {
        return colorAdapterLoaded;
    }

    /**
     * Returns the shaper's output first when the theme is not the fallback one, a shaper is set,
     * shaping is enabled and the icon is a bitmap. Otherwise it composes on a back plate when the
     * theme has backs, cuts through the mask when it has only a mask, and else converts the icon
     * to a bitmap as it is. The overlay comes from color matching when the theme has upon colors,
     * and from a random upon otherwise.
     */
    @Override
    public Drawable getThemedIcon(Context context, Drawable origina, String label) {
       if (!TextUtils.equals(appFilterName, "appfilter_android_l")) {
           if (iconProcessor != null && IconShapeHelper.isShapeEnabled(context) && origina instanceof BitmapDrawable) {
               DialogHolder dialogHolder = new DialogHolder();
               dialogHolder.count = IconShapeHelper.getStrokeColor(context);
               Bitmap bitmap = iconProcessor.buildIconWithTheme(context, "", "", ((BitmapDrawable)origina)
                       .getBitmap(), dialogHolder);
               if (bitmap != null) {
                   return new BitmapDrawable(bitmap);
               }
           }
       }

        // These casts require the theme's back, upon and mask drawables to be BitmapDrawable
        // instances. An empty label gets a fresh random plate on each call.
        final BitmapDrawable randomIcon = (BitmapDrawable) getRandomIcon(label);
        final BitmapDrawable randomBack = (BitmapDrawable) getRandomBack(label);
        final BitmapDrawable maskDrawable = (BitmapDrawable) getIconMask();
        // The map returned here is the upon-color drawables keyed by name, not the colorKeys
        // field.
        final HashMap colorKeys = getColorKeys();
        if (randomIcon != null) {
           Bitmap iconDrawable = randomIcon.getBitmap();
           Bitmap maskBitmap = maskDrawable == null ? null : maskDrawable.getBitmap();
            Bitmap original;
           try {
               // Copies the icon because composeThemedIcon recycles the bitmap it receives. A
               // drawable that is not a bitmap makes the cast throw, and the original is returned
               // unchanged.
               original = ((BitmapDrawable)origina).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
           } catch (Exception e) {
               return origina;
           }

           Bitmap upon = null;
           if (CollectionUtils.isNotEmptyMap(colorKeys)) {
               BitmapDrawable matched = (BitmapDrawable) getColorMatchedBackground(original);
               upon = matched == null ? null : matched.getBitmap();
           } else if (randomBack != null) {
               upon = randomBack.getBitmap();
           }

           Bitmap composed = ThemeUtil.composeThemedIcon(context, iconProcessor, iconDrawable,
                   original, upon, maskBitmap, getScale());

           // A null result, from a recycled icon or overlay, gives the cache's default icon
           // instead.
           if (composed != null) {
               return new BitmapDrawable(context.getResources(), composed);
           } else {
               return IconCache.getDefaultIcon();
           }

        } else if (maskDrawable != null) {
            // Mask-only themes normalize the icon copy when a shaper is set, then compose with the
            // mask as the back and the matched or random upon as the front layer.
            Bitmap maskBitmap = maskDrawable.getBitmap();
            Bitmap original;
            try {
                original = ((BitmapDrawable)origina).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception e) {
                return origina;
            }

            Bitmap upon = null;
            if (colorKeys != null && colorKeys.size() > 0) {
                BitmapDrawable matched = (BitmapDrawable) getColorMatchedBackground(original);
                upon = matched == null ? null : matched.getBitmap();
            } else if (randomBack != null){
                upon = randomBack.getBitmap();
            }

            if (iconProcessor != null) {
                Bitmap b = IconShaper.normalizeIcon(original);
                if (b != null) {
                    original = b;
                }
            }
            Bitmap bitmap = ThemeUtil.composeIconBitmap(context, original, maskBitmap, upon);
            if (bitmap == null) {
                bitmap = ((BitmapDrawable) IconCache.getDefaultIcon()).getBitmap();
            }

            return new BitmapDrawable(bitmap);
        } else {
           // Themes with neither plates nor mask still return a new BitmapDrawable rendered from
           // the original.
           Bitmap bitmap = Utilities.drawableToBitmap(origina, context);
           return new BitmapDrawable(bitmap);
       }
    }

    /**
     * Searches for the label's PNG in four file locations in order: basePath/.Theme,
     * basePath/.ThemePlay, then the same two under external storage, each in the package's folder.
     * If no file is found it tries a drawable resource named after the label in themePackage. A
     * bitmap result is shaped like getThemedIcon does, and null means nothing was found.
     */
    @Override
    public Drawable getIconDrawable(Context context, String label, String pkgName2) {
        if (label == null || pkgName2 == null) {
            return null;
        }
        File themeFile = null;
        String path = "";
        Drawable drawable = null;
        try {
            path = basePath + "/.Theme" + '/' + pkgName2 + '/' + label + ".png";
            themeFile = new File(path);
            // Falls back to the .ThemePlay folder only when the .Theme file is absent.
            if (!themeFile.exists()) {
                path = basePath + "/.ThemePlay" + '/' + pkgName2 + '/' + label + ".png";
                themeFile = new File(path);
            }
            if (themeFile != null && themeFile.exists()) {
                drawable = Drawable.createFromPath(path);
            }
        } catch (Exception e) {
            drawable = null;
        }

        if (drawable == null) {
            String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
            path = sdcard + "/.Theme" + '/' + pkgName2 + '/' + label + ".png";
            try {
                themeFile = new File(path);
                if (!themeFile.exists()) {
                    path = sdcard + "/.ThemePlay" + '/' + pkgName2 + '/' + label + ".png";
                    themeFile = new File(path);
                }
                if (themeFile != null && themeFile.exists()) {
                    drawable = Drawable.createFromPath(path);
                }
            } catch (Exception e) {
            }
        }

        if (drawable == null) {
            try {
                // An empty label returns null here, and any lookup failure leaves the drawable
                // null.
                Resources resources = context.getPackageManager().getResourcesForApplication(themePackage);
                int id;
                final String className = label;
                if (!TextUtils.isEmpty(className)) {
                    id = resources.getIdentifier(className, "drawable",
                            themePackage);
                } else {
                    return null;
                }
                if (id != 0) {
                    drawable = IconCache.loadIconDrawable(resources, id);
                }
            } catch (Exception e) {
            }
        }

        if (drawable instanceof BitmapDrawable) {
            if (!TextUtils.equals(appFilterName, "appfilter_android_l")) {
                if (iconProcessor != null && IconShapeHelper.isShapeEnabled(context)) {
                    DialogHolder dialogHolder = new DialogHolder();
                    dialogHolder.count = IconShapeHelper.getStrokeColor(context);
                    Bitmap bitmap = iconProcessor.buildIconWithTheme(context, "", "", ((BitmapDrawable) drawable)
                            .getBitmap(), dialogHolder);
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(bitmap);
                    }
                }
            }
        }

        return drawable;
    }


    @Override
    public String getThemePackageName() {
        return themePackage;
    }

    /**
     * Builds the name from the stored prefix and today's day and returns it only if a drawable
     * with that name exists in the theme package; a prefix "cal_" on the 7th gives "cal_7".
     */
    public String getCalendarDrawableName(final String name){
        if (calendarPrefixes != null) {
            final Object prefixObj = calendarPrefixes.get(name);
            if (prefixObj != null) {
                final String prefix = (String) prefixObj;
                final String calendarName = prefix + getDayString();
                final int id = context.getResources().getIdentifier(calendarName, "drawable", themePackage);
                if (id > 0) {
                    return calendarName;
                }
            }
        }
        return null;
    }

    /**
     * Returns null instead of throwing when the resource is missing, including for id 0.
     */
    public Drawable loadDrawable(final Resources iconRes, final int resourceId) {
        Drawable iconDrawable = null;
        try {
            iconDrawable = iconRes.getDrawable(resourceId);
        } catch (final Resources.NotFoundException e) {
        }
        return iconDrawable;
    }

    public HashSet getDrawableNames() {
        return drawableNames;
    }

    /**
     * A plain lookup whose key form depends on the mapping direction; it returns null before any
     * theme has loaded.
     */
    public String getMappedDrawableName(String component) {
        if (componentToDrawable == null) return null;
        if (componentToDrawable.containsKey(component)) {
            return (String) componentToDrawable.get(component);
        }
        return null;
    }

    /**
     * Only file-based themes have a folder background, read from the folder named after the
     * current theme; resource themes return null.
     */
    public Drawable getFolderBackground(final Context context) {
        if (useIconCache) {
            return IconCache.loadThemeDrawable("folder_background_drawable", currentThemePackage);
        }
        return null;
    }

    private Random random;
    private HashMap letterIconCache;
    private HashMap letterBackCache;

    /**
     * An empty label gets a fresh random plate each call. Otherwise the plate is keyed by the
     * label's first character, case-sensitive, and cached, so all labels starting with "C" share
     * one plate until reloadFromXml clears the cache. A single plate is returned directly without
     * caching, and no plates gives null.
     */
    public Drawable getRandomIcon(String label) {
        if (TextUtils.isEmpty(label) && CollectionUtils.isNotEmpty(iconBacks)) {
            return (Drawable) iconBacks.get(new Random().nextInt(iconBacks.size()));
        }

        String prefix = "";
        if (!TextUtils.isEmpty(label)) {
            prefix = String.valueOf(label.charAt(0));
        }
        if (letterIconCache == null) {
            letterIconCache = new HashMap();
        }

        Drawable drawable = (Drawable) letterIconCache.get(prefix);
        if (drawable != null) {
            return drawable;
        }

        if (iconBacks == null) {
            return null;
        }
        Drawable icon = null;
        int size = iconBacks.size();
        if (size == 0) {
            return null;
        } else if (size == 1) {
            return (Drawable) iconBacks.get(0);
        }
        if (random == null) {
            random = new Random();
        }
        int index = random.nextInt(size);
        icon = (Drawable) iconBacks.get(index);
        letterIconCache.put(prefix, icon);
        return icon;
    }

    /**
     * Reads the named asset from the given context. An IOException returns null at once; only
     * other exceptions go on to try a raw resource of that name in themePackage, and a failure
     * there also gives null.
     */
    public InputStream openThemeStream(final Context aContext, final String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = aContext.getAssets().open(fileName);
        } catch (final IOException e){
            inputStream = null;
        } catch (final Exception e) {
            try {
                final int id = aContext.getResources().getIdentifier(fileName, "raw", themePackage);
                inputStream = aContext.getResources().openRawResource(id);
            } catch (final Exception e2) {
                inputStream = null;
            }
        }
        return inputStream;
    }

    /**
     * Takes the icon's corner color, or its dominant color when the extractor returns its default,
     * forces the alpha to opaque and converts it to HSV. Dark colors pick the black upon, pale
     * colors the white one, and other colors the upon whose hue anchor is nearest. It falls back
     * to white, then black, then a random upon.
     */
    public Drawable getColorMatchedBackground(Bitmap b) {
        int cornerColor = ColorExtractor.getCornerColor(b);
        if (cornerColor == ColorExtractor.defaultColor) {
            cornerColor = ColorExtractor.getDominantColor(b);
        }
        cornerColor = 0xff000000 | cornerColor;
        float[] hsv = new float[3];
        Color.colorToHSV(cornerColor, hsv);

        // colorKeys is built once per loaded theme and maps a color word to a drawable name. Names
        // are tested in the order white, black, red, yellow, green, cyan, blue, purple, so a name containing two
        // words goes to the earlier one. A later name with the same word replaces the earlier.
        if (colorKeys == null) {
            colorKeys = new HashMap();
            if (iconUponColors == null) {
                iconUponColors = new HashMap();
            }
            Set iconUponKeys = iconUponColors.keySet();
            if (iconUponKeys.size() > 0) {
                Iterator iterator = iconUponKeys.iterator();
                while (iterator.hasNext()) {
                    Object object = iterator.next();
                    String key = (String) object;
                    if(key == null) {
                        continue;
                    }
                    if(key.contains("white")) {
                        colorKeys.put("white", object);
                    }
                    else if(key.contains("black")) {
                        colorKeys.put("black", object);
                    }
                    else if(key.contains("red")) {
                        colorKeys.put("red", object);
                    }
                    else if(key.contains("yellow")) {
                        colorKeys.put("yellow", object);
                    }
                    else if(key.contains("green")) {
                        colorKeys.put("green", object);
                    }
                    else if(key.contains("cyan")) {
                        colorKeys.put("cyan", object);
                    }
                    else if(key.contains("blue")) {
                        colorKeys.put("blue", object);
                    }
                    else if(key.contains("purple")) {
                        colorKeys.put("purple", object);
                    }
                }
            }
        }

        Drawable upon = null;
        // Value at or below 0.25 counts as black; for example 0xFF303030 has value 48/255 ≈ 0.19.
        if (hsv[2] <= 0.25) { // black
            upon = (Drawable) iconUponColors.get(colorKeys.get("black"));

        } else if (hsv[1] < 0.2 && hsv[2] > 0.75) { // white
            upon = (Drawable) iconUponColors.get(colorKeys.get("white"));

        } else { // color
            // Reached when the color is neither dark nor pale, such as 0xFFE0E0E8, whose
            // saturation ≈ 0.03 and value ≈ 0.91 put it in the white branch above instead; the hue
            // is truncated to whole degrees.
            int hue = (int) hsv[0];

            // Anchors are built once per loaded theme at hues 0, 60, 120, 180, 240 and 320. A color the theme lacks
            // leaves a null entry, which the loop below skips.
            if (hueDrawables.size() == 0) {
                Drawable lastDrawable = (Drawable) iconUponColors.get(colorKeys.get("red"));
                hueDrawables.put(0, lastDrawable);
                lastDrawable = (Drawable) iconUponColors.get(colorKeys.get("yellow"));
                hueDrawables.put(60, lastDrawable);
                lastDrawable = (Drawable) iconUponColors.get(colorKeys.get("green"));
                hueDrawables.put(120, lastDrawable);
                lastDrawable = (Drawable) iconUponColors.get(colorKeys.get("cyan"));
                hueDrawables.put(180, lastDrawable);
                lastDrawable = (Drawable) iconUponColors.get(colorKeys.get("blue"));
                hueDrawables.put(240, lastDrawable);
                lastDrawable = (Drawable) iconUponColors.get(colorKeys.get("purple"));
                hueDrawables.put(320, lastDrawable);
                hueKeys.add(0);
                hueKeys.add(60);
                hueKeys.add(120);
                hueKeys.add(180);
                hueKeys.add(240);
                hueKeys.add(320);
            }

            // order the hue anchors by circular distance to the icon hue
            Collections.sort(hueKeys, new Comparator<Integer>() {
                @Override
                public int compare(Integer lhs, Integer rhs) {
                    // Distance wraps around the circle: hue 350 is 10 from anchor 0 and 30 from
                    // anchor 320, so red sorts first.
                    int value = Math.abs(lhs - hue);
                    int ldiff = value > 180 ? 360 - value : value;
                    value = Math.abs(rhs - hue);
                    int rdiff = value > 180 ? 360 - value : value;
                    return ldiff - rdiff;
                }
            });
            // Takes the nearest anchor that has a drawable. Hue 200 orders the anchors 180, 240,
            // 120, 320, 60, 0, so cyan is used if the theme has it, then blue.
            for (int i = 0; i < hueKeys.size(); i++) {
                int h = (Integer) hueKeys.get(i);
                upon = (Drawable) hueDrawables.get(h);
                if (upon != null) {
                    break;
                }
            }
        }
        // Hues with no anchor drawables, and dark or pale icons whose color is missing, fall back
        // in turn to the white upon, the black upon and a random upon.
        if (upon == null) {
            upon = (Drawable) iconUponColors.get(colorKeys.get("white"));
        }
        if (upon == null) {
            upon = (Drawable) iconUponColors.get(colorKeys.get("black"));
        }
        if (upon == null) {
            upon = getRandomBack("");
        }
        return upon;
    }

    public Drawable getIconMask() {
        return iconMask;
    }

    public float getScale() {
        return (float) scale;
    }

    /**
     * Resolves the name mapped to the app drawer key as a drawable in the theme package; when no
     * such resource exists it reads the "allapps" file from the stored theme folder. Returns null
     * when the key is not mapped.
     */
    public Drawable getAppDrawerIcon(Context context) {
        if (componentToDrawable != null && componentToDrawable.get(":LAUNCHER_ACTION_APP_DRAWER") != null) {
            Resources iconRes = this.context.getResources();
            int id = iconRes.getIdentifier((String)componentToDrawable.get
                    (":LAUNCHER_ACTION_APP_DRAWER"), "drawable",
                    themePackage);
            if (id > 0) {
                return loadDrawable(iconRes, id);
            } else {
                return IconCache.loadThemeDrawable("allapps",
                        getThemeFileName(context));
            }
        }
        return null;
    }

    private HashMap colorKeys;

    /**
     * Returns the upon-color map keyed by drawable name, which getThemedIcon tests for emptiness
     * to decide whether to use color matching.
     */
    public HashMap getColorKeys() {
        return iconUponColors;
    }

    /**
     * When the theme has upon drawables, each call returns a fresh uniform pick, so the same label
     * can receive different overlays across calls.
     */
    public Drawable getRandomBack(String label) {
        if (CollectionUtils.isNotEmpty(iconUpons)) {
            int index = new Random().nextInt(iconUpons.size());
            return (Drawable) iconUpons.get(index);
        }
        String prefix = "a";
        if (!TextUtils.isEmpty(label)) {
            prefix = String.valueOf(label.charAt(0));
        }
        if (letterBackCache == null) {
            letterBackCache = new HashMap();
        }

        Drawable drawable = (Drawable) letterBackCache.get(prefix);
        if (drawable != null) {
            return drawable;
        }

        if (iconUpons == null) {
            return null;
        }
        Drawable icon = null;
        int size = iconUpons.size();
        if (size == 0) {
            return null;
        } else if (size == 1) {
            return (Drawable) iconUpons.get(0);
        }
        if (random == null) {
            random = new Random();
        }
        int index = random.nextInt(size);
        icon = (Drawable) iconUpons.get(index);
        letterBackCache.put(prefix, icon);
        return icon;
    }
}
