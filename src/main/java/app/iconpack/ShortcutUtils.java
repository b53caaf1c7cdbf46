/*
 * Builds launcher shortcut entries and renders icons for them. Each get*Intent method checks a
 * fixed list of component names through PackageManager and falls back to a generic intent when
 * none is installed. resolveShortcutItem narrows that intent to one activity and builds a
 * ShortcutItem whose icon comes from createIcon. getSuggestedApps starts from those default items
 * and adds apps from a ranked package list stored in assets, up to a row count. All drawing goes
 * through one static Canvas inside synchronized blocks on it, and composeIcon uses the pixel
 * analysis from analyzeIconShape to choose how to place an icon on a default background.
 */
package app.iconpack;

import com.midelor.freestyle.util.IconNormalizer;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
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
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import com.welrovan.lib.theme.KKStoreTabHostActivity;
import com.midelor.compat.LauncherActivityInfoCompat;
import com.midelor.compat.LauncherAppsCompat;
import com.midelor.compat.UserHandleCompat;
import com.midelor.util.CollectionUtils;
import com.midelor.util.CountryUtils;

import app.gallery2.DrawableRes;
import app.gallery2.StringRes;
import app.shortcut.ShortcutItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/**
 * Abstract, with only static members, so it acts as a holder of helpers and cannot be instantiated
 * directly.
 */
@SuppressWarnings("deprecation")
public abstract class ShortcutUtils {
    /**
     * Each isApiNN flag is fixed at class load from the running SDK level and is true on that
     * level and on every later one.
     */
    public static final boolean isApi30 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;

    public static final boolean isApi29 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    public static final boolean isApi28 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    public static final boolean isApi23 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    public static final boolean isApi22 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;

    /**
     * These four flags are compile-time true, so code that tests them always takes the true side.
     */
    public static final boolean isOlderApiFirst = true;

    public static final boolean isOlderApiSecond = true;

    public static final boolean isOlderApiThird = true;

    public static final boolean isOlderApiFourth = true;

    /**
     * One Canvas shared by every drawing helper here. Callers point it at their own bitmap with
     * setBitmap, so each use is wrapped in synchronized (sharedCanvas); without that, two threads
     * could draw into each other's target bitmaps.
     */
    private static final Canvas sharedCanvas = new Canvas();

    static {
        // The filter clears dithering and sets bitmap filtering on every draw through this canvas,
        // so drawables that are scaled onto it are sampled smoothly.
        sharedCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * Tries the launch as given. If any exception is thrown, for example because the context is
     * not an Activity and the intent lacks NEW_TASK, it retries once with FLAG_ACTIVITY_NEW_TASK
     * added. It returns false only when that retry throws ActivityNotFoundException; any other
     * exception from the retry reaches the caller. The added flag stays on the intent afterwards.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                return false;
            }
        }
        return true;
    }

    /**
     * Default background drawable, cached after first use and only touched inside the sharedCanvas
     * lock. Which form is cached depends on which composeIcon branch runs first: the masking
     * branch stores a 48dp bitmap made by createIcon, and the overlay branch stores the resource
     * drawable itself.
     */
    private static BitmapDrawable fallbackIcon = null;
    /**
     * Constant true, so getMessagingIntent always tries the APP_MESSAGING category lookup when no
     * listed messaging component is found.
     */
    public static final boolean mmsFallbackEnabled = true;

    /** Theme drawables are read at the screen's density (getDrawableForDensity). */
    public static boolean useDensityDrawable = true;

    /**
     * Returns a new bitmap the same size as icon, made in one of two ways. When the normalizer's
     * first value and analyzeIconShape's element 0 are both positive and element 2 is not 1, the
     * icon is scaled by the normalizer's factor and then cut to the background's outline. In every
     * other case the icon is shrunk to 80% and a tinted background is drawn behind it.
     */
    public static Bitmap composeIcon(Context context, Bitmap icon) {
        float[] shapeResult = analyzeIconShape(icon);
        // Only two values of this array are read here: element 0 acts as a gate and element 1 is
        // the scale factor for the masking branch.
        float[] c10 = IconNormalizer.getInstance(context).getIconShape(new BitmapDrawable(icon));
        Canvas canvas = sharedCanvas;
        // The lock also covers fallbackIcon. Each call changes that drawable's bounds, paint
        // xfermode and colour filter, so two unguarded calls would disturb each other.
        synchronized (canvas) {
            if (c10[0] > 0 && shapeResult[0] > 0 && shapeResult[2] != 1) {
                // On first use the resource is rasterised to a 48dp square through createIcon and
                // rewrapped. The setBounds call below stretches it to the icon's size.
                if (fallbackIcon == null) {
                    fallbackIcon = (BitmapDrawable) context.getResources().getDrawable(DrawableRes.ic_icon_default);
                    Bitmap bitmap = createIcon(fallbackIcon, context);
                    fallbackIcon = new BitmapDrawable(bitmap);
                }
                Rect rect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
                // This branch takes its scale from IconNormalizer, not from analyzeIconShape's own
                // element 1.
                float scale = c10[1];
                BitmapDrawable iconDrawable = new BitmapDrawable(icon);
                iconDrawable.setBounds(rect);
                Bitmap scaledIcon = Bitmap.createBitmap(rect.width(), rect.height(),
                        Bitmap.Config.ARGB_8888);
                canvas.setBitmap(scaledIcon);
                canvas.save();
                // The scale pivots on the centre. A factor above 1 crops the edges evenly, and a
                // factor below 1 leaves an even transparent margin. rect.width() / 2 is integer
                // division, so on an odd size the pivot sits half a pixel up and to the left of
                // centre.
                canvas.scale(scale, scale, rect.width() / 2, rect.height() / 2);
                iconDrawable.draw(canvas);
                canvas.restore();
                fallbackIcon.setBounds(rect);
                // DST_IN keeps the icon pixels already on the canvas only where the background is
                // opaque, trimming the icon to the background's shape. Both branches set the
                // xfermode before drawing, because the cached paint keeps whatever mode the
                // previous call left on it.
                fallbackIcon.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                fallbackIcon.draw(canvas);
                return scaledIcon;
            }
            Bitmap composedIcon;
            Rect rect;
            BitmapDrawable iconDrawable;
            rect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
            composedIcon = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            iconDrawable = new BitmapDrawable(icon);
            iconDrawable.setBounds(rect);
            canvas.setBitmap(composedIcon);
            canvas.save();
            // Fixed 0.8 scale about the centre. A 100px icon then fills the middle 80x80px,
            // leaving 10px on each side where the background shows through.
            canvas.scale(0.8f, 0.8f, rect.width() / 2, rect.height() / 2);
            iconDrawable.draw(canvas);
            canvas.restore();
            if (fallbackIcon == null) {
                fallbackIcon = (BitmapDrawable) context.getResources().getDrawable(DrawableRes.ic_icon_default);
            }

            // shapeResult[3] is a colour int stored as a float. Casting it back gives the sampled
            // corner colour, or -1 (0xFFFFFFFF, opaque white) when no colour was found. SRC_ATOP
            // recolours the background's visible pixels and keeps its alpha.
            fallbackIcon.setColorFilter(
                    new PorterDuffColorFilter((int) (shapeResult[3]), PorterDuff.Mode.SRC_ATOP));
            fallbackIcon.setBounds(rect);
            // DST_OVER paints the background only beneath what is already on the canvas, so the
            // shrunken icon stays on top.
            fallbackIcon.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            fallbackIcon.draw(canvas);

            return composedIcon;
        }
    }

    /**
     * Rasterises a drawable at full size, with scale fraction 1, to a square 48dp bitmap.
     */
    public static Bitmap createIcon(Drawable drawable,Context context) {
        return createScaledIcon(drawable, context, 1.0f);
    }

    @SuppressWarnings("SameParameterValue")
    public static Bitmap createScaledIcon(Drawable drawable, Context context, float scaleFraction) {
        // Side length in px for the current display. At density 3.0, 48dp gives 144px.
        int iconSize = dpToPx(48, context.getResources().getDisplayMetrics());
        Bitmap bitmap;

        synchronized (sharedCanvas) {
            bitmap = Bitmap.createBitmap(
                    iconSize,
                    iconSize,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = sharedCanvas;
            canvas.setBitmap(bitmap);
            // This sets the bounds on the caller's own drawable, so the caller sees the new bounds
            // after the call returns.
            drawable.setBounds(0, 0, iconSize, iconSize);
            if (scaleFraction != 1.0f) {
                // The inset on each side is half the removed fraction of the side. At 144px and
                // 0.75, (int)(144 * 0.25) = 36 and 36 / 2 = 18px, so the drawable is drawn at
                // 108px in the middle.
                int buffer = (int) (iconSize * (1 - scaleFraction)) / 2;
                Rect bounds = drawable.getBounds();
                bounds.inset(buffer, buffer);
                drawable.setBounds(bounds);
            }
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Escapes only spaces, as %20. Null or empty input gives an empty string, and every other
     * reserved character is left as it is.
     */
    public static String encodeUrlSpaces(String inStr) {
        if (TextUtils.isEmpty(inStr)) {
            return "";
        }
        return inStr.replace(" ", "%20");
    }

    /**
     * Checks the component list in order and returns an explicit launcher intent for the first
     * entry PackageManager knows. If none is installed, it returns an implicit VIEW intent for a
     * bare http URI that any browser can handle. A duplicate entry in the list only costs one more
     * lookup.
     */
    public static Intent getBrowserIntent(PackageManager pm) {
        final ComponentName[] browserComps = new ComponentName[]{
                new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"),
                new ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity"),

                new ComponentName("com.google.android.browser", "com.android.browser.BrowserActivity"),
                new ComponentName("com.android.browser", "com.android.browser.BrowserActivityWithLauncher"),
                new ComponentName("me.android.browser", "me.android.browser.BrowserActivity"),
                new ComponentName("com.asus.browser", "com.android.browser.BrowserActivity"),
                new ComponentName("com.lenovo.browser", "com.lenovo.browser.BrowserActivity"),
                new ComponentName("cn.miren.browser", "cn.miren.browser.ui.BrowserActivity"),
                new ComponentName("com.ios.browser", "com.ios.browser.activities.BrowserActivity"),
                new ComponentName("com.android.browser", "com.opera.android.OupengStartActivity"),

                new ComponentName("com.htc.sense.browser", "com.htc.sense.browser.BrowserActivity"),
                new ComponentName("com.lenovo.FileBrowser", "com.lenovo.FileBrowser.FileBrowserActivity"),

                new ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity"),

                new ComponentName("com.google.android.browser", "com.android.browser.BrowserActivity"),
                new ComponentName("com.google.android.browser", "com.android.browser.BrowserActivity"),

                new ComponentName("com.example.aospinstaller", "com.example.aospinstaller.AOSPBrowserInstaller"),

                new ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity"),
                new ComponentName("com.heytap.browser", "com.android.browser.BrowserActivity")
        };
        boolean browserExisting = false;
        ActivityInfo browserInfo = null;
        for (int i = 0; i < browserComps.length; ++i) {
            // If the first lookup throws, the canonical-name retry runs. If the retry also throws,
            // the outer catch skips to the next candidate, so one missing component never ends the
            // search.
            try {
                try {
                    browserInfo = pm.getActivityInfo(browserComps[i], 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // Retry with the canonical name of the package.
                    String[] origPackages = pm.currentToCanonicalPackageNames(
                            new String[]{browserComps[i].getPackageName()});
                    browserInfo = pm.getActivityInfo(new ComponentName(
                            origPackages[0], browserComps[i].getClassName()), 0);
                }
                // This line is reached only after one of the two lookups returned, so browserInfo
                // is set whenever the flag is true.
                browserExisting = true;
                break;
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // The data is a scheme-only http URI with a null type. This lets the system pick an
        // activity that declares itself BROWSABLE for http.
        intent.setDataAndType(Uri.parse("http://"), null);
        if (!browserExisting) {
            return intent;
        }
        if (browserInfo != null) {
            return createLaunchIntent(browserInfo.packageName, browserInfo.name);
        }
        return intent;
    }

    /**
     * Uses the same ordered lookup as the browser. With no match it falls back to the still-image
     * camera action, which resolveShortcutItem then resolves to the default camera handler or to
     * the single system one.
     */
    public static Intent getCameraIntent(PackageManager pm) {
        final ComponentName[] cameraComps = new ComponentName[]{
                new ComponentName("com.android.camera", "com.android.camera.Camera"),
                new ComponentName("com.android.camera", "com.android.camera.CameraEntry"),
                new ComponentName("com.android.gallery3d", "com.android.camera.Camera"),
                new ComponentName("com.android.gallery3d", "com.android.camera.CameraLauncher"),
                new ComponentName("com.google.android.camera", "com.android.camera.Camera"),
                new ComponentName("com.google.android.camera", "com.android.camera.VideoCamera"),
                // Motorola camera
                new ComponentName("com.motorola.Camera", "com.motorola.Camera.Camera"),
                new ComponentName("com.sec.android.app.camera", "com.sec.android.app.camera.Camera"),
                // Sony camera
                new ComponentName("com.sonyericsson.android.camera", "com.sonyericsson.android.camera.CameraActivity"),

                new ComponentName("com.android.camera", "com.android.camera.ArcCamera"),
                new ComponentName("com.android.lgecamera", "com.android.lgecamera.ArcCamera"),
                new ComponentName("com.android.lgecamera", "com.android.lgecamera.CameraLoading"),
                new ComponentName("com.arcsoft.camera", "com.arcsoft.camera.ArcCameraApp"),
                new ComponentName("com.arcsoft.cameraV4_5", "com.arcsoft.cameraV4_5.ArcCamera"),
                new ComponentName("com.cm7.camera", "com.cm7.camera.Camera"),
                new ComponentName("com.lge.camera", "com.lge.camera.CameraApp"),
                new ComponentName("com.lge.camera", "com.lge.camera.CameraLoading"),
                new ComponentName("com.lge.camera", "com.lge.camera.CameraMain"),
                new ComponentName("com.lge.stereo.camcorder", "com.lge.stereo.camcorder.StereoCamera"),
                new ComponentName("com.sonyericsson.camera", "com.sonyericsson.album.grid.GridActivity"),
                new ComponentName("com.google.android.gallery3d", "com.android.camera.CameraLauncher"),
                new ComponentName("com.android.camera", "com.android.camera.CameraLoading3D"),
                new ComponentName("com.android.camera", "com.android.camera.CameraLoading"),
                new ComponentName("com.android.camera", "com.android.camera.CameraSplash"),
                new ComponentName("com.android.cameravideo", "com.android.camera.CameraVideoLauncher"),
                new ComponentName("com.lge.camera", "com.lge.camera.CamLoading"),
                new ComponentName("com.miui.camera", "com.miui.camera.Camera"),
                new ComponentName("com.miui.camera1", "com.miui.camera1.Camera"),
                new ComponentName("com.oppo.camera", "com.oppo.camera.Camera"),
                new ComponentName("com.oplus.camera", "com.oplus.camera.Camera"),
        };
        boolean cameraExisting = false;
        ActivityInfo cameraInfo = null;
        for (int i = 0; i < cameraComps.length; ++i) {
            try {
                try {
                    cameraInfo = pm.getActivityInfo(cameraComps[i], 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // Retry with the canonical name of the package.
                    String[] origPackages = pm.currentToCanonicalPackageNames(
                            new String[]{cameraComps[i].getPackageName()});
                    cameraInfo = pm.getActivityInfo(new ComponentName(
                            origPackages[0], cameraComps[i].getClassName()), 0);
                }
                cameraExisting = true;
                break;
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }
        if (!cameraExisting) {
            return new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        }
        if (cameraInfo != null) {
            return createLaunchIntent(cameraInfo.packageName, cameraInfo.name);
        }
        return null;
    }

    /**
     * Looks for <pkgName>.png in the named theme folder. It first tries the directory that
     * KKStoreTabHostActivity.getThemePlayDir() returns, then .ThemePlay on external storage. For
     * theme "blue" and package "a.b", the second path is <external>/.ThemePlay/blue/a.b.png. A
     * null argument returns null. A missing file, or any exception while decoding, leaves the
     * result null and moves on.
     */
    public static Drawable loadThemeIcon(String pkgName, String theme_path_name) {
        if (pkgName == null || theme_path_name == null) return null;
        Drawable tDrawable = null;
        String themePath= KKStoreTabHostActivity.getThemePlayDir() + theme_path_name + "/" + pkgName + ".png";
        try {
            if (new File(themePath).exists()) {
                tDrawable = Drawable.createFromPath(themePath);

            }
        } catch (Exception e) {}
        if (tDrawable == null) {
            themePath =  Environment.getExternalStorageDirectory() + "/.ThemePlay/" + theme_path_name + "/" + pkgName + ".png";
            try {
                if (new File(themePath).exists()) {
                    tDrawable = Drawable.createFromPath(themePath);
                }
            } catch (Exception e) {
            }
        }
        return tDrawable;
    }

    /**
     * Builds an explicit MAIN/LAUNCHER intent for one component. NEW_TASK lets the intent start
     * from a non-Activity context, and RESET_TASK_IF_NEEDED is the flag pair launchers use to
     * start an app's task or bring it forward.
     */
    public static Intent createLaunchIntent(String pkg, String cls) {
        Intent component = new Intent(Intent.ACTION_MAIN);
        component.addCategory(Intent.CATEGORY_LAUNCHER);
        component.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        component.setComponent(new ComponentName(pkg, cls));
        return component;
    }

    /**
     * Returns an explicit launcher intent when a listed messaging component is installed.
     * Otherwise it resolves the APP_MESSAGING category: it uses the default handler if that
     * handler is among the matches, or else the single system app among them, and returns that
     * package's launch intent. If this finds nothing, the VIEW intent with the mms-sms type is
     * returned instead.
     */
    private static Intent getMessagingIntent(PackageManager pm) {
        final ComponentName[] messagingComps = new ComponentName[]{
                new ComponentName("com.android.mms", "com.android.mms.ui.ConversationList"),
                new ComponentName("com.android.mms", "om.yulong.android.mms.ui.MmsMainListFormActivity"),

                new ComponentName("com.google.android.apps.messaging", "com.google.android.apps.messaging.ui.ConversationListActivity"),
                new ComponentName("com.google.android.talk", "com.google.android.talk.SigningInActivity"),
                new ComponentName("com.android.contacts", "com.android.mms.ui.ConversationList"),
        };
        boolean initializeMessaging = false;
        ActivityInfo messagingInfo = null;
        for (int i = 0; i < messagingComps.length; ++i) {
            try {
                try {
                    messagingInfo = pm.getActivityInfo(messagingComps[i], 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // Retry with the canonical name of the package.
                    String[] origPackages = pm.currentToCanonicalPackageNames(
                            new String[]{messagingComps[i].getPackageName()});
                    messagingInfo = pm.getActivityInfo(new ComponentName(
                            origPackages[0], messagingComps[i].getClassName()), 0);
                }
                initializeMessaging = true;
                break;
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android-dir/mms-sms");
        if (mmsFallbackEnabled && !initializeMessaging) {
            Intent messagingIntent = null;
            try {
                // This intent URI has no scheme. It only sets the MAIN action and the
                // APP_MESSAGING category, so any activity declaring that category can match it.
                messagingIntent = Intent.parseUri(
                        "#Intent;action=android.intent.action.MAIN;category=android.intent.category.APP_MESSAGING;end",
                        0);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            if (messagingIntent != null) {
                ResolveInfo resolveInfo = pm.resolveActivity(messagingIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // 返回满足 MATCH_DEFAULT_ONLY filter 的所有 intent
                List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(
                        messagingIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (isResolveMissing(resolveInfo, resolveInfoList)) {
                    // 如果没有默认的应用,Resolver 将会依次找出所有可用的应用,然后判断其中只有一个预装应用
                    ResolveInfo singleResolveInfo = findSingleSystemResolve(resolveInfoList, pm);
                    resolveInfo = singleResolveInfo;
                }
                if (resolveInfo != null) {
                    // getLaunchIntentForPackage may return null for a package with no launcher
                    // entry. intent is then null, the method returns null, and resolveShortcutItem
                    // turns that into no item.
                    intent = pm.getLaunchIntentForPackage(resolveInfo.activityInfo.packageName);
                }
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }
            }
        }
        // initializeMessaging is set only after a successful lookup, so the explicit-component
        // path below runs only when a listed activity exists.
        if (!initializeMessaging) {
            return intent;
        }
        if (messagingInfo != null) {
            return createLaunchIntent(messagingInfo.packageName, messagingInfo.name);
        } else {
            return intent;
        }
    }

    /**
     * Checks the listed dialer activities and returns a launcher intent for the first one found.
     * Otherwise it returns an ACTION_CALL_BUTTON intent, which resolves to whichever app handles
     * the call button.
     */
    private static Intent getDialerIntent(PackageManager pm) {
        final ComponentName[] dialerComps = new ComponentName[]{
                new ComponentName("com.android.contacts", "com.android.contacts.activities.TwelveKeyDialer"),
                new ComponentName("com.android.contacts", "com.android.dialer.DialtactsActivity"),
                new ComponentName("com.android.contacts", "com.android.contacts.activities.DialtactsActivity"),
                new ComponentName("com.android.contacts", "com.android.contacts.DialtactsActivity"),
                new ComponentName("com.yulong.android.contacts.dial", "com.yulong.android.contacts.dial.DialActivity"),
        };
        boolean dialerExisting = false;
        ActivityInfo dialerInfo = null;
        for (int i = 0; i < dialerComps.length; ++i) {
            try {
                try {
                    dialerInfo = pm.getActivityInfo(dialerComps[i], 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // Retry with the canonical name of the package.
                    String[] origPackages = pm.currentToCanonicalPackageNames(
                            new String[]{dialerComps[i].getPackageName()});
                    dialerInfo = pm.getActivityInfo(new ComponentName(
                            origPackages[0], dialerComps[i].getClassName()), 0);
                }
                dialerExisting = true;
                break;
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL_BUTTON);
        if (!dialerExisting) {
            return intent;
        }
        if (dialerInfo != null) {
            return createLaunchIntent(dialerInfo.packageName, dialerInfo.name);
        } else {
            return intent;
        }
    }

    // 查询 resolvers 中是否只有一个包名为预装包名
    private static ResolveInfo findSingleSystemResolve(List resolveInfoList, PackageManager pm) {
        ResolveInfo systemResolver = null;
        // 判断有几个系统预装应用可以 resolve 此 intent
        for (int i = 0, size = resolveInfoList.size(); i < size; ++i) {
            try {
                final ApplicationInfo info = pm.getApplicationInfo(
                        ((ResolveInfo) resolveInfoList.get(i)).activityInfo.packageName, 0);
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    if (systemResolver != null) {
                        systemResolver = null;
                        break;
                    } else {
                        systemResolver = (ResolveInfo) resolveInfoList.get(i);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return systemResolver;
    }

    // resolveActivity 返回满足 MATCH_DEFAULT_ONLY filter 的 intent
    private static boolean isResolveMissing(ResolveInfo resolveInfo, List resolveInfoList) {
        if (resolveInfo == null) return true;
        boolean contains = false;
        for (int i = 0; i < resolveInfoList.size(); ++i) {
            ResolveInfo r = (ResolveInfo) resolveInfoList.get(i);
            if (r.activityInfo.name.equals(resolveInfo.activityInfo.name)
                    && r.activityInfo.packageName.equals(resolveInfo.activityInfo.packageName)) {
                contains = true;
                break;
            }
        }
        return !contains;
    }

    /**
     * Turns an intent into a ShortcutItem for the single activity it would launch. That activity
     * is the default handler if one is set, or else the only system app among the matches. For an
     * explicit intent from createLaunchIntent, both queries return that one component, so it is
     * used directly. A null intent, or no clear choice, gives null.
     */
    private static ShortcutItem resolveShortcutItem(Context context, Intent mIntent, PackageManager pm) {
        if (mIntent == null) return null;
        ResolveInfo resolveInfo = pm.resolveActivity(mIntent, PackageManager.MATCH_DEFAULT_ONLY);
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (isResolveMissing(resolveInfo, resolveInfoList)) {
            // 如果没有默认的应用,Resolver 将会依次找出所有可用的应用,然后判断其中只有一个预装应用
            ResolveInfo singleResolveInfo = findSingleSystemResolve(resolveInfoList, pm);
            resolveInfo = singleResolveInfo;
        }
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            ShortcutItem mShortcutAppItem;
            mShortcutAppItem = new ShortcutItem();
            mShortcutAppItem.setComponentName(
                    new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            // Appending an empty string turns the CharSequence label into a String.
            mShortcutAppItem.setTitle(resolveInfo.activityInfo.loadLabel(pm) + "");
            mShortcutAppItem.setIcon(createIcon(resolveInfo.loadIcon(pm), context));
            return mShortcutAppItem;
        } else {
            return null;
        }
    }

    /**
     * First tries the market: URI, restricted to the store app's package. If that cannot start, it
     * clears the package and opens the web page so any browser can take it. The toast appears only
     * when both attempts fail. The same Intent object is reused, so a NEW_TASK flag added on the
     * first attempt carries over to the second.
     */
    public static void openPlayStore(Context context, String pack) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=" + pack));
        i.setPackage("com.android.vending");
        if (startActivitySafely(context, i)) {
            return;
        }
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pack));
        i.setPackage(null);
        if (startActivitySafely(context, i)) {
            return;
        }
        Toast.makeText(context, context.getString(StringRes.no_play_store), Toast.LENGTH_SHORT)
                .show();
    }


    /**
     * Compares the default locale's language code, not its country, with zh. This means every
     * Chinese-language locale returns true, whatever its region.
     */
    public static boolean isChineseLocale() {
        @SuppressWarnings("deprecation")
        String currentLocaleCountry = Locale.getDefault().getLanguage().toLowerCase();
        return currentLocaleCountry.equalsIgnoreCase("zh");
    }

    /**
     * Samples the centre row, the centre column and the main diagonal and returns four values.
     * Element 0 is 1 for a square-like outline and -1 otherwise. Element 1 is a scale factor.
     * Element 2 is 1 when the outline looks round and -1 otherwise. Element 3 is a sampled
     * background colour, or -1 when none was found. A null or recycled bitmap gives all zeros.
     */
    public static float[] analyzeIconShape(Bitmap mSource) {
        float[] iconShape = new float[4];
        if (mSource != null && !mSource.isRecycled()) {
            int h = mSource.getHeight();
            int w = mSource.getWidth();
            int w_equals_h = 0;
            int h_equals_w = 0;
            int firstEmp = 0, firstUnEmp = 0, tarPixel = -1;
            double fe = 0, dfe = 0;
            int tHalfVal = 200;
            int zeroVal = 0x00;

            // The loop runs to the shorter side, so for non-square bitmaps the spans are counted
            // only that far.
            for (int i = 0; i < w && i < h; i++) {
                int xPixel = mSource.getPixel(i, h / 2);
                // Counts pixels on the centre row whose alpha is at least 200. The centre-column
                // count below works the same way, and the two spans feed the squareness test and
                // the scale factor.
                if (xPixel != zeroVal && Color.alpha(xPixel) >= tHalfVal) {
                    h_equals_w++;
                }
                int yPixel = mSource.getPixel(w / 2, i);
                if (yPixel != zeroVal && Color.alpha(yPixel) >= tHalfVal) {
                    w_equals_h++;
                }
                if (i < w / 2) {
                    // fe counts the fully transparent pixels at the top of the centre column
                    // before the first visible one, looking only through the top half.
                    if (firstUnEmp == 0 && Color.alpha(yPixel) == zeroVal) {
                        fe++;
                    } else {
                        firstUnEmp = 1;
                    }
                }

                int dPixel = mSource.getPixel(i, i);

                if (dPixel != zeroVal) {
                    Color.alpha(dPixel);
                }

                // 计算dfe
                if (i < w / 2) {
                    // While the diagonal is still fully transparent, dfe is set to i * sqrt(2),
                    // the distance from the corner to pixel (i, i). It ends as the distance to the
                    // last transparent pixel before the shape begins.
                    if (firstEmp == 0 && Color.alpha(dPixel) == zeroVal) {
                        dfe = i / Math.cos(Math.PI / 4);
                    } else {
                        if (firstEmp == 0) {
                            // At the first visible diagonal pixel, four samples are taken 4px
                            // further in along each corner's diagonal. If red, green and blue each
                            // vary by at most 5 across the four samples, the top-left sample
                            // becomes tarPixel. With a 10px margin, the samples are (14,14),
                            // (w-14,14), (14,h-14) and (w-14,h-14).
                            int tl = mSource.getPixel(i + 4, i + 4);//left top
                            int tr = mSource.getPixel(w - i - 4, i + 4);//right top
                            int bl = mSource.getPixel(i + 4, h - i - 4);//left bottom
                            int br = mSource.getPixel(w - i - 4, h - i - 4);//right bottom

                            int maxr = Math.max(Math.max(Color.red(tl), Color.red(bl)), Math.max(Color.red(tr), Color.red(br)));
                            int minr = Math.min(Math.min(Color.red(tl), Color.red(bl)), Math.min(Color.red(tr), Color.red(br)));
                            int maxb = Math.max(Math.max(Color.blue(tl), Color.blue(bl)), Math.max(Color.blue(tr), Color.blue(br)));
                            int minb = Math.min(Math.min(Color.blue(tl), Color.blue(bl)), Math.min(Color.blue(tr), Color.blue(br)));
                            int maxg = Math.max(Math.max(Color.green(tl), Color.green(bl)), Math.max(Color.green(tr), Color.green(br)));
                            int ming = Math.min(Math.min(Color.green(tl), Color.green(bl)), Math.min(Color.green(tr), Color.green(br)));

                            if (Math.abs(maxr - minr) <= 5 && Math.abs(maxb - minb) <= 5 && Math.abs(maxg - ming) <= 5) {
                                tarPixel = tl;
                            }
                        }
                        firstEmp = 1;
                    }
                }
            }

            // 计算dfe
            double dr = w / Math.cos(Math.PI / 4);
            // e is the distance from the centre to the outline along the column, and f is the same
            // along the diagonal. For an 80px square in a 100px icon, fe = 10 gives e = 40, and
            // dfe = 9 * 1.414 gives f = 70.7 - 12.7 = 58.
            double e = (w / 2 - fe);
            double f = (dr / 2 - dfe);
            // The round flag is set when the two distances differ by less than 4px after
            // truncation. For a circle of radius 40 in a 100px icon, e = 40 and f is about 41, so
            // the flag is 1. For the square above, 40 against 58 gives -1.
            iconShape[2] = Math.abs((int) e - (int) f) < 4 ? 1 : -1;

            float sw = 1.0f * h_equals_w / w;
            float sh = 1.0f * w_equals_h / h;
            // Square-like means both spans are within 1% of each other, both exceed 45% of the
            // side, and the diagonal reaches more than 1.2 times as far as the axis. The 80px
            // square passes: both spans are 0.8 and 58 / 40 = 1.45.
            if (Math.abs(sw - sh) < 0.01f && Math.min(sw, sh) > 0.45f && (f / e) > 1.2f) {
                iconShape[0] = 1;
            } else {
                iconShape[0] = -1;
            }
            // The scale is 1.05 over the smaller opaque span as a fraction of the height. The 80px
            // span gives 1.05 / 0.8 = 1.3125, and a round shape multiplies that by 1.3 to give
            // about 1.71.
            float scale = 1.05f / (1.0f * Math.min(w_equals_h, h_equals_w) / h);

            if (iconShape[2] == 1) {
                scale *= 1.3f;
            }

            iconShape[1] = scale;
            iconShape[3] = tarPixel;
        }
        return iconShape;
    }

    /**
     * Runs the same sampling as analyzeIconShape, with three differences. The corner samples step
     * 4px inward only when i + 4 does not pass w. The square-like test leaves out the diagonal
     * ratio. The base scale is 1.0 rather than 1.05 over the opaque fraction, so an 80px span in
     * 100px gives 1.25, or 1.625 when the round flag is set.
     */
    public static float[] analyzeIconShapeV2(Bitmap mSource) {
        float[] iconShape = new float[4];
        if (mSource != null && !mSource.isRecycled()) {
            int h = mSource.getHeight();
            int w = mSource.getWidth();
            int w_equals_h = 0;
            int h_equals_w = 0;
            int firstEmp = 0, firstUnEmp = 0, tarPixel = -1;
            double fe = 0, dfe = 0;
            int tHalfVal = 200;
            int zeroVal = 0x00;

            for (int i = 0; i < w && i < h; i++) {
                int xPixel = mSource.getPixel(i, h / 2);
                if (xPixel != zeroVal && Color.alpha(xPixel) >= tHalfVal) {
                    h_equals_w++;
                }
                int yPixel = mSource.getPixel(w / 2, i);
                if (yPixel != zeroVal && Color.alpha(yPixel) >= tHalfVal) {
                    w_equals_h++;
                }
                if (i < w / 2) {
                    if (firstUnEmp == 0 && Color.alpha(yPixel) == zeroVal) {
                        fe++;
                    } else {
                        firstUnEmp = 1;
                    }
                }

                int dPixel = mSource.getPixel(i, i);

                if (dPixel != zeroVal) {
                    Color.alpha(dPixel);
                }

                // 计算dfe
                if (i < w / 2) {
                    if (firstEmp == 0 && Color.alpha(dPixel) == zeroVal) {
                        dfe = i / Math.cos(Math.PI / 4);
                    } else {
                        if (firstEmp == 0) {
                            // Sample 4px inward from the diagonal unless that passes the edge
                            int dst = (i + 4 > w) ? 0 : 4;
                            int tl = mSource.getPixel(i + dst, i + dst);//left top
                            int tr = mSource.getPixel(w - i - dst, i + dst);//right top
                            int bl = mSource.getPixel(i + dst, h - i - dst);//left bottom
                            int br = mSource.getPixel(w - i - dst, h - i - dst);//right bottom

                            int maxr = Math.max(Math.max(Color.red(tl), Color.red(bl)), Math.max(Color.red(tr), Color.red(br)));
                            int minr = Math.min(Math.min(Color.red(tl), Color.red(bl)), Math.min(Color.red(tr), Color.red(br)));
                            int maxb = Math.max(Math.max(Color.blue(tl), Color.blue(bl)), Math.max(Color.blue(tr), Color.blue(br)));
                            int minb = Math.min(Math.min(Color.blue(tl), Color.blue(bl)), Math.min(Color.blue(tr), Color.blue(br)));
                            int maxg = Math.max(Math.max(Color.green(tl), Color.green(bl)), Math.max(Color.green(tr), Color.green(br)));
                            int ming = Math.min(Math.min(Color.green(tl), Color.green(bl)), Math.min(Color.green(tr), Color.green(br)));

                            if (Math.abs(maxr - minr) <= 5 && Math.abs(maxb - minb) <= 5 && Math.abs(maxg - ming) <= 5) {
                                tarPixel = tl;
                            }
                        }
                        firstEmp = 1;
                    }
                }
            }

            // 计算dfe
            double dr = w / Math.cos(Math.PI / 4);
            double e = (w / 2 - fe);
            double f = (dr / 2 - dfe);
            // This round test is the same as in analyzeIconShape: the axial and diagonal
            // distances, truncated to int, must differ by less than 4.
            iconShape[2] = Math.abs((int) e - (int) f) < 4 ? 1 : -1;

            float sw = 1.0f * h_equals_w / w;
            float sh = 1.0f * w_equals_h / h;
            if (Math.abs(sw - sh) < 0.01f && Math.min(sw, sh) > 0.45f) {
                iconShape[0] = 1;
            } else {
                iconShape[0] = -1;
            }
            float scale = 1.0f / (1.0f * Math.min(w_equals_h, h_equals_w) / h);

            if (iconShape[2] == 1) {
                scale *= 1.3f;
            }

            iconShape[1] = scale;
            iconShape[3] = tarPixel;
        }
        return iconShape;
    }

    /**
     * Each of the four system slots is filled only when resolveShortcutItem picks a single
     * activity for it. The list therefore holds zero to four ShortcutItem objects, always in the
     * order the calls below make them.
     */
    private static ArrayList getDefaultShortcuts(Context context) {
        ArrayList mShortcutItems = new ArrayList();
        PackageManager pm = context.getPackageManager();

        // 拨号/phone_app ,相机/camera ,短信/mms ,浏览器/browser
        ShortcutItem dialerShortcutItem = resolveShortcutItem(context, getDialerIntent(pm), pm);
        if (dialerShortcutItem != null) {
            mShortcutItems.add(dialerShortcutItem);
        }
        ShortcutItem cameraShortcutItem = resolveShortcutItem(context, getCameraIntent(pm), pm);
        if (cameraShortcutItem != null) {
            mShortcutItems.add(cameraShortcutItem);
        }
        ShortcutItem mmsShortcutItem = resolveShortcutItem(context, getMessagingIntent(pm), pm);
        if (mmsShortcutItem != null) {
            mShortcutItems.add(mmsShortcutItem);
        }
        ShortcutItem browserShortcutItem = resolveShortcutItem(context, getBrowserIntent(pm), pm);
        if (browserShortcutItem != null) {
            mShortcutItems.add(browserShortcutItem);
        }
        return mShortcutItems;
    }

    /**
     * Starts with the default shortcuts, then goes through ranked package names, or a built-in
     * list when the asset yields none. For each installed package it adds the first launcher
     * activity while the list is smaller than numRows. Defaults are added without that check, so
     * they alone may exceed numRows. With numRows 8 and four defaults, at most four suggestions
     * are added.
     */
    public static ArrayList<ShortcutItem> getSuggestedApps(Context context, int numRows) {
        ArrayList packages_suggested = loadRankedPackages(context);
        if (packages_suggested.size() == 0) {
            packages_suggested.add("com.facebook.katana");
            packages_suggested.add("com.twitter.android");
            packages_suggested.add("com.whatsapp");
            packages_suggested.add("com.tencent.mm");
            packages_suggested.add("com.tencent.mobileqq");
            packages_suggested.add("jp.naver.line.android");
            packages_suggested.add("com.skype.rover");
            packages_suggested.add("com.kakao.talk");
            packages_suggested.add("com.instagram.android");
            packages_suggested.add("com.android.vending");
            packages_suggested.add("com.google.android.gm");
            packages_suggested.add("com.evernote");
        }
        ArrayList mShortcutItems = new ArrayList();
        mShortcutItems.addAll(getDefaultShortcuts(context));
        PackageManager pm = context.getPackageManager();
        // Holds the screen's densityDpi, which getIcon takes as the density to load each icon at.
        int mIconSize = context.getResources().getDisplayMetrics().densityDpi;
        for (String pack : (ArrayList<String>) packages_suggested) {
            try {
                List<LauncherActivityInfoCompat> activities = LauncherAppsCompat.getInstance(context).getActivityList(pack, UserHandleCompat.getCurrentUser());
                if (CollectionUtils.isNotEmpty(activities) && mShortcutItems.size() < numRows) {
                    for (LauncherActivityInfoCompat activity : activities) {
                        ShortcutItem sItem = new ShortcutItem();
                        sItem.setComponentName(activity.getComponentName());
                        sItem.setTitle(activity.getLabel() + "");
                        sItem.setIcon(createIcon(activity.getIcon(mIconSize), context));
                        mShortcutItems.add(sItem);
                        // The break keeps only the first activity a package reports, so each
                        // package adds at most one item.
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mShortcutItems;
    }

    /**
     * Converts density-independent pixels to physical pixels, rounded.
     *
     * @param dp will be converted to physical pixels
     * @return specified number of dp convert to px
     */
    public static int dpToPx(float dp, DisplayMetrics dm) {
        // For example, 48dp at density 2.625 gives 126.0, so 126px, and at density 1.5 gives 72px.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, dm));
    }

    /**
     * Charset used to decode each entry of the ranking asset.
     */
    private static final String ENCODING_GBK = "GBK";
    /**
     * Name of the asset that loadRankedPackages opens through AssetManager.
     */
    private static final String RANK_100 = "rank_100";

    /**
     * Reads the rank_100 asset as a zip and joins the lines of every non-directory entry into one
     * string. It parses that string as a JSON object keyed by country code and returns the keys of
     * the current country's object, in the order JSONObject.keys yields them. A missing asset, a
     * country with no object, malformed data or any other exception gives an empty list.
     */
    public static ArrayList loadRankedPackages(Context context) {
        ArrayList packages = new ArrayList();
        AssetManager am = context.getAssets();
        if (am == null) {
            return packages;
        }
        StringBuffer sb = new StringBuffer();
        InputStream is;
        ZipInputStream zipIs;
        BufferedReader br;
        ZipEntry ze;
        try {
            is = am.open(RANK_100);
        } catch (IOException e) {
            e.printStackTrace();
            is = null;
        }
        if (is == null) {
            return packages;
        }
        try {
            zipIs = new ZipInputStream(is);
            ze = zipIs.getNextEntry();
            while (ze != null) {
                if (!ze.isDirectory()) {
                    // A new reader per entry reads from zipIs, which ends at the end of the
                    // current entry. getNextEntry then moves on to the next one.
                    br = new BufferedReader(
                            new InputStreamReader(zipIs, ENCODING_GBK));
                    String content = br.readLine();
                    while (content != null) {
                        // Lines are joined with no separator, so the JSON text is rebuilt without
                        // its newlines.
                        sb.append(content);
                        content = br.readLine();
                    }
                }
                ze = zipIs.getNextEntry();
            }
            StringBuilder jsonData = new StringBuilder(sb.toString());
            // format to uppercase
            String loadCC = CountryUtils.getCountryCode(context).toUpperCase();
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject root = new JSONObject(jsonData.toString());
                JSONObject rootCC = root.optJSONObject(loadCC);
                Iterator iter = rootCC.keys();
                while (iter.hasNext()) {
                    String pkg = (String) iter.next();
                    packages.add(pkg);
                }
            }
        } catch (Exception e) {
            return packages;
        }
        return packages;
    }

    /**
     * Opens the system uninstall prompt for the named package through ACTION_DELETE with a
     * package: URI. Any failure to start it, such as no handler, is caught and ignored, so the
     * caller gets no signal.
     */
    public static void uninstallPackage(Context context, String suggestPnName) {
        try {
            Uri packageUri = Uri.parse("package:" + suggestPnName);
            Intent uninstallIntent = new Intent(
                    Intent.ACTION_DELETE, packageUri);
            context.startActivity(uninstallIntent);
        } catch (Exception e) {
        }
    }
}
