/*
 * Sorts every app that has a launcher activity into named categories and returns a map from
 * category name to a list of package names. getCategorizedApps first unpacks the bundled
 * classify.zip into the app's databases folder through extractClassifyDb, then opens classify.db
 * through AssetDatabaseManager and looks each package up there. Packages the database does not
 * place fall back to the platform's ApplicationInfo category checks, and otherwise go to "Other".
 * A series of intent queries then moves packages out of "Other" into Personalization,
 * Communication or System, with the first pass that matches taking the package.
 */
package app.classify;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.cache.AssetDatabaseManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Has only static members, and as an abstract class it cannot be instantiated directly.
 */
public abstract class AppClassifier {


    /**
     * Returns a raw HashMap whose keys are English category names and whose values are ArrayLists
     * of package names. On return the keys Other, Personalization, Communication, Tools and System
     * are always present, possibly with empty lists. Other keys appear only when some package
     * landed in them. A package with several launcher activities is added once per activity, so it
     * can appear more than once in a list.
     */
    public static HashMap getCategorizedApps(Context context) {
        HashMap result = new HashMap();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Flags 0 returns every activity matching ACTION_MAIN plus CATEGORY_LAUNCHER. This one
        // list drives both the database pass and the final system-app pass.
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);

        AssetDatabaseManager.init(context);

        try {
            // Extraction failures, including a missing asset, are only logged here. If
            // openDatabase then returns null, the lookup loop is skipped and every category list
            // starts empty.
            extractClassifyDb(context, "classify.zip");
        } catch (Exception e) {
            e.printStackTrace();
        }

        SQLiteDatabase db = AssetDatabaseManager.getInstance().openDatabase("classify.db");

        // Translates the numeric codes stored in the _classify column into display names, so "27"
        // becomes "Tools". A code that is not in this table is kept as returned and becomes its
        // own category key.
        HashMap map = new HashMap();
        map.put("1", "Art & Design");
        map.put("2", "Auto & Vehicles");
        map.put("3", "Beauty");
        map.put("4", "Books & Reference");
        map.put("5", "Business");
        map.put("6", "Comics");
        map.put("7", "Communication");
        map.put("8", "Dating");
        map.put("9", "Education");
        map.put("10", "Entertainment");
        map.put("11", "Finance");
        map.put("12", "Food & Drink");
        map.put("13", "Health & Fitness");
        map.put("14", "House & Home");
        map.put("15", "Libraries & Demo");
        map.put("16", "Life Style");
        map.put("17", "Maps & Navigation");
        map.put("18", "Medical");
        map.put("19", "Music & Audio");
        map.put("20", "News & Books");
        map.put("21", "Personalization");
        map.put("22", "Photography");
        map.put("23", "Productivity");
        map.put("24", "Shopping");
        map.put("25", "Social");
        map.put("26", "Sports");
        map.put("27", "Tools");
        map.put("28", "Travel & Local");
        map.put("29", "Video");
        map.put("30", "Weather");
        map.put("31", "Game");

        if (db != null) {
            // fill in rest misc apps into ArrayList
            for (ResolveInfo resolveInfo : apps) {

                String pkgname = resolveInfo.activityInfo.packageName;
                String key = null;
                ArrayList list = null;

                // Runs one query per launcher activity, selecting _classify from table d where
                // _pkg equals the package name, and reads only the first row. An exception thrown
                // by query is not caught in this method and propagates to the caller.
                Cursor ret = db.query("d", /* Table Name*/
                        new String[]{"_classify"}, /* Columns */
                        "_pkg = ? ", /* Selections */
                        new String[]{pkgname}, /* Selection args */
                        null, /* group by */
                        null, /* having */
                        null); /*order by*/

                // A null cursor and an empty result are treated the same way and both give
                // "Other".
                if (ret != null && ret.moveToFirst()) {
                    key = ret.getString(0);
                    if (map.containsKey(key)) {
                        key = (String) map.get(key);
                    }
                } else {
                    key = "Other";
                }

                // The platform fallback runs only when the lookup gave exactly "Other". It tries
                // Game, then News & Books, then Social, and the first match wins. Below API 26
                // only the game check can succeed, because the other two return false there.
                if (TextUtils.equals("Other", key)) {
                    if (resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.applicationInfo != null) {
                        if (isGame(resolveInfo.activityInfo.applicationInfo)) {
                            key = "Game";
                        } else if (isNewsApp(resolveInfo.activityInfo.applicationInfo)) {
                            key = "News & Books";
                        } else if (isSocialApp(resolveInfo.activityInfo.applicationInfo)) {
                            key = "Social";
                        }
                    }
                }

                // Appends to the existing list for the key or creates one. Because the list object
                // is stored in result, later additions to it show up in the returned map.
                list = (ArrayList) result.get(key);
                if (list != null) {
                    list.add(pkgname);
                } else {
                    list = new ArrayList();
                    list.add(pkgname);
                    result.put(key, list);
                }

                // Closes each cursor at the end of its iteration so that cursors do not pile up
                // across the loop; errors from close are ignored.
                if (ret != null) {
                    try {
                        ret.close();
                    } catch (Exception e) {
                    }
                }



            }
        }

        // Other and Personalization are created if absent, so the reassignment passes below can
        // mutate these same list objects in place and have the changes appear in result.
        ArrayList others = (ArrayList) result.get("Other");
        if (others == null) {
            others = new ArrayList();
            result.put("Other", others);
        }

        ArrayList perso = (ArrayList) result.get("Personalization");
        if (perso == null) {
            perso = new ArrayList();
            result.put("Personalization", perso);
        }

        // find out launchers
        Intent HomeIntent = new Intent(Intent.ACTION_MAIN);
        HomeIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> HomeActivities = pm.queryIntentActivities(HomeIntent, 0);

        // This is the pattern every reassignment pass uses. For each resolved activity it finds
        // the activity's package in others, moves that entry to the target list and breaks.
        // Because of the break, each resolved activity moves at most one occurrence. Only packages
        // still in Other can move, so apps the database already categorized stay where they are.
        // In this pass, home-screen apps go to Personalization.
        for (int i = 0; i < HomeActivities.size(); i++) {
            ResolveInfo info = HomeActivities.get(i);
            for (int j = 0; j < others.size(); j++) {
                if (TextUtils.equals((String) others.get(j), info.activityInfo.packageName)) {
                    String name = (String) others.get(j);
                    perso.add(name);
                    others.remove(name);
                    break;
                }
            }
        }

        ArrayList communication = (ArrayList) result.get("Communication");
        if (communication == null) {
            communication = new ArrayList();
            result.put("Communication", communication);
        }

        //find out browser
        Intent webintent = new Intent(Intent.ACTION_VIEW);
        webintent.addCategory(Intent.CATEGORY_DEFAULT);
        webintent.addCategory(Intent.CATEGORY_BROWSABLE);
        // An http URI with no MIME type matches apps that handle web links. Those apps move from
        // Other to Communication.
        Uri uri = Uri.parse("http://");
        webintent.setDataAndType(uri, null);
        List<ResolveInfo> appList2 = pm.queryIntentActivities(webintent, 0);

        if (appList2 != null) {
            for (int i = 0; i < appList2.size(); i++) {
                ResolveInfo info = appList2.get(i);
                for (int j = 0; j < others.size(); j++) {
                    if (TextUtils.equals((String) others.get(j), info.activityInfo.packageName)) {
                        String name = (String) others.get(j);
                        communication.add(name);
                        others.remove(name);
                        break;
                    }
                }
            }
        }


        // go launcher ex
        Intent launcherexintent = new Intent("com.gau.go.launcherex.theme");
        // Packages that declare activities for this custom theme action move to Personalization;
        // the two passes after this one use other theme action strings in the same way.
        List<ResolveInfo> appList3 = pm.queryIntentActivities(launcherexintent, 0);
        if (appList3 != null) {
            for (int i = 0; i < appList3.size(); i++) {
                ResolveInfo info = appList3.get(i);
                for (int j = 0; j < others.size(); j++) {
                    if (TextUtils.equals((String) others.get(j), info.activityInfo.packageName)) {
                        String name = (String) others.get(j);
                        perso.add(name);
                        others.remove(name);
                        break;
                    }
                }
            }
        }

        // adw ex
        Intent Adwintent = new Intent("org.adw.launcher.THEMES");
        List<ResolveInfo> appList4 = pm.queryIntentActivities(Adwintent, 0);
        if (appList4 != null) {
            for (int i = 0; i < appList4.size(); i++) {
                ResolveInfo info = appList4.get(i);
                for (int j = 0; j < others.size(); j++) {
                    if (TextUtils.equals((String) others.get(j), info.activityInfo.packageName)) {
                        String name = (String) others.get(j);
                        perso.add(name);
                        others.remove(name);
                        break;
                    }
                }
            }
        }

        Intent iIntent = new Intent("com.i.launcher.themes");
        List<ResolveInfo> appList5 = pm.queryIntentActivities(iIntent, 0);
        if (appList5 != null) {
            for (int i = 0; i < appList5.size(); i++) {
                ResolveInfo info = appList5.get(i);
                for (int j = 0; j < others.size(); j++) {
                    if (TextUtils.equals((String) others.get(j), info.activityInfo.packageName)) {
                        String name = (String) others.get(j);
                        perso.add(name);
                        others.remove(name);
                        break;
                    }
                }
            }
        }

        final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        // Apps in CATEGORY_APP_GALLERY are moved to Personalization here, not to Photography.
        mainIntent.addCategory(Intent.CATEGORY_APP_GALLERY);

        final List<ResolveInfo> galleryActivities = pm.queryIntentActivities(mainIntent, 0);
        if (galleryActivities != null) {
            for (int i = 0; i < galleryActivities.size(); i++) {
                ResolveInfo info = galleryActivities.get(i);
                for (int j = 0; j < others.size(); j++) {
                    if (TextUtils.equals((String) others.get(j), info.activityInfo.packageName)) {
                        String name = (String) others.get(j);
                        perso.add(name);
                        others.remove(name);
                        others.remove(name);
                        break;
                    }
                }
            }
        }

        // mail apps
        Intent mailintent = new Intent(Intent.ACTION_SEND);
        // Apps that answer ACTION_SEND with a mailto URI move to Communication.
        mailintent.setData(Uri.parse("mailto:"));
        mailintent.putExtra(Intent.EXTRA_SUBJECT, "");
        mailintent.putExtra(Intent.EXTRA_TEXT, "");
        final List<ResolveInfo> appList6 = pm.queryIntentActivities(mailintent, 0);

        if (appList6 != null) {
            for (int i = 0; i < appList6.size(); i++) {
                ResolveInfo info = appList6.get(i);
                for (int j = 0; j < others.size(); j++) {
                    if (TextUtils.equals((String) others.get(j), info.activityInfo.packageName)) {
                        String name = (String) others.get(j);
                        communication.add(name);
                        others.remove(name);
                        break;
                    }
                }
            }
        }

        // sms apps
        Intent smsintent = new Intent(Intent.ACTION_VIEW);
        // Apps that answer ACTION_VIEW with an smsto URI also move to Communication.
        smsintent.setData(Uri.parse("smsto:"));
        smsintent.putExtra("", "");
        final List<ResolveInfo> appList7 = pm.queryIntentActivities(smsintent, 0);

        if (appList7 != null) {
            for (int i = 0; i < appList7.size(); i++) {
                ResolveInfo info = appList7.get(i);
                for (int j = 0; j < others.size(); j++) {
                    if (TextUtils.equals((String) others.get(j), info.activityInfo.packageName)) {
                        String name = (String) others.get(j);
                        communication.add(name);
                        others.remove(name);
                        break;
                    }
                }
            }
        }

        // Tools is only created here, so callers can rely on the key; AppClassifyTask later adds
        // keyword matches to it.
        ArrayList tools = (ArrayList) result.get("Tools");
        if (tools == null) {
            tools = new ArrayList();
            result.put("Tools", tools);
        }

        ArrayList system = (ArrayList) result.get("System");
        if (system == null) {
            system = new ArrayList();
            result.put("System", system);
        }

        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // This last pass moves any launcher app that has the FLAG_SYSTEM bit and is still in Other
        // into System. Because it runs last, the earlier passes take precedence: a system browser,
        // for example, stays in Communication.
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i) != null && apps.get(i).activityInfo != null && apps.get(i).activityInfo.applicationInfo != null) {
                ApplicationInfo ai = apps.get(i).activityInfo.applicationInfo;
                if (isSystemApp(ai)) {
                    for (int j = 0; j < others.size(); j++) {
                        if (TextUtils.equals((String) others.get(j), ai.packageName)) {
                            String name = (String) others.get(j);
                            system.add(name);
                            others.remove(name);
                            others.remove(name);
                            break;
                        }
                    }

                }
            }
        }

        return result;
    }

    /**
     * Joins the databases folder and the file name with "/". extractClassifyDb uses this path to
     * check whether classify.db already exists.
     */
    private static String getDatabaseFilePath(Context c, String db) {
        return getDatabaseDir(c) + "/" + db;
    }

    private static String getDatabaseDir(Context c) {
        // The databases folder inside the app's data directory for the current user, the folder
        // AssetDatabaseManager opens classify.db from.
        return new File(c.getApplicationInfo().dataDir, "databases").getPath();
    }

    /**
     * Returns true when the platform marks the app as a game. On API 26 and later it compares
     * category with CATEGORY_GAME; on earlier versions it tests the FLAG_IS_GAME bit. Any
     * exception is logged and the method returns false.
     */
    private static boolean isGame(ApplicationInfo applicationInfo) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (applicationInfo.category == ApplicationInfo.CATEGORY_GAME) {
                    return true;
                }
            } else {
                if ((applicationInfo.flags & ApplicationInfo.FLAG_IS_GAME) == ApplicationInfo.FLAG_IS_GAME) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * ApplicationInfo.category is read only on API 26 and later, so on older versions this method
     * always returns false.
     */
    private static boolean isNewsApp(ApplicationInfo applicationInfo) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (applicationInfo.category == ApplicationInfo.CATEGORY_NEWS) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Works the same way as isNewsApp, but checks for CATEGORY_SOCIAL.
     */
    private static boolean isSocialApp(ApplicationInfo applicationInfo) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (applicationInfo.category == ApplicationInfo.CATEGORY_SOCIAL) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isSystemApp(ApplicationInfo ai) {
        return (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Unpacks the given asset zip into the databases folder at most once. The work is skipped only
     * when the preference flag is set and the file is still on disk, so deleting classify.db
     * causes the next call to extract it again.
     */
    private static void extractClassifyDb(Context ctxt, String zip) throws IOException {
        AssetManager assetManager = ctxt.getAssets();
        if (assetManager == null) {
            return;
        }

        String dbName = "classify.db";
        String cachePath = getDatabaseFilePath(ctxt, "classify.db");
        File dbFile = new File(cachePath);
        // Class.toString() prefixes "class ", so the preferences file is named "class
        // app.cache.AssetDatabaseManager", the file AssetDatabaseManager keeps its copied flags in.
        SharedPreferences sp = ctxt.getSharedPreferences(AssetDatabaseManager.class.toString(),
                Context.MODE_PRIVATE);
        // The flag's key is the database file name, not the zip name.
        boolean hasExtracted = sp.getBoolean(dbName, false);

        if (hasExtracted && dbFile.exists()) {
            return;
        }

        // If the asset is missing, open throws an IOException that leaves this method, and
        // getCategorizedApps logs it.
        InputStream inputStream = assetManager.open(zip);

        String zipOutDir = getDatabaseDir(ctxt);

        try {
            // Every entry in the zip is written, each under its own entry name inside the
            // databases folder, not only classify.db.
            ZipInputStream zis = new ZipInputStream(inputStream);
            ZipEntry ze = null;
            while ((ze = zis.getNextEntry()) != null) {
                try {
                    new StringBuilder().append("=").append(ze);
                    byte[] buffer = new byte[4096];
                    // Need to create directories if not exists, or else
                    // it will fail when we want to create the file
                    File f = new File(zipOutDir);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    File file = new File(zipOutDir, ze.getName());
                    try {
                        // getCanonicalPath resolves ".." segments, so an entry named "../x"
                        // resolves into the data directory itself and fails the prefix check.
                        final String fileCanonicalPath = file.getCanonicalPath();
                        if (!fileCanonicalPath.startsWith(zipOutDir)) {
                            throw new SecurityException(String.format("Found Zip Path Traversal Vulnerability with %s", fileCanonicalPath));
                        }
                    } catch (SecurityException e) {
                        // skip entries that would land outside the database directory
                        continue;
                    }
                    // Overwrites any existing file of the same name. The copy ends when read
                    // returns -1, which ZipInputStream does at the end of the current entry.
                    FileOutputStream fStream = new FileOutputStream(file);
                    BufferedOutputStream bufferedOutStream = new BufferedOutputStream(fStream, 4096);
                    int len;
                    while ((len = zis.read(buffer, 0, 4096)) != -1) {
                        bufferedOutStream.write(buffer, 0, len);
                    }
                    bufferedOutStream.flush();
                    bufferedOutStream.close();
                    // The flag is saved with commit after each entry that is written in full. A
                    // failure on a later entry therefore still leaves the flag true.
                    sp.edit().putBoolean(dbName, true).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            zis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
