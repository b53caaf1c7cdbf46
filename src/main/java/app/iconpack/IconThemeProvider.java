/*
 * Turns an icon-pack configuration into themed app icons. applyTheme clears the last theme, then
 * reads a compiled XML resource with a pull parser, or appfilter.xml through DOM when that throws,
 * into component maps, back, upon and mask drawables, a scale and numbered IconSets. getThemedIcon
 * takes back, upon and mask from the selected IconSet, from hue-matched colour maps or from
 * per-first-character random picks, and composes a bitmap with composeMasked, blendIcon or
 * cutOutIcon. The static cropRect, shapeDrawable, offsetX and offsetY come from the first mask
 * processed and are shared by all instances. The SimpleThemeInterface methods at the end forward
 * to these.
 */
package app.iconpack;

import com.welrovan.lib.theme.util.SimpleThemeInterface;

import com.midelor.freestyle.util.IconNormalizer;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.content.res.ResourcesCompat;

import com.welrovan.lib.theme.KKStoreTabHostActivity;
import com.midelor.util.CollectionUtils;
import com.midelor.util.ColorExtractor;

import palette.ColorAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IconThemeProvider implements IconPackProvider, SimpleThemeInterface {
    private final boolean enabled = true;
    /**
     * When true, componentMap is keyed by component string and holds drawable names; when false
     * the direction is reversed. It also decides in applyTheme whether drawable.xml names are read
     * before the config.
     */
    private final boolean reverseLookup;

    /**
     * Candidate backs for getRandomBack; null means not loaded yet. Both loaders fill this list
     * and uponDrawables only while it is null, which is why applyTheme nulls them.
     */
    private ArrayList<Drawable> backDrawables;
    private ArrayList<Drawable> uponDrawables;
    /**
     * defaultMask comes from the first iconmask attribute; defaultBack is set only in
     * loadXmlConfig, when every back has a white average edge colour, and then makes getThemedIcon
     * tint the back.
     */
    private Drawable defaultMask, defaultBack;

    /**
     * Drawables keyed by their drawable name as written in iconback and iconback_match attribute
     * values; buildIconSets looks up names such as iconback, iconback2 or iconback2match here.
     */
    private final HashMap backDrawableMap = new HashMap();
    /**
     * maskMap and uponMap are keyed the same way, by iconmask and iconupon attribute values, for
     * buildIconSets.
     */
    private final HashMap maskMap = new HashMap();
    private final HashMap uponMap = new HashMap();
    /**
     * Filled only by buildIconSets; applyTheme picks currentSet from it by selectedIndex.
     */
    private final ArrayList<IconSet> iconSets = new ArrayList();
    /**
     * Set together with colorAdapter when an icon_color_adapter.json file exists for a
     * non-wallpaper theme; isThemeEnabled reports this flag.
     */
    public boolean adapterActive;
    public ColorAdapter colorAdapter;
    /**
     * Index into iconSets used by applyTheme; negative values become 0, while an index past the
     * end throws and leaves currentSet null.
     */
    public int selectedIndex = 0;
    /**
     * Package whose resources supply every drawable and xml lookup by name; applyTheme sets it to
     * the host context's own package.
     */
    private String resourcePackage;
    private Random random;

    /**
     * Built and cleared only inside loadConfig; each calendar entry adds 31 day keys to
     * componentMap.
     */
    private HashMap<String, String> componentMap;
    private HashMap<String, String> calendarPrefixes;
    /**
     * Components whose item names the ios_theme_clock drawable, each mapped to the marker value
     * exist.
     */
    private HashMap<String, String> clockComponents;

    /**
     * Colour-keyed backs and upons; null until an iconbackcolor or iconuponcolor tag is read, and
     * when non-empty they win over the random picks in getThemedIcon.
     */
    private HashMap<String, Drawable> backColorMap;
    private HashMap<String, Drawable> uponColorMap;

    /**
     * themeContext is a package context for resourcePackage, falling back to the host context;
     * hostContext supplies the resources for every result drawable.
     */
    private Context themeContext;
    private IconSet currentSet;
    private Context hostContext;
    /**
     * Padded content bounds of the first processed mask; a width of 0 means not measured yet.
     * Being static, it stays across themes and instances.
     */
    private static Rect cropRect = new Rect();
    /**
     * The mask's complement painted white, kept for blendIcon to tint and draw behind icons.
     */
    private static BitmapDrawable shapeDrawable = null;
    /**
     * Fractional shift of cropRect's centre from the mask centre, set only by composeMasked.
     */
    public static float offsetX = 0;
    public static float offsetY = 0;
    /**
     * scaleFactor comes from the scale tag; adjustScale is never changed in this class, so it
     * stays 1 and getScale equals scaleFactor.
     */
    private float scaleFactor = 1, adjustScale = 1;
    /**
     * Per-first-character picks from getRandomUpon and getRandomBack, created lazily and dropped
     * by applyTheme.
     */
    private HashMap uponCache, backCache;
    /**
     * Theme package last applied; applyTheme returns at once when asked for the same one.
     */
    private String themeName;
    private final ArrayList itemList = new ArrayList();

    /**
     * The path is getThemePlayDir() + themePkg + "/" + fileName, with no separator added after the
     * directory. Returns null when the file is absent or the check throws.
     */
    private static File findColorAdapterFile(Context context, String themePkg, String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append(KKStoreTabHostActivity.getThemePlayDir());
        sb.append(themePkg);
        sb.append("/");
        sb.append(fileName);
        String path = sb.toString();
        try {
            File file = new File(path);
            if (file.exists()) {
                return file;
            }
        } catch (Exception e) {
        }
        return null;
    }
    private final Boolean[] cacheFlags = new Boolean[1];

    /**
     * Only reverseLookup and the DOM builder are set here; all theme data waits for applyTheme.
     */
    public IconThemeProvider(Context context, boolean flag) {
        reverseLookup = flag;
        context.getResources().getDisplayMetrics();
        initXmlBuilder();
    }

    /**
     * One back, mask and upon drawn together; buildIconSets fills them by matching name suffix,
     * and any of the three may be null.
     */
    public static class IconSet {
        public Drawable backDrawable;
        public Drawable maskDrawable;
        public Drawable uponDrawable;
    }

    /**
     * Masks an icon and lays an upon bitmap over it, for the branch of getThemedIcon that has no
     * back. It returns orgBitmap untouched when it or the mask is null or the mask is recycled;
     * otherwise it returns a new bitmap of orgBitmap's size and leaves orgBitmap unrecycled. The
     * scale that fits the icon's content into the mask's shape comes from the static cropRect,
     * measured here on first use.
     */
    public static Bitmap blendIcon(Context context, Bitmap orgBitmap, Bitmap mask, Bitmap upon) {
        if (orgBitmap != null && mask != null) {
            if (mask.isRecycled()) {
                return orgBitmap;
            }
            // The path taken below depends on this array: indexes 0 and 2 choose the path and
            // index 3 is the tint for the stored shape.
            float[] araa = ShortcutUtils.analyzeIconShape(orgBitmap);
            float h = 1.0f;
            float w = 1.0f;
            // First use only: white fills the mask's size, DST_OUT erases it wherever the mask is
            // opaque, and the remaining white shape is kept in shapeDrawable.
            if (cropRect.width() == 0) {
                Bitmap shapeBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas shapeCanvas = new Canvas(shapeBitmap);
                // Every canvas here sets ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG so scaled bitmaps are
                // smoothed.
                shapeCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                shapeCanvas.drawColor(Color.WHITE);
                Paint phint = new Paint();
                phint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                shapeCanvas.drawBitmap(mask, 0.0f, 0.0f, phint);
                shapeDrawable = new BitmapDrawable(context.getResources(), shapeBitmap);
                Rect[] rects = IconNormalizer.getInstance(context).getContentBounds(shapeBitmap);

                // cropRect is the first rect from getContentBounds grown by one pixel on each side
                // through the aliases below, so a 160-pixel width becomes 162.
                cropRect = rects[0];
                Rect rect = cropRect;
                rect.top--;
                rect = cropRect;
                rect.left--;
                rect = cropRect;
                rect.right++;
                rect = cropRect;
                rect.bottom++;
            }

            // w and h compare the shape's share of the mask with the content's share of the icon.
            // Example: cropRect 162 wide on a 192-pixel mask gives 0.84; content 96 wide in a
            // 144-pixel icon gives 0.67; w is about 1.27. Without cropRect both stay 1.
            if (cropRect.width() != 0) {
                Rect[] blendRect = IconNormalizer.getInstance(context).getContentBounds(orgBitmap);

                w = 1.0f * cropRect.width() * 1.0f / (float) mask.getWidth() / ((float) (blendRect[0].width() * 1.0F) / (float) orgBitmap.getWidth());
                h = 1.0f * cropRect.height() * 1.0f / mask.getHeight() / ((float) (blendRect[0].height() * 1.0F) / (float) orgBitmap.getHeight());
            }

            // Despite the names, scaleMin holds the larger factor and scaleMax the smaller; with w
            // 1.27 and h 1.1, the first path scales the icon by 1.27 and the second by 0.8 × 1.1 =
            // 0.88.
            float scaleMin = Math.max(w, h);
            float scaleMax = Math.min(w, h);

            Canvas canvas = new Canvas();
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Rect rect = new Rect(0, 0, orgBitmap.getWidth(), orgBitmap.getHeight());
            // First path: the icon is enlarged about the centre, the mask cuts into it, and upon
            // is stretched over the whole result.
            if (araa[0] > 0.0F && araa[2] != 1.0F) {
                BitmapDrawable orgBitMpaDrawable = new BitmapDrawable(orgBitmap);
                orgBitMpaDrawable.setBounds(rect);
                Bitmap newBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
                canvas.setBitmap(newBitmap);
                canvas.save();
                // The pivot uses integer halves, so a 145-pixel icon pivots at 72.
                canvas.scale(scaleMin, scaleMin, (float) (rect.width() / 2), (float) (rect.height() / 2));
                orgBitMpaDrawable.draw(canvas);
                canvas.restore();

                BitmapDrawable maskDrawble1 = new BitmapDrawable(mask);
                maskDrawble1.setBounds(rect);
                // DST_OUT erases the icon in proportion to the mask's alpha, so it survives only
                // where the mask is transparent.
                maskDrawble1.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                maskDrawble1.draw(canvas);
                if (upon != null) {
                    int uponWidth = upon.getWidth();
                    int uponHeight = upon.getHeight();
                    Rect rect2 = new Rect(0, 0, uponWidth, uponHeight);
                    canvas.drawBitmap(upon, rect2, rect, null);
                }
                return newBitmap;
            }

            float orgRa = araa[2];
            BitmapDrawable orgBitMpaDrawable = new BitmapDrawable(orgBitmap);
            orgBitMpaDrawable.setBounds(rect);
            // orgBitmap now names the new output; the source pixels are still drawn through
            // orgBitMpaDrawable, which was built from the old bitmap.
            orgBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(orgBitmap);
            canvas.save();
            // Second path: the stored shape, tinted by SRC_ATOP with araa[3] as an ARGB int, is
            // drawn onto the empty canvas, then the icon goes on top. shapeDrawable is static, so
            // the filter and xfermode set here remain on it for later calls.
            if (shapeDrawable != null) {
                shapeDrawable.setBounds(rect);
                shapeDrawable.setColorFilter((int) araa[3], PorterDuff.Mode.SRC_ATOP);
                shapeDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                shapeDrawable.draw(canvas);
            }
            // Scaling is set after the shape is drawn so only the icon shrinks, to 0.8 times the
            // smaller factor.
            canvas.scale(scaleMax * 0.8F, scaleMax * 0.8F, (float) (rect.width() / 2), (float) (rect.height() / 2));
            orgBitMpaDrawable.draw(canvas);
            canvas.restore();

            // upon is drawn after restore, so it covers the full output unscaled.
            if (upon != null) {
                int uponWidth = upon.getWidth();
                int uponHeight = upon.getHeight();
                Rect rect2 = new Rect(0, 0, uponWidth, uponHeight);
                canvas.drawBitmap(upon, rect2, rect, null);
            }
            return orgBitmap;
        } else {
            return orgBitmap;
        }
    }

    /**
     * Draws the icon into an inset rect and erases the mask over it through maskOut, which
     * recycles orgBitmap. The inset per side is width × (1 − scaleMask) and is reused for the
     * vertical edges: scaleMask 1 gives the full rect, scaleMask 0.9 on a 100-pixel icon gives
     * (10, 10, 90, 90).
     */
    public static Bitmap cutOutIcon(Bitmap orgBitmap, Bitmap mask, float scaleMask) {
        int orgWidth = orgBitmap.getWidth();
        int orgHeight = orgBitmap.getHeight();
        int addX = (int) ((float) orgWidth * (1.0F - scaleMask));
        return maskOut(orgBitmap, mask, new Rect(addX, addX, orgWidth - addX, orgHeight - addX));
    }

    /**
     * Composes back, icon, mask and upon into a new bitmap of orgBitmap's size and recycles
     * orgBitmap. It returns null when orgBitmap is null or recycled or upon is recycled. scaleBack
     * is the fallback icon scale and the size of the shrunk icon area, scaleMask sets the inset of
     * the plain icon area, and tintBack paints the back in the icon's colour.
     */
    public static Bitmap composeMasked(Context context, Bitmap back, Bitmap orgBitmap, Bitmap upon, Bitmap mask, float scaleBack, float scaleMask, boolean tintBack) {
        if (back != null && !back.isRecycled()) {
            if (orgBitmap == null || orgBitmap.isRecycled()) {
                return null;
            }
            if (upon != null && upon.isRecycled()) {
                return null;
            }
            float scaleMin;
            boolean flag = false;
            int width = orgBitmap.getWidth();
            int height = orgBitmap.getHeight();
            Bitmap orgScaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Same first-use shape measurement as in blendIcon, but only here are offsetX and
            // offsetY set; if blendIcon filled cropRect first they stay 0.
            if (cropRect.width() == 0 && mask != null) {
                Bitmap shapeBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas shapeCanvas = new Canvas(shapeBitmap);
                shapeCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                shapeCanvas.drawColor(Color.WHITE);
                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                shapeCanvas.drawBitmap(mask, 0.0f, 0.0f, paint);
                Rect[] rect = IconNormalizer.getInstance(context).getContentBounds(shapeBitmap);

                cropRect = rect[0];
                Rect rect2 = cropRect;
                rect2.top--;
                rect2 = cropRect;
                rect2.left--;
                rect2 = cropRect;
                rect2.right++;
                rect2 = cropRect;
                rect2.bottom++;
                // offsetY is the shape centre's distance from the mask centre as a fraction of
                // mask height. Example: top 20 and height 162 on a 192-pixel mask gives (81 + 20)
                // / 192 − 0.5 ≈ 0.026.
                offsetY = ((float) (cropRect.height() >> 1) + (float) cropRect.top) * 1.0F / (float) mask.getHeight() - 0.5F;
                offsetX = ((float) (cropRect.width() >> 1) + (float) cropRect.left) * 1.0F / (float) mask.getWidth() - 0.5F;
            }

            // The reference size is the smaller of getMaxIconSize and the bitmap side, so on an
            // icon larger than that limit the content share is measured against the limit.
            if (cropRect.width() != 0 && mask != null) {
                IconNormalizer helper = IconNormalizer.getInstance(context);
                Rect[] rects = helper.getContentBounds(orgBitmap);
                float w = 1.0f * (float) cropRect.width() * 1.0f / (float) mask.getWidth() / ((float) (rects[0].width() * 1.0F) / (float) Math.min(helper.getMaxIconSize(), orgBitmap.getWidth()));
                float h = 1.0f * (float) cropRect.height() * 1.0f / (float) mask.getHeight() / ((float) (rects[0].height() * 1.0F) / (float) Math.min(helper.getMaxIconSize(), orgBitmap.getHeight()));
                scaleMin = Math.max(w, h);
                // When araa[0] is not 1, flag is set: the icon shrinks to 0.8 of the fitted scale,
                // applyMask skips the mask, and the second draw below is used.
                float[] araa = ShortcutUtils.analyzeIconShapeV2(orgBitmap);
                if (araa[0] != 1.0f) {
                    flag = true;
                    scaleMin = 0.8f * scaleMin;
                }
            } else {
                // Without a mask or measured shape the icon scale is scaleBack itself.
                scaleMin = scaleBack;
            }

            Canvas canvas = new Canvas(orgScaledBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Paint paint = new Paint();

            int width_back = back.getWidth();
            int height_back = back.getHeight();
            // Size of the fitted icon, rounded up: 144 × 1.27 = 182.9 gives 183.
            int scaledWidth = (int) Math.ceil((double) ((float) orgBitmap.getWidth() * scaleMin));
            int scaledHeight = (int) Math.ceil((double) ((float) orgBitmap.getHeight() * scaleMin));
            Rect rectBackSrc = new Rect(0, 0, width_back, height_back);
            Rect rectBackDest = new Rect(0, 0, width, height);
            // Inset per side for the plain icon area, half of width × (1 − scaleMask); scaleMask 1
            // gives 0, the whole bitmap. Width serves both axes.
            int scaleMask2 = (int) ((float) orgBitmap.getWidth() * (1.0F - scaleMask) / 2.0F);
            Rect rectMaskBackDest = new Rect(scaleMask2, scaleMask2, orgBitmap.getWidth() - scaleMask2, orgBitmap.getHeight() - scaleMask2);
            // maskBackDest is a centred box of scaleBack times the size: 144 pixels at 0.8 gives
            // 115, so (14, 14, 129, 129).
            int scaleBackDest = (int) ((float) orgBitmap.getWidth() * scaleBack);
            int scaleBackDest2 = (int) ((float) orgBitmap.getHeight() * scaleBack);
            Rect maskBackDest = new Rect((width - scaleBackDest) / 2, (height - scaleBackDest2) / 2, (width + scaleBackDest) / 2, (height + scaleBackDest2) / 2);
            int offsetX2 = 0;
            int offsetY2 = 0;
            // The fractional offsets become pixels only when a mask is present, rounded up: 144 ×
            // 0.026 = 3.7 gives 4.
            if (mask != null) {
                offsetY2 = (int) Math.ceil((double) ((float) height * ((float) offsetY)));
                offsetX2 = (int) Math.ceil((double) ((float) width * ((float) offsetX)));
            }

            // The fitted icon box is centred and then shifted; 183 on 144 with both offsets 4
            // gives (−15, −15, 167, 167), partly outside the bitmap.
            Rect rectMaskDest = new Rect((width - scaledWidth) / 2 + offsetX2, (height - scaledHeight) / 2 + offsetY2, (width + scaledWidth) / 2 + offsetX2, (height + scaledHeight) / 2 + offsetY2);

            // The colour is the dominant colour, or the average edge colour when getDominantColor
            // returns defaultColor; SRC_IN paints it through the back's own alpha, so the back
            // keeps its shape.
            if (tintBack) {
                int color = ColorExtractor.getDominantColor(orgBitmap);
                if (color == ColorExtractor.defaultColor) {
                    color = ColorExtractor.getAverageEdgeColor(orgBitmap);
                }
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
                paint.setColorFilter(colorFilter);
            }

            //background
            canvas.drawBitmap(back, rectBackSrc, rectBackDest, paint);
            // Cleared so the icon and upon are drawn untinted.
            paint.setColorFilter(null);
            // applyMask draws orgBitmap into rectMaskDest and, unless flag is set, erases the mask
            // stretched over the whole bitmap; it recycles orgBitmap when the mask is usable and
            // returns orgBitmap itself when the mask is null or recycled.
            Bitmap scaledOrgBitmap = applyMask(orgBitmap, mask, rectMaskDest, flag);

            // With a mask and no flag the masked icon fills rectMaskBackDest; otherwise that
            // region of it is squeezed into maskBackDest, shrinking the icon to scaleBack.
            if (mask != null && !flag) {
                //icon
                canvas.drawBitmap(scaledOrgBitmap, null, rectMaskBackDest, paint);
            } else {
                //icon
                canvas.drawBitmap(scaledOrgBitmap, rectMaskBackDest, maskBackDest, paint);
            }

            // upon is stretched over the full output last, above back and icon.
            if (upon != null) {
                width_back = upon.getWidth();
                height_back = upon.getHeight();
                rectBackSrc = new Rect(0, 0, width_back, height_back); // source
                canvas.drawBitmap(upon, rectBackSrc, rectBackDest, paint); // target
            }

            // The check avoids recycling twice after applyMask already did; when no usable mask
            // was given, this is where the caller's bitmap is recycled.
            if (!orgBitmap.isRecycled()) {
                orgBitmap.recycle();
            }

            return orgScaledBitmap;

        } else {
            // without a usable back the upon bitmap is handed back unchanged
            return upon;
        }
    }

    /**
     * Draws orgBitmap into targetRect on a blank bitmap of its size, erases the mask stretched
     * over the whole of it, and recycles orgBitmap. A null or recycled mask returns orgBitmap
     * unchanged and unrecycled.
     */
    private static Bitmap maskOut(Bitmap orgBitmap, Bitmap mask, Rect targetRect) {
        if (orgBitmap != null && mask != null) {
            if (mask.isRecycled()) {
                return orgBitmap;
            }
            int orgWidth = orgBitmap.getWidth();
            int orgHeight = orgBitmap.getHeight();
            Bitmap scaledOrgBitmap = Bitmap.createBitmap(orgWidth, orgHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledOrgBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Paint paint = new Paint();

            int maskWidth = mask.getWidth();
            int maskHeight = mask.getHeight();

            Rect orgRect = new Rect(0, 0, orgWidth, orgHeight);
            canvas.drawBitmap(orgBitmap, orgRect, targetRect, paint);

            Rect maskRect = new Rect(0, 0, maskWidth, maskHeight);
            scaledOrgBitmap.setHasAlpha(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(mask, maskRect, new Rect(0, 0, orgWidth, orgHeight), paint);

            if (!orgBitmap.isRecycled()) {
                orgBitmap.recycle();
            }

            return scaledOrgBitmap;

        } else {
            return orgBitmap;
        }
    }

    /**
     * Works as maskOut, except that skipMask leaves the placed icon uncut.
     */
    protected static Bitmap applyMask(Bitmap orgBitmap, Bitmap mask, Rect targetRect, boolean skipMask) {
        if (orgBitmap != null && mask != null) {
            if (mask.isRecycled()) {
                return orgBitmap;
            }
            int orgWidth = orgBitmap.getWidth();
            int orgHeight = orgBitmap.getHeight();

            Bitmap scaledOrgBitmap = Bitmap.createBitmap(orgWidth, orgHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledOrgBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Paint paint = new Paint();

            int maskWidth = mask.getWidth();
            int maskHeight = mask.getHeight();

            Rect orgRect = new Rect(0, 0, orgWidth, orgHeight);
            canvas.drawBitmap(orgBitmap, orgRect, targetRect, paint);

            if (!skipMask) {
                Rect maskRect = new Rect(0, 0, maskWidth, maskHeight);
                scaledOrgBitmap.setHasAlpha(true);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                canvas.drawBitmap(mask, maskRect, new Rect(0, 0, orgWidth, orgHeight), paint);
            }

            if (!orgBitmap.isRecycled()) {
                orgBitmap.recycle();
            }

            return scaledOrgBitmap;

        } else {
            return orgBitmap;
        }
    }

    /**
     * DOM fallback reading appfilter.xml from assets or a raw resource. It fills only
     * componentMap, calendarPrefixes, the back and upon lists, defaultMask and scaleFactor, never
     * the name-keyed maps, and does not call buildIconSets, so iconSets stays empty. Parse
     * failures propagate to applyTheme's catch.
     */
    private void loadAppFilter() throws IOException, SAXException {
        InputStream temp = null;
        temp = openAsset(themeContext, "appfilter.xml");
        Document doc = xmlBuilder.parse(temp);
        Element appFilterItem = doc.getDocumentElement();
        NodeList filterItems = appFilterItem.getElementsByTagName("item");

        // Each item pairs component with drawable in the direction reverseLookup picks; a repeated
        // key keeps the last value.
        for (int i = 0; i < filterItems.getLength(); i++) {
            Element item = (Element) filterItems.item(i);
            String componentName = item.getAttribute("component");
            String drawable = item.getAttribute("drawable");
            if (reverseLookup)
                componentMap.put(componentName, drawable);
            else
                componentMap.put(drawable, componentName);
        }
        NodeList calendarList = appFilterItem.getElementsByTagName("calendar");

        // A calendar entry adds 31 keys: prefix cal_ yields cal_1 to cal_31, each mapped to the
        // component. With reverseLookup all 31 puts share the component key, so it ends mapped to
        // cal_31.
        for (int i = 0; i < calendarList.getLength(); i++) {
            Element item = (Element) calendarList.item(i);
            String componentName = item.getAttribute("component");
            String prefix = item.getAttribute("prefix");
            calendarPrefixes.put(componentName, prefix);
            for (int day = 1; day <= 31; day++) {
                if (reverseLookup)
                    componentMap.put(componentName, prefix + day);
                else
                    componentMap.put(prefix + day, componentName);
            }
        }

        NodeList backNodeList = appFilterItem.getElementsByTagName("iconback");

        // Only the first iconback element is read; every attribute value on it is a drawable name
        // resolved in resourcePackage, and drawables that fail to load are skipped.
        if (backNodeList != null && backNodeList.getLength() > 0 && backDrawables == null) {
            backDrawables = new ArrayList(4);

            PackageManager manager = themeContext.getPackageManager();
            Resources resources = null;
            try {
                resources = manager.getResourcesForApplication(resourcePackage);
            } catch (PackageManager.NameNotFoundException e) {
            }

            Element backElement = (Element) backNodeList.item(0);
            NamedNodeMap attrs = backElement.getAttributes();

            for (int count = 0; count < attrs.getLength(); ++count) {
                String attr = attrs.item(count).getNodeName();
                String drawableName = backElement.getAttribute(attr);
                int id = resources.getIdentifier(drawableName, "drawable", resourcePackage);
                Drawable drawable = loadDrawable(resources, id);
                if (drawable != null) {
                    backDrawables.add(drawable);
                }
            }
        }
        NodeList uponList = appFilterItem.getElementsByTagName("iconupon");
        if (uponList != null && uponList.getLength() > 0 && uponDrawables == null) {
            uponDrawables = new ArrayList(4);

            PackageManager manager = themeContext.getPackageManager();
            Resources resources = null;
            try {
                resources = manager.getResourcesForApplication(resourcePackage);
            } catch (PackageManager.NameNotFoundException e) {
            }

            Element uponElement = (Element) uponList.item(0);
            NamedNodeMap attrs = uponElement.getAttributes();
            for (int count = 0; count < attrs.getLength(); ++count) {
                String attr = attrs.item(count).getNodeName();
                String drawableName = uponElement.getAttribute(attr);
                int id = resources.getIdentifier(drawableName, "drawable", resourcePackage);
                Drawable drawable = loadDrawable(resources, id);
                if (drawable != null) {
                    uponDrawables.add(drawable);
                }
            }
        }
        NodeList iconMaskList = appFilterItem.getElementsByTagName("iconmask");
        // Only the first attribute of the first iconmask element is used.
        if (iconMaskList != null && iconMaskList.getLength() > 0 && defaultMask == null) {
            PackageManager manager = themeContext.getPackageManager();
            Resources resources = null;
            try {
                resources = manager.getResourcesForApplication(resourcePackage);
            } catch (PackageManager.NameNotFoundException e) {
            }

            Element maskElement = (Element) iconMaskList.item(0);
            NamedNodeMap attrs = maskElement.getAttributes();
            String attr = attrs.item(0).getNodeName();
            String drawableName = maskElement.getAttribute(attr);
            int id = resources.getIdentifier(drawableName, "drawable", resourcePackage);
            defaultMask = loadDrawable(resources, id);
        }

        // The first attribute of the first scale element is parsed as a float; a missing element
        // or bad number throws into the empty catch and keeps the current scaleFactor.
        NodeList scaleList = appFilterItem.getElementsByTagName("scale");
        if (scaleList != null) {
            try {
                Element scaleElement = (Element) scaleList.item(0);
                NamedNodeMap attr = scaleElement.getAttributes();
                String attrString = attr.item(0).getNodeName();
                String drawableName = scaleElement.getAttribute(attrString);
                this.scaleFactor = Float.parseFloat(drawableName);
            } catch (Exception e2) {
            }
        }

    }

    /**
     * Main loader: reads the compiled xml resource named configXml from resourcePackage with a
     * pull parser and ends with buildIconSets. If no such resource exists, getXml throws before
     * the loop and loadConfig falls back to loadAppFilter.
     */
    private void loadXmlConfig(String configXml) {
        Resources resources = themeContext.getResources();
        int resId = resources.getIdentifier(configXml, "xml", resourcePackage);
        XmlPullParser resourceParser = themeContext.getResources().getXml(resId);

        int eventType;

        int count;
        // The current theme name, passed to loadThemeIcon whenever a name has no resource id.
        String componentId = this.themeName;
        try {
            // A failure on the first event still runs buildIconSets with whatever the maps already
            // hold.
            resourceParser.next();
            eventType = resourceParser.getEventType();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            buildIconSets();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            buildIconSets();
            return;
        }

        // Any exception while handling a tag skips to the next event; if advancing fails too, the
        // loop ends and buildIconSets still runs.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tagName = null;
            try {
                tagName = resourceParser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    if (tagName == null) {
                        eventType = resourceParser.next();
                        continue;
                    } else {
                        if (tagName.equals("item")) {
                            String component = resourceParser.getAttributeValue(null, "component");
                            String drawableName = resourceParser.getAttributeValue(null, "drawable");
                            if (TextUtils.equals(drawableName, "ios_theme_clock")) {
                                clockComponents.put(component, "exist");
                            }
                            if (reverseLookup)
                                componentMap.put(component, drawableName);
                            else
                                componentMap.put(drawableName, component);
                        } else if (tagName.equals("iconback")) {
                            // Backs come from the first iconback tag only; later ones are ignored
                            // while the list exists.
                            if (backDrawables != null) {
                                // pass
                            } else {
                                count = resourceParser.getAttributeCount();
                                backDrawables = new ArrayList(count);

                                // Each attribute value is a drawable name; an unknown name (id 0)
                                // is tried through loadThemeIcon instead. Loaded backs go both to
                                // the random-pick list and to backDrawableMap under that name.
                                for (int i = 0; i < count; ++i) {
                                    // drawable name
                                    String backDrawableName = resourceParser.getAttributeValue(i);
                                    int res = resources.getIdentifier(backDrawableName, "drawable", resourcePackage);
                                    Drawable d = null;
                                    if (res == 0) {
                                        d = ShortcutUtils.loadThemeIcon(backDrawableName, componentId);
                                    } else {
                                        d = loadDrawable(resources, res);
                                    }
                                    if (d != null) {
                                        backDrawableMap.put(backDrawableName, d);
                                        backDrawables.add(d);
                                    }
                                }
                                // A back that is not a BitmapDrawable throws in the check below,
                                // and the outer catch skips the rest of this tag.
                                if (CollectionUtils.isNotEmpty(backDrawables)) {
                                    // the first back becomes the default only when every back is plain white
                                    for (int i = 0; ; ++i) {
                                        if (i >= backDrawables.size()) {
                                            this.defaultBack = backDrawables.get(0);
                                            break;
                                        }
                                        if (ColorExtractor.getAverageEdgeColor(((BitmapDrawable) backDrawables.get(i))
                                            .getBitmap()) != Color.WHITE) {
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (tagName.equals("iconback_match")) {
                            // iconback_match drawables only join backDrawableMap, where
                            // buildIconSets finds names such as iconback2match; they are not
                            // random-pick candidates.
                            count = resourceParser.getAttributeCount();
                            for (int i = 0; i < count; ++i) {
                                String backName = resourceParser.getAttributeValue(i);
                                int resource = resources.getIdentifier(backName, "drawable", resourcePackage);
                                Drawable bitDrawable = null;
                                if (resource == 0) {
                                    bitDrawable = ShortcutUtils.loadThemeIcon(backName, componentId);
                                } else {
                                    bitDrawable = loadDrawable(resources, resource);
                                }
                                if (bitDrawable != null) {
                                    backDrawableMap.put(backName, bitDrawable);
                                }
                            }

                        } else {
                            // Colour backs are read once per theme, keyed by name for
                            // pickBackForBitmap's iconback_ colour lookups.
                            if (tagName.equals("iconbackcolor")) {
                                if (backColorMap == null) {
                                    count = resourceParser.getAttributeCount();
                                    backColorMap = new HashMap();
                                    for (int i = 0; i < count; i++) {
                                        String backName = resourceParser.getAttributeValue(i);
                                        resId = resources.getIdentifier(backName, "drawable", resourcePackage);
                                        Drawable colorDrawable = null;
                                        if (resId == 0) {
                                            colorDrawable = ShortcutUtils.loadThemeIcon(backName, componentId);
                                        } else {
                                            colorDrawable = loadDrawable(resources, resId);
                                        }
                                        if (colorDrawable != null) {
                                            backColorMap.put(backName, colorDrawable);
                                        }
                                    }
                                }
                            } else {
                                // Upons join both the random-pick list and uponMap by name.
                                if (tagName.equals("iconupon")) {
                                    if (this.uponDrawables == null) {
                                        count = resourceParser.getAttributeCount();
                                        this.uponDrawables = new ArrayList(count);
                                        for (int i = 0; i < count; i++) {
                                            String uponName = resourceParser.getAttributeValue(i);
                                            resId = resources.getIdentifier(uponName, "drawable", resourcePackage);
                                            Drawable bitDrawable = null;
                                            if (resId == 0) {
                                                bitDrawable = ShortcutUtils.loadThemeIcon(uponName, componentId);
                                            } else {
                                                bitDrawable = loadDrawable(resources, resId);
                                            }
                                            if (bitDrawable != null) {
                                                uponDrawables.add(bitDrawable);
                                                uponMap.put(uponName, bitDrawable);
                                            }
                                        }
                                    }
                                } else if (tagName.equals("iconuponcolor")) {
                                    if (uponColorMap == null) {
                                        count = resourceParser.getAttributeCount();
                                        uponColorMap = new HashMap();
                                        for (int i = 0; i < count; i++) {
                                            String uponName = resourceParser.getAttributeValue(i);
                                            resId = resources.getIdentifier(uponName, "drawable", resourcePackage);
                                            Drawable bitDrawable = null;
                                            if (resId == 0) {
                                                bitDrawable = ShortcutUtils.loadThemeIcon(uponName, componentId);
                                            } else {
                                                bitDrawable = loadDrawable(resources, resId);
                                            }
                                            if (bitDrawable != null) {
                                                uponColorMap.put(uponName, bitDrawable);
                                            }
                                        }
                                    }
                                } else {
                                    // Masks try loadThemeIcon first and a resource second, the
                                    // reverse of the other tags. The first attribute's drawable
                                    // becomes defaultMask; if it fails to load, defaultMask stays
                                    // null and a later iconmask tag can fill it.
                                    if (tagName.equals("iconmask")) {
                                        if (defaultMask == null) {
                                            count = resourceParser.getAttributeCount();
                                            for (int i = 0; i < count; i++) {
                                                String maskName = resourceParser.getAttributeValue(i);
                                                resId = resources.getIdentifier(maskName, "drawable", resourcePackage);
                                                Drawable bitDrawable = ShortcutUtils.loadThemeIcon(maskName, componentId);
                                                if (bitDrawable == null && resId != 0) {
                                                    bitDrawable = loadDrawable(resources, resId);
                                                }
                                                if (bitDrawable != null) {
                                                    if (i == 0) {
                                                        this.defaultMask = bitDrawable;
                                                    }
                                                    maskMap.put(maskName, bitDrawable);
                                                }
                                            }
                                        }
                                    } else if (tagName.equals("scale")) {
                                        // Only the first attribute is read; a bad number keeps the
                                        // previous scaleFactor.
                                        String scaleText = resourceParser.getAttributeValue(0);
                                        try {
                                            scaleFactor = Float.parseFloat(scaleText);
                                        } catch (Exception e) {
                                        }
                                    } else if (tagName.equals("calendar")) {
                                        // Same 31-day expansion as in loadAppFilter.
                                        String calendarComponent = resourceParser.getAttributeValue(null, "component");
                                        String prefix = resourceParser.getAttributeValue(null, "prefix");
                                        calendarPrefixes.put(calendarComponent, prefix);
                                        for (int day = 1; day <= 31; day++) {
                                            if (reverseLookup) {
                                                componentMap.put(calendarComponent, prefix + day);
                                            } else {
                                                componentMap.put(prefix + day, calendarComponent);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                eventType = resourceParser.next();
            } catch (Exception e2) {
                try {
                    eventType = resourceParser.next();
                } catch (Exception e3) {
                    break;
                }
            }
        }
        // buildIconSets runs once the loop ends, however it ended.
        buildIconSets();
    }

    /**
     * Collects drawable names from the xml resource named drawable in resourcePackage into
     * themeIconNames in document order; a category title is stored with a <> prefix, marking it as
     * a title rather than a drawable name.
     */
    private void loadDrawableXml() {
        // A missing resource makes getXml throw, which loadThemeItems catches, leaving the list
        // empty so applyTheme reads the config instead.
        int resId = themeContext.getResources().getIdentifier("drawable", "xml", resourcePackage);
        XmlPullParser resParser = themeContext.getResources().getXml(resId);

        int eventType;

        String tagName;

        try {
            resParser.next();
            eventType = resParser.getEventType();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        while (eventType != XmlPullParser.END_DOCUMENT) {
            tagName = null;
            try {
                tagName = resParser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    if (tagName == null) {
                        eventType = resParser.next();
                        continue;
                    } else {
                        if (tagName.equals("item")) {
                            String s = resParser.getAttributeValue(null, "drawable");
                            themeIconNames.add(s);
                        } else if (tagName.equals("category")) {
                            String catStr = resParser.getAttributeValue(null, "title");
                            themeIconNames.add("<>" + catStr);
                        }
                    }
                }
                eventType = resParser.next();

            } catch (Exception e2) {
            }
        }
    }


    /**
     * Builds sets only when maskMap has at least two entries and backDrawableMap at least one. The
     * base set uses iconback, iconmask and iconupon and needs the back; sets 1 to 3 use iconbackN
     * or iconbackNmatch, iconmaskN and iconuponN and need a back or a mask. Example: masks
     * iconmask and iconmask1 with backs iconback and iconback1match give two sets, the second
     * holding iconback1match, iconmask1 and iconupon1 if loaded.
     */
    private void buildIconSets() {
        if (maskMap.size() <= 1 || backDrawableMap.size() <= 0) {
            return;
        }

        Drawable back = (Drawable) backDrawableMap.get("iconback");
        if (back != null) {
            IconSet iconSet = new IconSet();
            iconSet.backDrawable = back;
            Drawable mask = (Drawable) maskMap.get("iconmask");
            iconSet.maskDrawable = mask;
            Drawable upon = (Drawable) uponMap.get("iconupon");
            iconSet.uponDrawable = upon;
            iconSets.add(iconSet);
        }

        for (int i = 1; i < 4; ++i) {
            String iconBackString = "iconback" + i;
            back = (Drawable) backDrawableMap.get(iconBackString);
            if (back == null) {
                back = (Drawable) backDrawableMap.get(iconBackString + "match");
            }
            String maskString = "iconmask" + i;
            if (back != null || maskMap.get(maskString) != null) {
                IconSet iconSet = new IconSet();
                iconSet.backDrawable = back;
                Drawable mask = (Drawable) maskMap.get(maskString);
                iconSet.maskDrawable = mask;
                Drawable upon = (Drawable) uponMap.get("iconupon" + i);
                iconSet.uponDrawable = upon;
                iconSets.add(iconSet);
            }
        }
    }


    /**
     * Hue table from 0, 60, 120, 180, 240 and 320 degrees to upon drawables, plus its sort list;
     * built on first use and cleared by applyTheme.
     */
    private final SparseArray<Drawable> uponByHue = new SparseArray();
    private final ArrayList<Integer> uponHues = new ArrayList();

    /**
     * Chooses an upon from uponColorMap by the icon's colour, trying the matched entry, then the
     * white and black entries, then getRandomUpon with an empty name, which caches under 'a'.
     */
    private Drawable hueUponIcon(Bitmap bitmap) {
        Drawable upon = null;
        int color = ColorExtractor.getDominantColor(bitmap);
        if (color == ColorExtractor.defaultColor) {
            color = ColorExtractor.getAverageEdgeColor(bitmap);
        }
        // Forces full alpha so a translucent colour is classified by its RGB alone.
        color = color | 0xff000000;

        float[] hsv = new float[3];

        Color.colorToHSV(color, hsv);
        float saturation = hsv[1];
        float value = hsv[2];

        // Value at most 0.25 counts as black; saturation under 0.2 with value above 0.75 counts as
        // white; anything else goes by hue. Example: HSV (210, 0.6, 0.8) falls through to the hue
        // buckets.
        if (value <= 0.25f) {
            upon = uponColorMap.get("iconupon_black_type_var_shape");
        } else if (saturation < 0.2f && value > 0.75f) {
            upon = uponColorMap.get("iconupon_white_type_var_shape");
        } else {
            int hue = (int) hsv[0];
            // The table is filled once per theme, since applyTheme clears it; a missing colour
            // entry is stored as null and skipped below.
            if (uponByHue.size() == 0) {
                uponByHue.put(0, uponColorMap.get("iconupon_red_type_var_shape"));
                uponByHue.put(60, uponColorMap.get("iconupon_yellow_type_var_shape"));
                uponByHue.put(120, uponColorMap.get("iconupon_green_type_var_shape"));
                uponByHue.put(180, uponColorMap.get("iconupon_cyan_type_var_shape"));
                uponByHue.put(240, uponColorMap.get("iconupon_blue_type_var_shape"));
                uponByHue.put(320, uponColorMap.get("iconupon_purple_type_var_shape"));

                uponHues.add(0);
                uponHues.add(60);
                uponHues.add(120);
                uponHues.add(180);
                uponHues.add(240);
                uponHues.add(320);
            }

            // order the hue buckets by their distance on the color wheel
            Collections.sort(uponHues, new Comparator() {
                // Circular distance folds values past 180: hue 350 is 10 from 0 and 30 from 320,
                // so red sorts first.
                private int hueDistance(Integer hue1, Integer hue2) {
                    int dist1 = Math.abs(hue1.intValue() - hue);
                    if (dist1 > 180) {
                        dist1 = 360 - dist1;
                    }
                    int dist2 = Math.abs(hue2.intValue() - hue);
                    if (dist2 > 180) {
                        dist2 = 360 - dist2;
                    }
                    return dist1 - dist2;
                }

                @Override
                public int compare(Object obj1, Object obj2) {
                    return this.hueDistance((Integer) obj1, (Integer) obj2);
                }
            });

            // Takes the nearest bucket that has a drawable. The sort is stable, so a tie such as
            // hue 30 between 0 and 60 keeps the order the previous sort left.
            for (int i = 0; i < uponHues.size(); ++i) {
                Integer nearestHue = uponHues.get(i);
                upon = uponByHue.get(nearestHue);
                if (upon != null) {
                    break;
                }
            }
        }

        if (upon == null) {
            upon = uponColorMap.get("iconupon_white_type_var_shape");
        }
        if (upon == null) {
            upon = uponColorMap.get("iconupon_black_type_var_shape");
        }
        if (upon == null) {
            upon = getRandomUpon("");
        }
        return upon;
    }

    /**
     * Loads themePkg into this provider and swallows every exception, so a failure leaves whatever
     * was loaded up to that point. hostContext is updated even when the same theme is requested
     * again and the method returns early.
     */
    @Override
    public void applyTheme(Context context, String themePkg) {
        try {
            hostContext = context;
            String componentId = this.themeName;
            String pkgName = themePkg;
            if (TextUtils.equals(componentId, pkgName)) {
                return;
            }

            // themeName is recorded before loading, so a failed load is not retried for the same
            // package.
            this.themeName = pkgName;
            // The loaders below keep what is already loaded, so the last theme's backs, upons,
            // masks, colour maps, sets, picks and scale go first.
            backDrawables = null;
            uponDrawables = null;
            defaultMask = null;
            defaultBack = null;
            backColorMap = null;
            uponColorMap = null;
            backCache = null;
            uponCache = null;
            currentSet = null;
            backDrawableMap.clear();
            maskMap.clear();
            uponMap.clear();
            iconSets.clear();
            backByHue.clear();
            backHues.clear();
            uponByHue.clear();
            uponHues.clear();
            scaleFactor = 1;
            adapterActive = false;
            colorAdapter = null;
            // Resources come from the host's own package, not from themePkg; themePkg only keys
            // the early return, the colour-adapter file and loadThemeIcon's theme argument.
            componentId = context.getPackageName();
            this.resourcePackage = componentId;
            String configXML = "appfilter_android_l";
            this.themeContext = context.createPackageContext(componentId, Context.CONTEXT_IGNORE_SECURITY);
            if (this.themeContext == null) {
                this.themeContext = context;
            }

            // A theme whose package is the host package plus .wallpaper_adapter never looks for a
            // colour-adapter file.
            boolean isWallpaper = TextUtils.equals(themePkg, context.getPackageName() + ".wallpaper_adapter");

            if (!isWallpaper) {
                // When the adapter file exists, the config switches to
                // appfilter_android_wallpaper_adapter and the adapter is loaded from that file.
                File f = findColorAdapterFile(context, themePkg, "icon_color_adapter.json");
                if (f != null) {
                    configXML = "appfilter_android_wallpaper_adapter";
                    this.colorAdapter = new ColorAdapter(context);
                    this.adapterActive = true;
                    this.colorAdapter.loadFromFile(f);
                }
            }

            // Without reverseLookup the config is read only if drawable.xml yielded no names;
            // componentMap and the other lookup maps are reset only inside loadConfig.
            if (!this.reverseLookup) {

                this.loadThemeItems();

                if (CollectionUtils.isEmpty(this.themeIconNames)) {
                    this.loadConfig(configXML);
                }

            } else {

                this.loadConfig(configXML);

            }

            // No sets means no currentSet, so getThemedIcon uses the loose backs, upons and
            // default mask.
            if (!CollectionUtils.isNotEmpty(this.iconSets)) {
                return;
            }

            this.currentSet = this.iconSets.get(Math.max(0, this.selectedIndex));

        } catch (Exception e) {
        }
    }

    @Override
    public ColorAdapter getConfig() {
        return this.colorAdapter;
    }

    @Override
    public String getComponentLabel(ComponentName component) {
        // componentMap keys must match ComponentName.toString(), the ComponentInfo{package/class}
        // form, which is how they are stored when reverseLookup is true.
        return this.lookupComponent(component.toString());
    }

    @Override
    public boolean isThemeEnabled() {
        // Reports only whether a colour adapter was loaded.
        return this.adapterActive;
    }

    /**
     * Returns a themed copy of sourceDrawable. In the two composing branches a drawable that is
     * not a BitmapDrawable comes back unchanged. pkgName's first character keys the random back
     * and upon picks, so packages sharing it share them. Results are built on hostContext's
     * resources, so applyTheme must have run first.
     */
    @Override
    public Drawable getThemedIcon(Context context, Drawable sourceDrawable, String pkgName) {
        BitmapDrawable backDrawable = (BitmapDrawable) getRandomBack(pkgName);
        BitmapDrawable defaultBack = (BitmapDrawable) getDefaultBack();
        HashMap back_color_map = getBackColorMap();
        BitmapDrawable mask = (BitmapDrawable) getDefaultMask();

        Bitmap maskBitmap = null;
        if (mask != null) {
            maskBitmap = mask.getBitmap();
        }

        BitmapDrawable uponDrawable = (BitmapDrawable) getRandomUpon(pkgName);
        HashMap upon_color_map = getUponColorMap();

        Bitmap upon = null;
        Bitmap orgBitmap = null;
        Bitmap back = null;
        Bitmap result = null;

        // Composes with a back when currentSet has a back, or when there is no currentSet and any
        // back source exists. A currentSet without a back skips this branch even if defaultBack is
        // loaded, and reaches the mask-only branch when the set or defaultMask has a mask.
        if ((this.currentSet == null || this.currentSet.backDrawable != null)
            && (backDrawable != null || defaultBack != null || CollectionUtils.isMapNotEmpty(back_color_map))
            || (this.currentSet != null && this.currentSet.backDrawable != null)) {

            boolean flag = false;

            try {
                // A mutable ARGB_8888 copy, which the colour pickers read and the composers draw
                // from.
                orgBitmap = ((BitmapDrawable) sourceDrawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception e) {
                return sourceDrawable;
            }

            // Back priority: a colour-matched back, then defaultBack with tinting on, then the
            // random back.
            if (CollectionUtils.isMapNotEmpty(back_color_map)) {
                back = ((BitmapDrawable) pickBackForBitmap(orgBitmap)).getBitmap();
            } else if (defaultBack != null) {
                flag = true;
                back = defaultBack.getBitmap();
            } else if (backDrawable != null) {
                back = backDrawable.getBitmap();
            }

            if (CollectionUtils.isMapNotEmpty(upon_color_map)) {
                upon = ((BitmapDrawable) hueUponIcon(orgBitmap)).getBitmap();
            } else if (uponDrawable != null) {
                upon = uponDrawable.getBitmap();
            }

            // A currentSet overrides all three choices, nulling upon or mask where it lacks them;
            // its back is non-null here by the branch condition. flag stays as set above, so a
            // theme with defaultBack also tints the set's back.
            if (this.currentSet != null) {

                if (this.currentSet.backDrawable != null) {
                    back = ((BitmapDrawable) this.currentSet.backDrawable).getBitmap();
                } else {
                    back = null;
                }

                if (this.currentSet.uponDrawable != null) {
                    upon = ((BitmapDrawable) this.currentSet.uponDrawable).getBitmap();
                } else {
                    upon = null;
                }
                if (this.currentSet.maskDrawable != null) {
                    maskBitmap = ((BitmapDrawable) this.currentSet.maskDrawable).getBitmap();
                } else {
                    maskBitmap = null;
                }
            }

            try {
                // composeMasked recycles the bitmap it receives, so it gets a fresh copy.
                orgBitmap = orgBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception e) {
                return sourceDrawable;
            }
            try {
                // getScale() is the fallback and shrink scale, adjustScale (1) the inset scale,
                // flag the tint switch.
                result = composeMasked(
                        context,
                        back,
                        orgBitmap,
                        upon,
                        maskBitmap,
                        getScale(),
                        this.adjustScale,
                        flag);

            } catch (Exception e) {
            }

            // A null result, from a compose that failed or threw, gives the system default app
            // icon.
            if (result != null) {
                sourceDrawable = new BitmapDrawable(hostContext.getResources(), result);
            } else {
                sourceDrawable = getDefaultIcon();
            }

            return sourceDrawable;

        } else if (mask != null || (this.currentSet != null && this.currentSet.maskDrawable != null)) {

            // Mask-only branch: the set's mask and upon win; otherwise the default mask goes with
            // a colour-matched or random upon. With no upon the icon is cut out by cutOutIcon;
            // with one it goes through blendIcon.
            try {
                orgBitmap = ((BitmapDrawable) sourceDrawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception e) {
                return sourceDrawable;
            }

            if (this.currentSet != null && this.currentSet.maskDrawable != null) {
                if (this.currentSet.uponDrawable != null) {
                    upon = ((BitmapDrawable) this.currentSet.uponDrawable).getBitmap();
                }
                maskBitmap = ((BitmapDrawable) this.currentSet.maskDrawable).getBitmap();
            } else if (upon_color_map != null && upon_color_map.size() > 0) {
                upon = ((BitmapDrawable) this.hueUponIcon(orgBitmap)).getBitmap();
            } else if (uponDrawable != null) {
                upon = uponDrawable.getBitmap();
            }

            if (upon == null) {
                // cutOutIcon calls maskOut, which recycles this copy when the mask is usable;
                // blendIcon leaves it unrecycled.
                result = cutOutIcon(orgBitmap, maskBitmap, this.adjustScale);
            } else {
                result = blendIcon(context, orgBitmap, maskBitmap, upon);
            }

            if (result != null) {
                sourceDrawable = new BitmapDrawable(hostContext.getResources(), result);
            } else {
                sourceDrawable = getDefaultIcon();
            }

            return sourceDrawable;


        } else {
            // No back and no mask: the icon goes through createIcon and is rewrapped on the host's
            // resources.
            Bitmap iconBitmap = ShortcutUtils.createIcon(sourceDrawable, this.hostContext);
            return new BitmapDrawable(this.hostContext.getResources(), iconBitmap);
        }
    }

    /**
     * Resolves drawableName through loadThemeIcon for theme first, then as a drawable in
     * resourcePackage, at the device density when useDensityDrawable is set. Returns null when
     * neither finds it or any lookup throws.
     */
    @Override
    public Drawable getIconDrawable(Context context, String drawableName, String theme) {
        Resources resources;
        int resId;
        Drawable drawable = ShortcutUtils.loadThemeIcon(drawableName, theme);
        if (drawable != null) {
            return drawable;
        }
        try {
            resources = context.getPackageManager().getResourcesForApplication(this.resourcePackage);

            resId = resources.getIdentifier(drawableName, "drawable", this.resourcePackage);
            if (resId > 0) {
                if (ShortcutUtils.useDensityDrawable) {
                    drawable = resources.getDrawableForDensity(resId, context.getResources().getDisplayMetrics().densityDpi);
                } else {
                    drawable = resources.getDrawable(resId);
                }
            }

        } catch (Exception ex) {
        }

        return drawable;
    }

    @Override
    public String getThemePackageName() {
        return this.resourcePackage;
    }

    /**
     * Returns null instead of throwing; an id of 0, which getIdentifier returns for unknown names,
     * throws inside getDrawable and ends up null here.
     */
    public Drawable loadDrawable(Resources resources, int resId) {
        Drawable drawable = null;
        try {
            drawable = ResourcesCompat.getDrawable(resources, resId, null);
        } catch (Exception e) {
        }
        return drawable;
    }

    /**
     * Returns null before loadConfig has built the map, or when the key is absent.
     */
    public String lookupComponent(String componentStr) {
        if (this.componentMap != null && this.componentMap.containsKey(componentStr)) {
            return this.componentMap.get(componentStr);
        }
        return null;
    }

    /**
     * The platform's sym_def_app_icon from system resources.
     */
    public Drawable getDefaultIcon() {
        return getDrawableOrDefault(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    /**
     * Catches Error as well as Exception, so a failed load also ends here; a null drawable falls
     * back to getDefaultIcon.
     */
    public Drawable getDrawableOrDefault(Resources resources, int resId) {
        Drawable drawable = null;
        try {
            drawable = resources.getDrawable(resId);
        } catch (Exception e) {
        } catch (Error e) {
        }
        if (drawable == null) {
            drawable = getDefaultIcon();
        }
        return drawable;
    }

    /**
     * Picks a back by the first character of s ('a' when s is null or empty) and caches it per
     * character, so com.foo and com.bar both get the back first chosen for 'c'. A single back is
     * returned without caching, null comes back when no list is loaded or it is empty, and a null
     * s picks randomly without caching.
     */
    public Drawable getRandomBack(String s) {

        char firstChar = 'a';
        if (!TextUtils.isEmpty(s)) {
            firstChar = s.charAt(0);
        }

        if (backCache == null) {
            backCache = new HashMap();
        }

        Drawable value = (Drawable) backCache.get(String.valueOf(firstChar));
        if (value != null) {
            return value;
        }

        if (backDrawables == null) {
            return null;
        }

        int count = backDrawables.size();

        if (count == 0) {
            return null;
        }

        if (count == 1) {
            value = backDrawables.get(0);
            return value;
        }

        if (random == null) {
            random = new Random();
        }

        int ran = random.nextInt(count);
        value = backDrawables.get(ran);
        if (s != null) {
            backCache.put(String.valueOf(firstChar), value);
        }
        return value;
    }

    public Drawable getDefaultBack() {
        return defaultBack;
    }

    public HashMap getBackColorMap() {
        return backColorMap;
    }

    /**
     * Hue table and sort list for pickBackForBitmap, built on first use and cleared by applyTheme.
     */
    private final SparseArray<Drawable> backByHue = new SparseArray();
    private final ArrayList<Integer> backHues = new ArrayList();


    /**
     * Same colour classification as hueUponIcon, applied to backColorMap with iconback_ names;
     * callers need a non-null backColorMap. Final fallbacks are white, black, then getRandomBack
     * with an empty name, cached under 'a'.
     */
    public Drawable pickBackForBitmap(Bitmap bitmap) {
        Drawable back = null;
        int color = ColorExtractor.getDominantColor(bitmap);
        if (color == ColorExtractor.defaultColor) {
            color = ColorExtractor.getAverageEdgeColor(bitmap);
        }
        color = color | 0xff000000;

        float[] hsv = new float[3];

        Color.colorToHSV(color, hsv);

        float saturation = hsv[1];
        float value = hsv[2];

        if (value <= 0.25f) {
            back = backColorMap.get("iconback_black_type_var_shape");
        } else if (saturation < 0.2f && value > 0.75f) {
            back = backColorMap.get("iconback_white_type_var_shape");
        } else {
            int hue = (int) hsv[0];
            if (backByHue.size() == 0) {
                backByHue.put(0, backColorMap.get("iconback_red_type_var_shape"));
                backByHue.put(60, backColorMap.get("iconback_yellow_type_var_shape"));
                backByHue.put(120, backColorMap.get("iconback_green_type_var_shape"));
                backByHue.put(180, backColorMap.get("iconback_cyan_type_var_shape"));
                backByHue.put(240, backColorMap.get("iconback_blue_type_var_shape"));
                backByHue.put(320, backColorMap.get("iconback_purple_type_var_shape"));

                backHues.add(0);
                backHues.add(60);
                backHues.add(120);
                backHues.add(180);
                backHues.add(240);
                backHues.add(320);
            }
            // order the hue buckets by their distance on the color wheel
            Collections.sort(backHues, new Comparator() {
                // Same circular distance as in hueUponIcon: hue 200 sorts 180 (20 away) before 240
                // (40 away).
                private int hueDistance(Integer hue1, Integer hue2) {
                    int dist1 = Math.abs(hue1.intValue() - hue);
                    if (dist1 > 180) {
                        dist1 = 360 - dist1;
                    }
                    int dist2 = Math.abs(hue2.intValue() - hue);
                    if (dist2 > 180) {
                        dist2 = 360 - dist2;
                    }
                    return dist1 - dist2;
                }

                @Override
                public int compare(Object obj1, Object obj2) {
                    return this.hueDistance((Integer) obj1, (Integer) obj2);
                }
            });
            for (int i = 0; i < backHues.size(); ++i) {
                Integer nearestHue = backHues.get(i);
                back = backByHue.get(nearestHue);
                if (back != null) {
                    break;
                }
            }
        }

        if (back == null) {
            back = backColorMap.get("iconback_white_type_var_shape");
        }
        if (back == null) {
            back = backColorMap.get("iconback_black_type_var_shape");
        }
        if (back == null) {
            back = getRandomBack("");
        }
        return back;
    }

    /**
     * Returns the asset stream, or null when the asset manager throws IOException; only other
     * exceptions try a raw resource of that name in resourcePackage.
     */
    public InputStream openAsset(Context context, String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
        } catch (IOException e) {
        } catch (Exception e2) {
            try {
                inputStream = context.getResources().openRawResource(context.getResources().getIdentifier(fileName, "raw", this.resourcePackage));
            } catch (Exception e3) {
            }
        }

        return inputStream;
    }

    public Drawable getDefaultMask() {
        return defaultMask;
    }

    /**
     * With adjustScale at 1 this is scaleFactor; a scale tag of 0.85 yields 0.85.
     */
    public float getScale() {
        return this.scaleFactor * this.adjustScale;
    }

    public HashMap getUponColorMap() {
        return uponColorMap;
    }

    /**
     * Same first-character pick and cache as getRandomBack, except a random pick is always cached,
     * including for an empty name under 'a'.
     */
    public Drawable getRandomUpon(String pkgName) {
        char ch = 'a';
        if (!TextUtils.isEmpty(pkgName)) {
            ch = pkgName.charAt(0);
        }

        if (uponCache == null) {
            uponCache = new HashMap();
        }

        Drawable value = (Drawable) uponCache.get(String.valueOf(ch));
        if (value != null) {
            return value;
        }

        if (uponDrawables == null) {
            return null;
        }

        int count = uponDrawables.size();

        if (count == 0) {
            return null;
        }

        if (count == 1) {
            value = uponDrawables.get(0);
            return value;
        }
        if (random == null) {
            random = new Random();
        }

        int ran = random.nextInt(count);
        value = uponDrawables.get(ran);
        uponCache.put(String.valueOf(ch), value);
        return value;

    }

    static int sIndex = 0;

    /**
     * Resets themeIconNames, creating it on first use, then fills it from drawable.xml; a failure
     * leaves whatever was added before it.
     */
    private void loadThemeItems() {
        if (this.themeIconNames == null) {
            this.themeIconNames = new ArrayList();

        } else {
            themeIconNames.clear();
        }

        try {
            loadDrawableXml();
        } catch (Exception ex) {
        }

    }

    /**
     * Resets componentMap, calendarPrefixes and clockComponents, creating them on first use, then
     * reads configXML with the pull parser; any exception from that falls back to the DOM reader,
     * whose IOException or SAXException reaches the caller.
     */
    private void loadConfig(String configXML) throws IOException, SAXException {
        if (this.componentMap == null) {
            this.componentMap = new HashMap(20);
        } else {
            this.componentMap.clear();
        }
        if (this.calendarPrefixes == null) {
            this.calendarPrefixes = new HashMap(20);
        } else {
            this.calendarPrefixes.clear();
        }
        if (this.clockComponents == null) {
            this.clockComponents = new HashMap(20);
        } else {
            this.clockComponents.clear();
        }

        try {
            loadXmlConfig(configXML);
        } catch (Exception ex) {
            loadAppFilter();
        }
    }

    private DocumentBuilder xmlBuilder;
    private ArrayList<String> themeIconNames;

    /**
     * A ParserConfigurationException leaves xmlBuilder null.
     */
    private void initXmlBuilder() {
        try {
            xmlBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException ex) {
        }
    }



    // SimpleThemeInterface, for the theme preview: the provider's own members under its names.

    @Override
    public void loadTheme(Context context, String theme) {
        applyTheme(context, theme);
    }

    /** applyTheme loads everything before it returns, so there is nothing left to wait for. */
    @Override
    public void prepare() {
    }

    @Override
    public String getIconName(ComponentName componentName) {
        return getComponentLabel(componentName);
    }

    @Override
    public Drawable wrapIcon(Context context, Drawable icon, String label) {
        // label stands where getThemedIcon expects a package name; only its first character is
        // used there, for the random back and upon caches.
        return getThemedIcon(context, icon, label);
    }

    @Override
    public boolean isColorAdapterEnabled() {
        return isThemeEnabled();
    }

    @Override
    public ColorAdapter getColorAdapter() {
        return getConfig();
    }
}
