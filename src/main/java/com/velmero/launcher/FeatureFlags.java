/*
 * Final switches are compile-time constants, so code that branches on them is settled when it is
 * built; the non-final statics are process-wide state that any caller can change and every later
 * reader sees. Both icon loaders turn their source into a Drawable and pass it to
 * createIconBitmap, so stored or packaged icons come out at the icon_size dimension. The
 * coordinate helpers walk the parent chain from a descendant toward an ancestor and return the
 * scale gathered along the way. Every helper is static and keeps no state between calls.
 */
package com.velmero.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

/**
 * Build-time switches of this edition and the small static helpers (sizes, icon bitmaps, view
 * coordinates) the launcher shares. Premium builds are off: every purchase check stays in force.
 */
public final class FeatureFlags {

    /**
     * Only static members are used, and the private constructor keeps the class from being
     * instantiated.
     */
    private FeatureFlags() {
    }

    // Platform levels.
    public static final boolean ATLEAST_JB_MR2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    /**
     * Each level flag is computed once, when the class is initialised, by comparing SDK_INT with
     * the named version code; ATLEAST_OREO also decides isSimpleMaskMode.
     */
    public static final boolean ATLEAST_OREO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean ATLEAST_S = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    public static final boolean CAN_RESUME_ANIMATORS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Not final: it starts true and can be switched off at run time.
     */
    public static boolean SUPPORTS_FINGERPRINT = true;

    // Editions. None of the paid editions is built: their checks stay in force.
    public static final boolean PAID_BUILD = false;
    public static final boolean PRIME_BUILD = false;
    public static final boolean PRO_BUILD = false;
    public static final boolean UNLOCKED_BUILD = false;
    public static final boolean LOWER_PRICE_TIER = false;
    public static final boolean IS_FLOWER_EDITION = false;
    public static final boolean IS_FLOWER_ALT_EDITION = false;

    // Data migrations from older versions.
    public static final boolean MIGRATE_UP_TO_58 = true;
    /**
     * Of the three migration steps, only the one up to 58 is switched on.
     */
    public static final boolean MIGRATE_UP_TO_67 = false;
    public static final boolean MIGRATE_UP_TO_95 = false;

    // First-run wizard pages.
    public static final boolean AD_SETUP = false;
    /**
     * Of the four theme pages, only the first is switched on.
     */
    public static final boolean THEME_SETUP_FIRST = true;
    public static final boolean THEME_SETUP_SECOND = false;
    public static final boolean THEME_SETUP_THIRD = false;
    public static final boolean THEME_SETUP_FOURTH = false;
    public static final boolean GEOMETRY_WALLPAPER_SETUP = false;
    public static final boolean ICON_SIZE_SETUP = false;
    public static final boolean SKIP_ANIMATION_PAGE = false;
    public static final boolean SKIP_BACKGROUND_ANIMATION_PAGES = false;
    public static final boolean SKIP_BACKGROUND_SCALE_PAGES = false;
    /**
     * These are two separate fields, so setting one leaves the other unchanged.
     */
    public static boolean BRING_TO_FRONT_ON_RESUME = false;
    public static boolean bringToFrontOnResume = false;

    // Theme store.
    public static boolean USE_MY_STORE = true;
    public static boolean BUILD_WITH_MY_STORE = false;
    public static final boolean MULTI_DEFAULT_THEMES = false;
    public static final boolean DEFAULT_THEME_ONLY = false;
    public static final boolean DEFAULT_AND_WALLPAPER_THEMES = false;
    public static final boolean GALAXY_THEMES = false;
    /**
     * Among the theme-set flags from MULTI_DEFAULT_THEMES to SURFACE_WALLPAPER_THEMES,
     * COLOR_THEMES is the only one that is on.
     */
    public static final boolean COLOR_THEMES = true;
    public static final boolean FLOWER_THEMES = false;
    public static final boolean FLOWER_THEMES_LITE = false;
    public static final boolean WALLPAPER_THEMES = false;
    public static final boolean SURFACE_WALLPAPER_THEMES = false;
    public static final boolean SHOW_3D_WALLPAPER_TABS = true;
    public static final boolean HIDE_WALLPAPER_FONT_TABS = false;
    public static boolean SHOW_ICON_SHAPE = true;
    public static boolean FULL_ICON_SHAPE = false;

    // Sidebar contents.
    public static final boolean WALLPAPER_SIDEBAR = false;
    /**
     * Of the sidebar flags, only CLOCK_SIDEBAR is on.
     */
    public static final boolean CLOCK_SIDEBAR = true;
    public static final boolean CLEANUP_SIDEBAR = false;
    public static final boolean POPULAR_TOOLS_SIDEBAR = false;
    public static final boolean POPULAR_TOOLS_SIDEBAR_ALT = false;
    public static final boolean POPULAR_TOOLS_SIDEBAR_EXTRA = false;
    public static final boolean TOOLS_SIDEBAR = false;
    public static final boolean TOOLS_SIDEBAR_ALT = false;
    public static final boolean POPULAR_SIDEBAR = false;

    // Look of screens and widgets.
    public static boolean UI_COMPOSE_UPDATE = true;
    public static boolean USE_ALTERNATE_ACCENT = false;
    public static final boolean USE_ALTERNATE_STYLE = false;
    public static final boolean USE_SECONDARY_STYLE = false;
    public static final boolean KEEP_ICON_COLORS = false;
    public static final boolean PLAIN_PREFERENCE_ICONS = false;
    public static final boolean NO_ACCENT_TINT = false;
    public static final boolean ORIGINAL_ICON_COLORS = false;
    public static final boolean ROUNDED_IMAGE_CORNERS = true;
    public static boolean useAlternateLayouts = false;
    public static boolean alternateDrawerPosition = false;
    public static boolean useLargeLayout = false;
    public static boolean useBoldTitle = false;
    public static boolean useBoldSubtitle = false;
    public static boolean useTextClock = true;
    public static boolean useSaveLayer = true;
    public static boolean hardwareOutline = true;
    public static boolean smallExpandIcons = false;
    public static int expandRowHeight = 240;
    public static int expandGridExtraHeight = 0;
    /**
     * Both start at 0 and are separate from the icon_size dimension that createIconBitmap uses.
     */
    public static int iconBitmapWidth = 0;
    public static int iconBitmapHeight = 0;
    /**
     * The field has the same name as the isRtl(Resources) method, but that method reads the
     * configuration and never writes this field.
     */
    public static boolean isRtl = false;
    public static boolean urlFilterEnabled = true;

    // Settings screens.
    public static boolean disableTint = false;
    public static boolean hideIconTint = false;
    public static boolean compactIcons = false;
    public static boolean skipIconTint = false;
    public static boolean switchTint = true;
    public static boolean tintEnabled = true;
    public static boolean tintButtons = true;
    public static boolean lockDefault = false;
    public static boolean showHint = false;
    public static boolean singleLine = false;
    public static boolean quickSettingsMode = true;
    public static boolean showQuickSettingsCard = true;
    public static boolean shapeEnabled = true;
    public static boolean iconShapeEnabled = true;
    public static boolean iconShapeOption = false;
    public static boolean iconShapeOptionAlt = false;
    public static boolean themeShapeInQuickSetting = true;
    public static boolean requiresGmailPermission = false;
    public static boolean moreAppsEnabled = true;

    /**
     * applyDimension multiplies dp by the display density, and Math.round rounds halves up; for
     * example, 10dp at density 2.75 gives 27.5, which becomes 28.
     */
    public static int pxFromDp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    /**
     * Gives the same result as pxFromDp.
     */
    public static int dpToPx(float size, DisplayMetrics metrics) {
        return pxFromDp(size, metrics);
    }

    public static int pxFromSp(float size, DisplayMetrics metrics) {
        // Sp units are scaled by the user's font size setting as well as by density, so the result
        // can differ from pxFromDp for the same size.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics));
    }

    public static boolean isRtl(Resources res) {
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** The launcher's icon size in pixels. */
    private static int iconBitmapSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.icon_size);
    }

    /** Draws the drawable into a square bitmap of the launcher's icon size. */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        int size = iconBitmapSize(context);
        // Fast path: a bitmap that is already square at the icon size is returned as it is, not
        // copied.
        if (icon instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
            if (bitmap != null && bitmap.getWidth() == size && bitmap.getHeight() == size) {
                return bitmap;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds are saved and restored, so drawing it here does not change where
        // it draws elsewhere.
        Rect old = new Rect(icon.getBounds());
        icon.setBounds(0, 0, size, size);
        icon.draw(canvas);
        icon.setBounds(old);
        return bitmap;
    }

    /** The icon named "package:type/name" in the given package, or null when it can't be had. */
    public static Bitmap createIconBitmapFromResource(String packageName, String resourceName, Context context) {
        return loadIconBitmap(packageName, resourceName, context);
    }

    public static Bitmap loadIconBitmap(String packageName, String resourceName, Context context) {
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);
            // With a null type and package, getIdentifier needs the full "package:type/name" form,
            // and it returns 0 when no such resource exists.
            int id = res.getIdentifier(resourceName, null, null);
            if (id == 0) {
                return null;
            }
            return createIconBitmap(res.getDrawable(id, null), context);
        } catch (Exception e) {
            return null;
        }
    }

    /** The icon stored as PNG bytes in a favorites row. */
    public static Bitmap loadIconFromCursor(Cursor cursor, int iconIndex, Context context) {
        // getBlob returns null for a NULL column, and that case yields no icon.
        byte[] data = cursor.getBlob(iconIndex);
        if (data == null) {
            return null;
        }
        try {
            // decodeByteArray returns null for bytes it can't decode, and that is also passed on
            // as null.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Sending the result through createIconBitmap scales stored icons of any size to the
            // launcher's icon size.
            return bitmap == null ? null : createIconBitmap(new BitmapDrawable(context.getResources(), bitmap), context);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps coord from the descendant's coordinates to the ancestor's, through each parent's
     * position, scroll (the root's only when includeRootScroll) and scale. Returns the total
     * scale.
     */
    public static float getDescendantCoordRelativeToAncestor(View descendant, View ancestor,
            float[] coord, boolean includeRootScroll) {
        // Example: a point (10, 0) in a child at left 20 inside an unscrolled, unscaled parent at
        // left 5 becomes (35, 0), with scale 1.
        float scale = 1.0f;
        View v = descendant;
        // The ancestor's own offset and scroll are never added, because the loop stops when it
        // reaches the ancestor.
        while (v != ancestor && v != null) {
            // The starting view's scroll is only subtracted when includeRootScroll is set; every
            // view above it on the walk always has its scroll subtracted.
            if (v != descendant || includeRootScroll) {
                coord[0] -= v.getScrollX();
                coord[1] -= v.getScrollY();
            }
            // The view matrix applies its translation, rotation and scale about the pivot before
            // its left and top are added.
            v.getMatrix().mapPoints(coord);
            coord[0] += v.getLeft();
            coord[1] += v.getTop();
            // Only scaleX is gathered; for example, a child at 0.5 inside a parent at 2 returns
            // 1.0.
            scale *= v.getScaleX();
            ViewParent parent = v.getParent();
            // If the ancestor is not on the chain, the walk ends at the top view and the
            // coordinates are relative to it.
            v = parent instanceof View ? (View) parent : null;
        }
        return scale;
    }

    public static float getDescendantCoordRelativeToAncestor(View descendant, View ancestor,
            int[] coord, boolean includeRootScroll) {
        // The work is done in floats, and the result is rounded back into the int array.
        float[] pt = {coord[0], coord[1]};
        float scale = getDescendantCoordRelativeToAncestor(descendant, ancestor, pt, includeRootScroll);
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    /**
     * Both Parent variants forward unchanged to the ancestor versions.
     */
    public static float getDescendantCoordRelativeToParent(View descendant, View root,
            int[] coord, boolean includeRootScroll) {
        return getDescendantCoordRelativeToAncestor(descendant, root, coord, includeRootScroll);
    }

    public static float getDescendantCoordRelativeToParent(View descendant, View root,
            float[] coord, boolean includeRootScroll) {
        return getDescendantCoordRelativeToAncestor(descendant, root, coord, includeRootScroll);
    }

    /** Whether a point in the view's coordinates lies within the view grown by slop on every side. */
    public static boolean pointInView(View v, float localX, float localY, float slop) {
        // The check is half-open; for example, width 100 and slop 10 accept x from -10 up to, but
        // not including, 110.
        return localX >= -slop && localY >= -slop && localX < (v.getWidth() + slop)
                && localY < (v.getHeight() + slop);
    }

    public static int getNavigationBarHeight(Resources res) {
        // The platform dimension is looked up by name; when it is absent the id is 0 and the
        // height reported is 0.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Room the dock background leaves at its side for the navigation bar. */
    public static int getSideInset(Resources res) {
        return com.midelor.util.Utilities.getNavigationBarHeight(res);
    }

    /** The search page needs the platform's web search, which every supported version has. */
    public static boolean isSearchPageSupported(Context context) {
        // The answer depends only on the SDK level, which must be Lollipop or newer.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Without a navigation bar (gesture navigation) the dock sits on the screen's edge and needs room. */
    public static boolean needsExtraHotseatSpace(Context context) {
        // The answer is judged only from the resource value, so a device without the dimension
        // also counts as needing the space.
        return getNavigationBarHeight(context.getResources()) == 0;
    }

    /** The desktop grid starts from the layout string of the resources, not from the device profile. */
    public static boolean useDefaultGridLayout(Context context) {
        // Always true, whatever the context.
        return true;
    }

    /** Icon masks are drawn as simple shapes before adaptive icons (Oreo). */
    public static boolean isSimpleMaskMode(Context context) {
        // True only below Oreo.
        return !ATLEAST_OREO;
    }

    public static void setPreferenceValue(Preference preference, Boolean value) {
        // Only two-state preferences are changed, and other kinds are left alone; value is
        // unboxed, so it must not be null.
        if (preference instanceof TwoStatePreference) {
            ((TwoStatePreference) preference).setChecked(value);
        }
    }
}
