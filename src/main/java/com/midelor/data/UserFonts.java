/*
 * Discovers custom fonts and turns the stored theme font choice into a Typeface. A background scan
 * in WorkerHandler first reads every installed package's assets "fonts" folder, then the font
 * folders found on mounted storage. It collects each match as a ContentValues record (pkgName,
 * appName, FontName, path) and posts messages to the caller's handler: arg1 1 names the item being
 * examined, 2 carries a new progress count and 3 marks the end. Both scan loops test running
 * before each item and stop once it is false. The static helpers parse the
 * "family;style;source;package;path" preference and load the face from the system, a file or
 * another package's assets.
 */
package com.midelor.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.midelor.settings.SettingsProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class UserFonts {

    /**
     * One payload object is shared by every message of a run, and it is mutated after each send. A
     * receiver that reads a message late therefore sees the latest current and progress values,
     * not the values at posting time.
     */
    public static final class WorkerArgs {

        public Context context;
        public Handler handler;
        public String current;
        public boolean running;
        public int progress;
    }

    protected class WorkerHandler extends Handler {

        UserFonts fonts;

        /**
         * Runs the whole scan on this handler's thread. Storage folders are scanned only if the
         * installed-package scan left running true. sdcardFonts is replaced by the new list, which
         * is null if the storage scan stopped partway.
         */
        @Override
        public void handleMessage(Message message) {
            WorkerArgs args = (WorkerArgs) message.obj;
            Context context = args.context;
            setProgress(fonts, 0);
            doWork(fonts, context, args);
            if (fonts.running) {
                if (fonts.sdcardFonts == null)
                    fonts.sdcardFonts = new ArrayList();
                fonts.sdcardFonts.clear();
                fonts.sdcardFonts = fonts.scanFontDirectories(context, args,
                        getFontDirectories(context), "sdcard");

            }
            if (fonts.running) {
                ArrayList sdcardFonts = fonts.sdcardFonts;
            }
            // The arg1 3 message is sent even after a stopped scan, and args.running tells the
            // receiver whether both phases ran to the end.
            message = args.handler.obtainMessage(0);
            args.running = fonts.running;
            message.obj = args;
            message.arg1 = 3;
            message.sendToTarget();
        }

        protected WorkerHandler() {
            super();
        }
    }

    boolean running;
    ArrayList installedFonts;
    ArrayList sdcardFonts;
    /**
     * One counter serves both scan phases and is reset to 0 only by setProgress at the start of a
     * run. The storage phase therefore continues from the package phase's count.
     */
    private int progress;
    /**
     * Rebuilt from scratch on each getFontDirectories call.
     */
    private static ArrayList fontDirs = null;
    private Looper looper;

    UserFonts() {
        running = true;
        installedFonts = new ArrayList();
        sdcardFonts = new ArrayList();

        progress = 0;
        looper = null;
    }

    static void setProgress(UserFonts pfile, int n) {
        pfile.progress = n;
    }

    /**
     * Returns the package scan's result, which handleMessage ignores in favour of checking running
     * directly.
     */
    static boolean doWork(UserFonts pfile, Context context,
            WorkerArgs args) {
        return pfile.scanInstalledFonts(context, args);
    }

    /**
     * Appends a fixed fonts subfolder to each mounted path and tries to create it. A
     * SecurityException is swallowed and the path is listed anyway, so an entry may name a folder
     * that does not exist. Example: the mount string "/a;/b;" gives two entries, because split
     * drops the trailing empty string. An empty mount string gives an empty list.
     */
    public static ArrayList getFontDirectories(Context context) {
        fontDirs = new ArrayList();
        String mountedPaths = getMountedPaths();
        if (!mountedPaths.isEmpty()) {
            String[] v = mountedPaths.split(";");
            if (v.length != 0) {
                for (int i = 0; i < v.length; i++) {
                    String path = v[i] + "/KKLauncher/fonts/";
                    File folder = new File(path);
                    try {
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                    } catch (SecurityException e) {
                    }
                    fontDirs.add(path);
                }
            }
        }
        return fontDirs;
    }

    /**
     * Returns null when path cannot be listed. Otherwise it keeps only full names with no dot or
     * whitespace before a single dot and a t/T, t/T, f/F extension. So "Roboto.ttf" and "A.TTF"
     * match, while "My Font.ttf" (space), "a.b.ttf" (two dots) and "x.otf" do not.
     */
    public static String[] listFontFiles(Context context, String path) {
        File f = new File(path);
        if (f.list() == null) {
            return null;
        }
        String[] filenames = f.list();

        if (filenames == null) {
            return null;
        }
        ArrayList tmpfiles = new ArrayList();
        for (String string : filenames) {
            if (string
                    .matches("[^\\.\\s]+\\.[t|T][t|T][f|F]")) {
                tmpfiles.add(string);
            }
        }
        String[] result = new String[tmpfiles.size()];

        for (int x = 0; x < tmpfiles.size(); x++) {
            result[x] = (String) tmpfiles.get(x);
        }
        return result;
    }

    /**
     * Runs the shell "mount" command and keeps the second space-separated column of each line that
     * mentions fat or fuse, skipping lines containing "secure" or "asec". Each kept path is
     * followed by ";". Example: "/dev/fuse /storage/emulated fuse rw" adds "/storage/emulated;".
     * Any exception is printed, and whatever was gathered so far is returned, possibly the empty
     * string.
     */
    public static String getMountedPaths() {
        String mountedPaths = "";
        try {
            Runtime runtime = Runtime.getRuntime();
            Process proc = runtime.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("secure") || line.contains("asec")) {
                    continue;
                }
                // The fat test comes first, so a line mentioning both fat and fuse is still added
                // only once.
                if (line.contains("fat")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        mountedPaths = mountedPaths.concat(columns[1] + ";");
                    }
                } else if (line.contains("fuse")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        mountedPaths = mountedPaths.concat(columns[1] + ";");
                    }
                }
            }
            br.close();
            isr.close();
            if (is != null)
                is.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mountedPaths;
    }

    /**
     * Only the styles Light, Condensed and Thin change the family; any other style returns
     * fontFamily unchanged.
     */
    public static String resolveFontFamily(String fontFamily, String style) {
        String family = fontFamily;
        if (style.equals("Light")) {
            family = "sans-serif-light";
        } else if (style.equals("Condensed"))
            family = "sans-serif-condensed";
        else if (style.equals("Thin")) {
            family = "sans-serif-thin";
        }
        return family;
    }

    /**
     * Matching is exact and case-sensitive, so "bold" or any unknown name falls back to NORMAL.
     */
    public static int getTypefaceStyle(String style) {
        if (style.equals("BOLD")) {
            return Typeface.BOLD;
        } else if (style.equals("ITALIC")) {
            return Typeface.ITALIC;
        } else if (style.equals("BOLD_ITALIC")) {
            return Typeface.BOLD_ITALIC;
        } else {
            return Typeface.NORMAL;
        }
    }

    /**
     * Returns null, leaving the default face, when the preference is empty, has fewer than five
     * fields, or is DEFAULT with NORMAL. The default value itself hits that last case. Example:
     * "SANS_SERIF;Light;system;null;null;" splits into five fields and yields the sans-serif-light
     * family at NORMAL style.
     */
    public static Typeface getThemeTypeface(Context context) {
        Typeface typeface = null;
        String shortcutTypeface = SettingsProvider.getString(context,
                "pref_theme_select_font",
                "DEFAULT;NORMAL;system;null;null;");

        if (shortcutTypeface == null || shortcutTypeface.isEmpty())
            return null;

        String[] v = shortcutTypeface.split(";");

        if (v.length < 5)
            return null;

        if (v[0].equals("DEFAULT") && v[1].equals("NORMAL"))
            return null;

        typeface = createTypeface(context, v[0], v[1], v[2], v[3], v[4]);

        return typeface;
    }

    public static Typeface createTypeface(Context context, String fontFamily,
            String style, String source, String packageName,
            String fontPath) {
        return createTypefaceFromSource(context, fontFamily, style,
                source, packageName, fontPath,
                context.getPackageManager());
    }

    /**
     * Chooses the loader by source. "system" builds a named family; "sdcard" reads fontPath as a
     * file; any other value treats fontPath as an asset path inside packageName. For packages it
     * first tries the PackageManager's resources and, if that throws, retries through a package
     * context. In the file and package branches every load failure returns null instead of
     * throwing.
     */
    public static Typeface createTypefaceFromSource(Context context, String fontFamily,
            String style, String source, String packageName,
            String fontPath,
            PackageManager pm) {
        Typeface typeface = null;
        if (source.equals("system")) {
            // Only SANS_SERIF is remapped. A family such as "serif" with style "Light" keeps its
            // name and gets NORMAL, because getTypefaceStyle does not know "Light".
            if (fontFamily.equals("SANS_SERIF"))
                fontFamily = resolveFontFamily(fontFamily, style);
            typeface = Typeface.create(fontFamily, getTypefaceStyle(style));
        } else {

            if (source.equals("sdcard")) {
                try {
                    typeface = Typeface.createFromFile(new File(fontPath));
                    return typeface;
                } catch (Exception ex) {
                    typeface = null;
                }
            } else {
                try {
                    AssetManager assetManager = pm.getResourcesForApplication(
                            packageName).getAssets();
                    typeface = Typeface.createFromAsset(assetManager,
                            fontPath);
                    return typeface;
                } catch (Exception ex) {
                    try {
                        AssetManager assetManager = context
                                .createPackageContext(packageName,
                                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY)
                                .getAssets();
                        typeface = Typeface.createFromAsset(
                                assetManager, fontPath);
                        return typeface;
                    } catch (Exception ex1) {

                        typeface = null;
                    }
                }
            }
        }
        return typeface;
    }

    /**
     * System fonts already carry their style from Typeface.create in createTypefaceFromSource, so
     * NORMAL is returned for them. File and package fonts are loaded there without a style, so
     * only those return the stored name's style. Example: "X;BOLD;sdcard;null;/f.ttf" gives BOLD.
     */
    public static int getThemeTypefaceStyle(Context context) {
        int style = Typeface.NORMAL;

        String shortcutTypeface = SettingsProvider.getString(context,
                "pref_theme_select_font",
                "DEFAULT;NORMAL;system;null;null;");

        if (shortcutTypeface == null || shortcutTypeface.isEmpty())
            return style;

        String[] v = shortcutTypeface.split(";");

        if (v.length < 5)
            return style;

        if (v[2].equals("system"))
            return style;

        style = getTypefaceStyle(v[1]);

        return style;
    }

    /**
     * Rebuilds installedFonts from the assets "fonts" folder of every installed package except the
     * three listed. Each package sends an arg1 1 message before the skip check. Packages whose
     * resources or assets cannot be read are passed over silently. Returns false only if running
     * turns false partway, leaving installedFonts partly filled.
     */
    private boolean scanInstalledFonts(Context context,
            WorkerArgs args) {
        PackageManager pm = context.getPackageManager();
        Message msg;
        List<PackageInfo> pList = pm.getInstalledPackages(
                PackageManager.GET_PERMISSIONS);
        installedFonts.clear();
        List<String> noFontApp = new ArrayList<String>();
        noFontApp.add("com.lenovomobile.deskclock");
        noFontApp.add("com.android.systemui");
        noFontApp.add("com.monotype.android.font.shaonv");

        for (PackageInfo pi : pList) {
            if (pi == null)
                continue;
            if (running == false)
                return false;

            msg = args.handler.obtainMessage(0);
            args.current = pi.packageName;
            msg.obj = args;
            msg.arg1 = 1;
            msg.sendToTarget();

            if (noFontApp.contains(pi.packageName))
                continue;
            try {
                AssetManager assetManager = pm.getResourcesForApplication(
                        pi.packageName).getAssets();
                String[] entries = assetManager.list("fonts");
                if (entries != null) {
                    boolean stop = false;
                    for (int i = 0; i < entries.length; i++) {
                        // A result of 0 or below rejects names without ".ttf" and names that start
                        // with it, so every kept entry has a non-empty stem. The test is
                        // case-sensitive. Example: "Roboto.ttf" gives FontName "Roboto" and path
                        // "fonts/Roboto.ttf".
                        if ((entries[i]).indexOf(".ttf") <= 0) {
                            continue;
                        }

                        String packageName = pi.packageName;
                        String packageLabel = pi.applicationInfo.loadLabel(pm).toString();
                        String entry = entries[i];
                        String fontName = entry.substring(0,
                                entry.indexOf(".ttf"));
                        String fontFilePath = "fonts" + "/" + entries[i];

                        ContentValues cv = new ContentValues();
                        cv.put("pkgName", packageName);
                        cv.put("appName", packageLabel);
                        cv.put("FontName", fontName);
                        cv.put("path", fontFilePath);

                        installedFonts.add(cv);
                        stop = true;
                    }
                    // progress rises once per package that contributed at least one font, not once
                    // per file, and each such package sends one arg1 2 message.
                    if (stop) {
                        progress += 1;
                        msg = args.handler.obtainMessage(0);
                        args.progress = progress;
                        msg.obj = args;
                        msg.arg1 = 2;
                        msg.sendToTarget();

                    }

                }
            } catch (Exception e) {

            }

        }
        return true;
    }

    /**
     * Lists matching files in each folder and returns new records whose pkgName is empty and whose
     * appName is label. Unlike the package scan, progress rises once per file. Returns null,
     * discarding what was found, if running turns false before a folder.
     */
    public ArrayList scanFontDirectories(Context context, WorkerArgs args,
            ArrayList files, String label) {
        ArrayList fonts = new ArrayList();
        Message msg;
        for (int i = 0; i < files.size(); i++) {
            if (running == false)
                return null;
                    msg = args.handler.obtainMessage(0);
                    args.current = (String) files.get(i);
                    msg.obj = args;
                    msg.arg1 = 1;
                    msg.sendToTarget();

            String[] list = listFontFiles(context, (String) files.get(i));
            if (list != null) {
                for (int j = 0; j < list.length; j++) {

                    // listFontFiles only passes names with exactly one dot, so the stem is
                    // everything before it. Folders from getFontDirectories end in "/", so folder
                    // "d/" and file "A.ttf" give FontName "A" and path "d/A.ttf".
                    String fontName = list[j].substring(0,
                            list[j].indexOf("."));
                    String fontFilePath = (String) files.get(i)
                            + list[j];
                    ContentValues cv = new ContentValues();
                    cv.put("pkgName", "");
                    cv.put("appName", label);
                    cv.put("FontName", fontName);
                    cv.put("path", fontFilePath);
                    fonts.add(cv);
                    progress += 1;
                    msg = args.handler.obtainMessage(0);
                            
                    args.progress = this.progress;
                    msg.obj = args;
                    msg.arg1 = 2;
                    msg.sendToTarget();

                }
            }
        }
        return fonts;

    }
}
