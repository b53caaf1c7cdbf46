/*
 * Static helpers for a home-screen launcher that build intents for built-in app roles (gallery,
 * messaging, dialer, calendar), start activities with fallbacks, and decide premium status and
 * whether to show an ad. The role builders share one pattern: they probe a fixed list of known
 * components through PackageManager, retry each under its canonical package name, and return a
 * launcher intent for the first hit, or a generic category or action intent otherwise. Premium
 * status combines build flags, a legacy key app, PurchaseStore and a signature-checked test
 * package whose result is cached in a static field. Migration helpers read and write
 * "key_primary_version" against the value 32, and launch verification keeps a static counter and
 * flag so its package check runs once per process.
 */
package app.flush;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import ads2.AdBean;
import ads2.AdListenerAdapter;
import ads2.AdManager;
import app.purchase.PurchaseStore;
import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.midelor.util.Utilities;
import com.midelor.notify.badge.setting.NotifyPref;
import com.midelor.prefs.PrefHelper;
import promotion.SettingsObserver;
import norrelia.AdPrefs;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Declared abstract with only static fields and methods, so it is used without creating instances.
 */
public abstract class AppLaunchUtil {

    /**
     * Cache for hasPrimeTestPackage: -1 until the first probe, then 0 or 1 for the rest of the
     * process.
     */
    private static int primeTestResult = -1;
    /**
     * Cleared once the package check in verifyLauncherPackage has run, which turns the check off
     * for the rest of the process.
     */
    public static boolean checkEnabled = true;
    /**
     * Counts calls to verifyLauncherPackage and is reset to 0 when the check fires.
     */
    public static int launchCounter = 0;

    /**
     * Returns true when no entry in list has both the same package name and the same class name as
     * info; a match on only one of the two does not count. An empty list gives true, and each
     * element is cast to ResolveInfo.
     */
    public static boolean isAbsentFromList(ResolveInfo info, List list) {
        for (int i = 0; i < list.size(); ++i) {
            ResolveInfo other = (ResolveInfo) list.get(i);
            if (other.activityInfo.name.equals(info.activityInfo.name) && other.activityInfo.packageName.equals(info.activityInfo.packageName)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Starts the intent as given, and on any exception retries once with FLAG_ACTIVITY_NEW_TASK
     * added, which a non-activity context needs. Only an ActivityNotFoundException from the retry
     * turns into false; other exceptions from the retry reach the caller.
     * Launcher.onActivityLaunched runs after whichever start succeeds.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        try {

            context.startActivity(intent);
            Launcher.onActivityLaunched(context);

        } catch (Exception e) {

            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Launcher.onActivityLaunched(context);
            } catch (ActivityNotFoundException e1) {
                return false;
            }
        }

        return true;
    }

    // Finishes the activity when its package name is not one of the expected builds.
    public static void verifyLauncherPackage(Activity activity) {

        // The pre-increment means the first two calls skip the check, and the third (counter 3 >
        // 2) runs it. The counter is then reset and checkEnabled cleared, so it does not run again
        // in this process. Launcher.onPackageVerified below runs on every call, checked or not.
        if (++launchCounter > 2 && checkEnabled) {

            String packageName = activity.getPackageName();
            // Dots are stripped and the rest reversed before comparing, so the accepted names
            // appear only in that transformed form; for example "a.b.c" becomes "cba".
            String reversed = packageName.replace(".", "");

            StringBuffer buffer = new StringBuffer(reversed);
            reversed = buffer.reverse().toString();

            // The comparison is exact and case-sensitive. Any name outside the list is recorded
            // with its untransformed value under "launcher_apk_name_para", and then the activity
            // is finished.
            if (!TextUtils.equals(reversed, "rehcnualnmcmoc")
                    && !TextUtils.equals(reversed, "rehcnualunmoc")
                    && !TextUtils.equals(reversed, "rehcnualrolocmoc")
                    && !TextUtils.equals(reversed, "oerorehcnualromoc")
                    && !TextUtils.equals(reversed, "rehcnualrewolfmoc")
                    && !TextUtils.equals(reversed, "rehcnual31tmoc")
                    && !TextUtils.equals(reversed, "rehcnualemitmoc")
                    && !TextUtils.equals(reversed, "rehcnualesormoc")
                    && !TextUtils.equals(reversed, "rehcnualipmoc")
                    && !TextUtils.equals(reversed, "rehcnualnsyxalagmoc")) {

                ThemeManager.record(activity, "launcher_apk_name_para", packageName);
                activity.finish();
            }

            launchCounter = 0;
            checkEnabled = false;
        }

        Launcher.onPackageVerified(activity);
    }

    public static Intent createCalendarIntent() {
        // A selector intent lets the system pick whichever app handles the calendar category,
        // rather than a fixed component.
        return Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR);
    }

    /**
     * Splits a semicolon-separated list of flattened "package/class" names into ComponentName
     * objects. Empty input gives an empty list, and empty segments such as the middle one in
     * "a/b;;c/d" are skipped. A segment without '/' makes unflattenFromString return null, and
     * that null is added to the list. A null argument throws on equals.
     */
    public static ArrayList parseComponentList(Context context, String flattenedList) {
        ArrayList components ;
        components = new ArrayList();
        if (!flattenedList.equals("")) {

            String[] parts = flattenedList.split(";");

            for (int j = 0; j < parts.length; ++j)
                if (!parts[j].equals("")) {

                    if (parts[j].equals(";")) continue;

                    components.add(ComponentName.unflattenFromString(parts[j]));
                }

        }

        return components;
    }

    /**
     * Returns a launcher intent for the first gallery activity in the array that the package
     * manager knows. When several are installed, the earlier entry wins. If none is known, it
     * returns a plain ACTION_MAIN intent with the gallery category.
     */
    public static Intent createGalleryIntent(PackageManager pm) {

        ComponentName threeStarLockScreen = new ComponentName("com.threestar.gallery", "com.android.gallery.lock.LockScreenActivity");
        ComponentName galleryPicker = new ComponentName("com.android.gallery", "com.android.camera.GalleryPicker");
        ComponentName launcherVideo = new ComponentName("com.android.gallery", "com.android.camera.LauncherVideo");
        ComponentName galleryMainActivity = new ComponentName("com.android.gallery", "com.android.gallery.ui.MainActivity");
        ComponentName huaweiGalleryMain = new ComponentName("com.android.gallery3d", "com.huawei.gallery.app.GalleryMain");
        ComponentName gallery3d = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.Gallery");
        ComponentName albumPicker = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.AlbumPicker");
        ComponentName cropImage = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.CropImage");
        ComponentName dialogPicker = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.DialogPicker");
        ComponentName licensesActivity = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.LicensesActivity");
        ComponentName movieActivity = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.MovieActivity");
        ComponentName slideshowDream = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.SlideshowDream");
        ComponentName usbDeviceActivity = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.UsbDeviceActivity");
        ComponentName wallpaper = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.Wallpaper");
        ComponentName photoEditor = new ComponentName("com.android.gallery3d", "com.android.gallery3d.photoeditor.PhotoEditor");
        ComponentName settingsGallery = new ComponentName("com.android.gallery3d", "com.android.gallery3d.settings.Gallery");
        ComponentName gallerySettings = new ComponentName("com.android.gallery3d", "com.android.gallery3d.settings.GallerySettings");
        ComponentName settingsMovieActivity = new ComponentName("com.android.gallery3d", "com.android.gallery3d.settings.MovieActivity");
        ComponentName secGallery = new ComponentName("com.android.sec.gallery3d", "com.android.sec.gallery3d.app.Gallery");
        ComponentName coolirisGallery = new ComponentName("com.cooliris.media", "com.cooliris.media.Gallery");
        ComponentName flikieGallery = new ComponentName("com.flikie.wallpapers.gallery", "com.flikie.wallpapers.gallery.Gallery");
        ComponentName flikieGallery2 = new ComponentName("com.flikie.wallpapers.gallery", "com.flikie.wallpapers.gallery2.Gallery");
        ComponentName galleryMain = new ComponentName("com.gallery", "com.gallery.GalleryMain");
        ComponentName googleGallery3d = new ComponentName("com.google.android.gallery3d", "com.android.gallery3d.app.Gallery");
        ComponentName googleCoolirisGallery = new ComponentName("com.google.android.gallery3d", "com.cooliris.media.Gallery");
        ComponentName googleGallery = new ComponentName("com.google.gallery3d", "com.google.gallery3d.app.Gallery");
        ComponentName htcCarousel = new ComponentName("com.htc.album", "com.htc.album.AlbumMain.ActivityMainCarousel");
        ComponentName htcAlbumTabSwitch = new ComponentName("com.htc.album", "com.htc.album.AlbumMain.AlbumTabSwitchActivity");
        ComponentName htcAllVideos = new ComponentName("com.htc.album", "com.htc.album.TabPluginDevice.ActivityAllVideos");
        ComponentName laacGalleryLauncher = new ComponentName("com.laac.galleryLauncher", "com.laac.galleryLauncher.LauncherActivity");
        ComponentName motorolaDashboard = new ComponentName("com.motorola.blurgallery", "com.motorola.cgallery.Dashboard");
        ComponentName motorolaTopScreen = new ComponentName("com.motorola.gallery", "com.motorola.gallery.TopScreeny");
        ComponentName sonyEricssonGallery = new ComponentName("com.sonyericsson.gallery", "com.sonyericsson.gallery.Gallery");
        ComponentName tmlGallery = new ComponentName("com.tml.media", "com.tml.media.Gallery");
        ComponentName tml3Gallery = new ComponentName("com.tml.media3", "com.tml.media3.Gallery");
        ComponentName albumpPicker = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.AlbumpPicker");
        ComponentName miuiHomePage = new ComponentName("com.miui.gallery","com.miui.gallery.activity.HomePageActivity");
        ComponentName meizuGallery = new ComponentName("com.meizu.media.gallery", "com.meizu.media.gallery.GalleryActivity");
        // The order of this array is the priority order used by the probe loop below.
        ComponentName[] galleries = new ComponentName[]{threeStarLockScreen, galleryPicker, launcherVideo, galleryMainActivity, huaweiGalleryMain, gallery3d, albumPicker, cropImage, dialogPicker, licensesActivity, movieActivity, slideshowDream, usbDeviceActivity, wallpaper, photoEditor, settingsGallery, gallerySettings, settingsMovieActivity, secGallery, coolirisGallery, flikieGallery, flikieGallery2, galleryMain, googleGallery3d, googleCoolirisGallery, googleGallery, htcCarousel, htcAlbumTabSwitch, htcAllVideos, laacGalleryLauncher, motorolaDashboard, motorolaTopScreen, sonyEricssonGallery, tmlGallery, tml3Gallery, albumpPicker, miuiHomePage, meizuGallery};
        boolean found = false;
        ActivityInfo info = null;

        boolean galleryFlag;
        ComponentName component;
        int index = 0;

        // Each pass tries one component. A NameNotFoundException from both the direct lookup and
        // the canonical-name lookup advances to the next index, and a success breaks out with
        // found set. Running past the end without a hit returns the category intent directly.
        while (true) {
            if (index >= galleries.length) {
                if (found) {
                    break;
                }

                Intent galleryIntent = new Intent(Intent.ACTION_MAIN);
                galleryFlag = Utilities.USE_GALLERY_CATEGORY;
                galleryIntent.addCategory(Intent.CATEGORY_APP_GALLERY);
                return galleryIntent;
            }

            try {

                component = galleries[index];
                try {
                    info = pm.getActivityInfo(component, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // Retry with the canonical name of a renamed package.
                    String[] canonicalNames = pm.currentToCanonicalPackageNames(new String[]{component.getPackageName()});
                    // If the canonical lookup also fails, its exception reaches the outer catch,
                    // and the loop moves on.
                    info = pm.getActivityInfo(new ComponentName(canonicalNames[0], component.getClassName()), 0);
                }

                found = true;
                break;
            } catch (PackageManager.NameNotFoundException e) {
                ++index;
            }
        }

        // The launcher intent uses the package name from the resolved info, so it carries the
        // canonical name when the retry path matched.
        if (info != null) {
            return createLauncherIntent(info.packageName, info.name);
        } else {
            return null;
        }
    }

    /**
     * Builds an explicit MAIN/LAUNCHER intent for one component. NEW_TASK allows starting from a
     * non-activity context, and RESET_TASK_IF_NEEDED resets an existing task of that app when it
     * is brought forward. setFlags replaces any flags set earlier.
     */
    public static Intent createLauncherIntent(String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setComponent(new ComponentName(packageName, className));
        return intent;
    }


    public static String buildIntentUri(String scheme, String host) {
        if (scheme != null && host != null) {
            String result = "";

            try {
                StringBuilder builder = new StringBuilder();
                builder.append(scheme);
                builder.append("://");
                builder.append(host);
                builder.append("/");
                String uri = builder.toString();
                Intent intent = Intent.parseUri(uri, 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                result = intent.toUri(0);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            return result;
        } else {
            return "";
        }
    }

    /**
     * Same construction as buildIntentUri, but it returns the Intent itself. The result is null
     * for null arguments or when parsing fails.
     */
    public static Intent buildIntent(String scheme, String host) {
        if (scheme != null && host != null) {
            Intent result = null;

            try {
                StringBuilder builder = new StringBuilder();
                builder.append(scheme);
                builder.append("://");
                builder.append(host);
                builder.append("/");
                String uri = builder.toString();
                Intent intent = Intent.parseUri(uri, 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                result = intent;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null PackageManager. If a listed messaging activity is known, it returns
     * a launcher intent for it. When none is found and Utilities.useMessagingCategory() is false,
     * it returns a VIEW intent for the mms-sms dir type. Otherwise it resolves the default
     * APP_MESSAGING handler and returns that package's launch intent.
     */
    public static Intent createMessagingIntent(PackageManager pm) {

        if (pm == null) {
            return null;
        } else {
            ComponentName mmsTab = new ComponentName("com.android.mms", "com.android.mms.ui.MmsTabActivity");
            ComponentName mmsConversationList = new ComponentName("com.android.mms", "com.android.mms.ui.ConversationList");
            ComponentName yulongMms = new ComponentName("com.android.mms", "om.yulong.android.mms.ui.MmsMainListFormActivity");
            ComponentName googleMessaging = new ComponentName("com.google.android.apps.messaging", "com.google.android.apps.messaging.ui.ConversationListActivity");
            ComponentName googleTalk = new ComponentName("com.google.android.talk", "com.google.android.talk.SigningInActivity");
            ComponentName contactsConversationList = new ComponentName("com.android.contacts", "com.android.mms.ui.ConversationList");
            ComponentName[] components = new ComponentName[]{mmsTab, mmsConversationList, yulongMms, googleMessaging, googleTalk, contactsConversationList};
            boolean found = false;
            ActivityInfo info = null;
            int index = 0;

            ComponentName component;
            while (true) {
                // Unlike the gallery probe, running out of candidates only breaks, leaving found
                // false so the fallbacks below decide the result.
                if (index >= components.length) {
                    break;
                }

                try {
                    component = components[index];
                    try {
                        info = pm.getActivityInfo(component, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        String[] canonicalNames = pm.currentToCanonicalPackageNames(new String[]{component.getPackageName()});
                        info = pm.getActivityInfo(new ComponentName(canonicalNames[0], component.getClassName()), 0);
                    }

                    found = true;
                    break;
                } catch (PackageManager.NameNotFoundException e) {
                    ++index;
                }
            }

            // Fallback intent matched by MIME type, which any app claiming that type can handle.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("vnd.android-dir/mms-sms");

            // The category route in the else branch is taken only when no listed component was
            // found and the utility flag allows it; every other case returns either the found
            // launcher intent or this VIEW intent.
            if (!Utilities.useMessagingCategory() || found) {
                if (!found) {
                    return intent;
                } else if (info != null) {
                    return createLauncherIntent(info.packageName, info.name);
                } else {
                    return intent;
                }
            } else {
                Intent messagingIntent = null;

                try {
                    // Intent-URI form of ACTION_MAIN with the APP_MESSAGING category;
                    // messagingIntent stays null if parsing fails.
                    String uri = "#Intent;action=android.intent.action.MAIN;category=android.intent.category.APP_MESSAGING;end";
                    Intent parsed = Intent.parseUri(uri, 0);
                    messagingIntent = parsed;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                ResolveInfo resolved = pm.resolveActivity(messagingIntent, PackageManager.MATCH_DEFAULT_ONLY);
                List activities = pm.queryIntentActivities(messagingIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // The default match is not a real app (e.g. a chooser), so fall back to the system app.
                if (resolved == null || isAbsentFromList(resolved, activities)) {
                    // Replaces the default only when exactly one system app is among the matches.
                    // Otherwise resolved keeps its value, which may be the unlisted default or
                    // null.
                    ResolveInfo systemApp = findSystemApp(activities, pm);
                    if (systemApp != null) {
                        resolved = systemApp;
                    }
                }

                // With no handler at all, the mms-sms VIEW intent is used.
                if (resolved == null) {
                    return intent;
                }

                // getLaunchIntentForPackage gives null for a package without a launcher entry, so
                // this path can return null.
                intent = pm.getLaunchIntentForPackage(resolved.activityInfo.packageName);
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }

                return intent;
            }
        }
    }

    /**
     * Returns null for a null PackageManager. It probes the listed dialer activities in order, the
     * same way as the gallery probe, and returns a launcher intent for the first known one.
     * Otherwise it returns an ACTION_CALL_BUTTON intent, which the system routes to its default
     * dialer.
     */
    public static Intent createDialerIntent(PackageManager pm) {

        if (pm == null) {
            return null;
        } else {

            ComponentName twelveKeyDialer = new ComponentName("com.android.contacts", "com.android.contacts.activities.TwelveKeyDialer");
            ComponentName dialerDialtacts = new ComponentName("com.android.contacts", "com.android.dialer.DialtactsActivity");
            ComponentName contactsActivitiesDialtacts = new ComponentName("com.android.contacts", "com.android.contacts.activities.DialtactsActivity");
            ComponentName contactsDialtacts = new ComponentName("com.android.contacts", "com.android.contacts.DialtactsActivity");
            ComponentName yulongDial = new ComponentName("com.yulong.android.contacts.dial", "com.yulong.android.contacts.dial.DialActivity");
            ComponentName[] components = new ComponentName[]{twelveKeyDialer, dialerDialtacts, contactsActivitiesDialtacts, contactsDialtacts, yulongDial};
            boolean found = false;
            ActivityInfo info = null;


            int index = 0;

            ComponentName component;
            while (true) {
                if (index >= components.length) {
                    break;
                }

                try {

                    component = components[index];
                    try {
                        info = pm.getActivityInfo(component, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        String[] canonicalNames = pm.currentToCanonicalPackageNames(new String[]{component.getPackageName()});
                        info = pm.getActivityInfo(new ComponentName(canonicalNames[0], component.getClassName()), 0);
                    }

                    found = true;
                    break;

                } catch (PackageManager.NameNotFoundException e) {

                    ++index;
                }
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL_BUTTON);

            if (!found) {
                return intent;
            } else if (info != null) {
                return createLauncherIntent(info.packageName, info.name);
            } else {
                return intent;
            }
        }
    }

    // Returns the only system app in the list, or null if there is none or more than one.
    public static ResolveInfo findSystemApp(List activities, PackageManager pm) {
        ResolveInfo systemApp = null;
        // size is read once before the loop, and the list is only read inside it.
        for (int size = activities.size(), i = 0; i < size; ++i) {
            try {
                // A lookup failure for any entry returns null at once, even if a system app was
                // already picked.
                ApplicationInfo appInfo = pm.getApplicationInfo(((ResolveInfo) activities.get(i)).activityInfo.packageName, 0);
                // Entries whose app lacks FLAG_SYSTEM are skipped.
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    continue;
                }
                // A second system app clears the pick and stops the loop, so for example two
                // system handlers give null.
                if (systemApp != null) {
                    systemApp = null;
                    break;
                }
                systemApp = (ResolveInfo) activities.get(i);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return systemApp;
    }

    public static void openAppStorePage(Context context, String packageName) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");

        if (!startActivitySafely(context, intent)) {

            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // Clearing the package lets a browser match the https URI.
            intent.setPackage((String) null);

            if (!startActivitySafely(context, intent)) {
                Toast.makeText(context, context.getString(R.string.activity_not_found), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The intent is limited to the store app's package only when that package has a launch intent;
     * otherwise any handler may take url. When limited and the store cannot handle url, there is
     * no unlimited retry, only the toast.
     */
    public static void openUrl(Context context, String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        PackageManager pm = context.getPackageManager();
        boolean appInstalled = pm != null && pm.getLaunchIntentForPackage("com.android.vending") != null;
        if (appInstalled) {
            intent.setPackage("com.android.vending");
        }

        intent.setData(Uri.parse(url));
        if (!startActivitySafely(context, intent)) {
            Toast.makeText(context, context.getString(R.string.activity_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when the package is installed, at least one activity on the device answers action,
     * and the package was first installed before the fixed millisecond timestamp below. A lookup
     * failure is logged and gives false.
     */
    private static boolean isLegacyInstalled(Context context, String packageName, String action) {
        if (isPackageInstalled(context, packageName) && hasActivityForAction(context, packageName, action)) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                if (packageInfo.firstInstallTime < 1523289600000L) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Any exception, not only NameNotFoundException, counts as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Queries every activity on the device matching action with no flags, and returns true when
     * the list is non-empty.
     */
    public static boolean hasActivityForAction(Context context, String packageName, String action) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(action);
        List activities = pm.queryIntentActivities(intent, 0);
        return activities.size() > 0;
    }

    public static boolean isNotifyEnabled(Context context) {
        return NotifyPref.isNotifyEnabled(context);
    }

    /**
     * Reads the stored version, with -1 when the key is absent. Only versions 1 to 31 can return
     * true. Within that range the first MIGRATE_UP_TO flag that is set, checked in the order 95,
     * 67, 58, decides by comparing against its bound. For example version 20 with MIGRATE_UP_TO_67
     * set gives true, and with no flag set the result is false.
     */
    public static boolean isOldMigrateVersion(Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int version = sp.getInt("key_primary_version", -1);
        StringBuilder builder = new StringBuilder();
        builder.append("isOldMigrateVersion: ").append(32).append(" ").append(version);
        if (version > 0 && version < 32) {
            label39:
            {
                // break label39 skips the return false below and reaches return true.
                if (FeatureFlags.MIGRATE_UP_TO_95) {
                    if (version <= 95) {
                        break label39;
                    }
                } else if (FeatureFlags.MIGRATE_UP_TO_67) {
                    if (version <= 67) {
                        break label39;
                    }
                } else if (FeatureFlags.MIGRATE_UP_TO_58 && version <= 58) {
                    break label39;
                }

                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    public static boolean needsMigration(Context context) {
        // A missing key defaults to 0 here, unlike -1 in isOldMigrateVersion, so a fresh install
        // with no stored version counts as needing migration. After markMigrated writes 32 to the
        // same preferences, this turns false.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("key_primary_version", 0) < 32;
    }

    public static boolean isPremiumUser(Context context) {

        // Any of these build flags makes the user premium without touching preferences or
        // packages.
        if (FeatureFlags.PRIME_BUILD || FeatureFlags.PRO_BUILD || FeatureFlags.PAID_BUILD || FeatureFlags.UNLOCKED_BUILD) {
            return true;
        }

        else {
            // The checks run in order: legacy key app, purchase, subscription, then test package.
            // Short-circuiting stops at the first true, so the test-package probe runs only when
            // all the others fail.
            if (!isLegacyInstalled(context, "com.nnlauncher.prime", "com.nnlauncher.PREMIUN_KEY") && !PurchaseStore.isPurchased(context)) {
                return PurchaseStore.isSubscribed(context) || hasPrimeTestPackage(context);
            } else {
                return true;
            }
        }

    }

    // Caches in primeTestResult whether the test package is installed and signed with this app's certificate (-1 unknown, 0 no, 1 yes).
    private static boolean hasPrimeTestPackage(Context context) {

        // After the first probe the cached answer is reused, so an install or removal of the test
        // package is not noticed until the process restarts.
        if (primeTestResult >= 0) {
            return primeTestResult > 0;
        } else {

            PackageManager pm = context.getPackageManager();
            StringBuilder builder = new StringBuilder();
            // The test package name is assembled from this character array plus a ".test" suffix.
            char[] chars = new char[]{'l', 'a', 'u', 'n', 'c', 'h', 'e', 'r', '.', 'p', 'r', 'i', 'm', 'e'};

            for (int i = 0; i < chars.length; ++i) {
                builder.append(chars[i]);
            }
            builder.append(".test");

            String testPackage = builder.toString();

            try {
                pm.getPackageInfo(testPackage, PackageManager.GET_ACTIVITIES);
                // An installed package signed with a different certificate caches 0.
                boolean sameSigner = pm.checkSignatures(context.getPackageName(), testPackage) == PackageManager.SIGNATURE_MATCH;
                primeTestResult = sameSigner ? 1 : 0;
                return sameSigner;
            } catch (Exception e) {
                // Any failure, including the package not being installed, caches 0 so the probe is
                // not repeated.
                e.printStackTrace();
                primeTestResult = 0;
                return false;
            }
        }
    }

    /**
     * Does nothing when the package has no launch intent. It adds the LAUNCHER category and
     * replaces the flags, and exceptions from startActivity reach the caller.
     */
    public static void launchApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        }
    }

    /**
     * Every exception from the start is swallowed, so callers get no signal of failure.
     */
    public static void startComponent(Context context, String packageName, String componentClass) {
        Intent intent = createLauncherIntent(packageName, componentClass);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Nothing starts when Launcher.interceptLaunch returns true. Otherwise, with allowFallback
     * true, exceptions from startActivity reach the caller; with false they are swallowed.
     */
    public static void startComponentOptional(Context context, String packageName, String componentClass, boolean allowFallback) {
        if (!Launcher.interceptLaunch(context, new ComponentName(packageName, componentClass))) {
            Intent intent = createLauncherIntent(packageName, componentClass);
            if (allowFallback) {
                context.startActivity(intent);
                intent.getComponent();
            } else {
                try {
                    context.startActivity(intent);
                    intent.getComponent();
                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Writes version 32 and the current time in milliseconds through PrefHelper into the named
     * preferences, then commits both in one step.
     */
    public static void markMigrated(Context context) {

        PrefHelper helper = PrefHelper.getInstance(context);
        String prefsName = PrefHelper.getPrefsName(context);
        helper.putInt(prefsName, "key_primary_version", 32);
        long installTime = (new Date()).getTime();
        helper.putLong(prefsName, "key_current_version_install_time", installTime);
        helper.commit(prefsName);
    }

    /**
     * Returns false for premium users, and for non-premium users when orientation is 2
     * (landscape). It then picks an ad source. When isAdmobFirst() is false, the cross-promotion
     * check runs first and AdManager is asked only if there is none. Otherwise AdManager is asked
     * first, and cross-promotion is checked only when it returns null. It returns false when
     * neither source is available; otherwise it shows the ad and returns true.
     */
    public static boolean showPremiumDialog(final Activity activity, String source, final ViewGroup container) {
        boolean premium = isPremiumUser(activity);
        if (premium || activity.getResources().getConfiguration().orientation != 2) {
            if (premium) {
                return false;
            } else {
                AdBean adBean = null;
                boolean hasCpAd = false;
                String prefix;

                if (!AdManager.getInstance(activity).isAdmobFirst()) {

                    hasCpAd = SettingsObserver.getInstance().hasCpAd();
                    if (!hasCpAd) {
                        adBean = AdManager.getInstance(activity).getAd(activity);
                    }
                } else {

                    adBean = AdManager.getInstance(activity).getAd(activity);
                    if (adBean == null) {
                        hasCpAd = SettingsObserver.getInstance().hasCpAd();
                    }

                }

                // Copied into a final local so the anonymous Runnable can capture it.
                final AdBean ad = adBean;
                StringBuilder log = new StringBuilder();
                prefix = "AppUtil : showPremiumDialog hasCPAd:";
                log.append(prefix).append(hasCpAd).append(" adBean:").append(ad);
                if (!hasCpAd && ad == null) {
                    return false;
                } else {
                    // In a Launcher, prepareAdShow runs first and the show is deferred 500 ms on
                    // the container's message queue. The method returns true before that delayed
                    // show runs.
                    if (activity instanceof Launcher) {

                        ((Launcher)activity).prepareAdShow();
                        container.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (ad != null) {

                                    ad.setListener(new AdListenerAdapter() {
                                        @Override
                                        public void onAdDismissed(AdBean dismissed) {
                                            // runOnUiThread makes Launcher.onAdDismissed run on
                                            // the UI thread whichever thread the listener is
                                            // called on.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((Launcher)activity).onAdDismissed();
                                                }
                                            });
                                        }
                                    });
                                    AdManager.getInstance(activity).showCpAd(ad, activity, container);
                                } else {
                                    SettingsObserver.getInstance().showCpAd();
                                }

                                // The popup time is recorded after the show call, so on this path
                                // it is stored when the delayed task runs.
                                AdPrefs.recordPopupShowTime(activity);
                            }
                        }, 500L);
                    } else {

                        // Outside a Launcher the ad is shown at once, and no dismissal listener is
                        // attached.
                        if (ad != null) {
                            AdManager.getInstance(activity).showCpAd(ad, activity, container);
                        } else {
                            SettingsObserver.getInstance().showCpAd();
                        }

                        AdPrefs.recordPopupShowTime(activity);
                    }

                    return true;
                }
            }
        } else {
            return false;
        }
    }
}
