/*
 * Keeps the home-screen label typeface in static state. init reads it from the stored descriptor,
 * and the getters load it lazily. createTypeface turns a descriptor's fields into a Typeface,
 * trying a file path first, then another app's asset, then a system family. loadFonts lists the
 * four families in four styles, then the paths saved by the last scan. startScan walks external
 * storage on a worker thread and posts progress to a Handler. It saves the found paths only when
 * the walk was not stopped and the set differs, and stopScan clears the flag that the walk checks.
 */
package font;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * The label font: the list the font preference offers (the system families in their four styles,
 * then the font files the last scan found), the scan of external storage for .ttf/.otf files, and
 * the typeface of the selected descriptor ("pref_theme_select_font" in the launcher preferences).
 */
public class FontLoader {
    private static final String PREFS = "trebuchet_preferences";
    private static final String KEY_SELECT_FONT = "pref_theme_select_font";
    private static final String KEY_SCANNED = "pref_theme_scanned_fonts";
    /**
     * The fallback descriptor: the DEFAULT family, NORMAL style, package "system", and the text
     * "null" for the asset and the file, which isSet treats as unset.
     */
    private static final String DEFAULT_FONT = "DEFAULT;NORMAL;system;null;null;";
    private static final String[] FAMILIES = {"DEFAULT", "SANS_SERIF", "SERIF", "MONOSPACE"};
    private static final String[] STYLES = {"NORMAL", "BOLD", "ITALIC", "BOLD_ITALIC"};
    /** The scan goes no deeper than this below the storage root. */
    private static final int MAX_DEPTH = 5;

    /**
     * These codes travel in Message.arg1, not Message.what.
     */
    public static final int MSG_PATH = 1;
    public static final int MSG_COUNT = 2;
    public static final int MSG_DONE = 3;

    /**
     * Used only for scanning; the typeface fields are static and shared by all callers.
     */
    private static FontLoader instance;
    /**
     * Null until init runs, and getTypeface and getTypefaceStyle call init when they find it null.
     */
    private static Typeface typeface;
    private static int typefaceStyle = Typeface.NORMAL;

    /**
     * Volatile because stopScan clears it from the caller's thread while the worker reads it
     * between files.
     */
    private volatile boolean scanning;
    private Thread scanThread;

    /** What a scan message carries: the folder being read, the fonts found so far, and at the end whether the list changed. */
    public static class ScanResult {
        public String currentPath;
        public int fontCount;
        public boolean listChanged;
    }

    public static synchronized FontLoader getInstance() {
        if (instance == null) {
            instance = new FontLoader();
        }
        return instance;
    }

    /** Loads the selected font for the home screen labels. */
    public static void init(Context context) {
        // A stored value with fewer than five fields makes fromValue return null, and the default
        // descriptor is used instead.
        String value = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SELECT_FONT, DEFAULT_FONT);
        FontInfo info = FontInfo.fromValue(value);
        if (info == null) {
            info = FontInfo.fromValue(DEFAULT_FONT);
        }
        // assetName is passed before packageName, matching the parameter order of createTypeface.
        Typeface tf = createTypeface(context, info.family, info.style, info.assetName, info.packageName,
                info.filePath, context.getPackageManager());
        // A missing file or an unreadable app gives null here, so labels fall back to
        // Typeface.DEFAULT.
        typeface = tf != null ? tf : Typeface.DEFAULT;
        // The style is kept apart from the typeface; for example, a stored "BOLD" gives
        // Typeface.BOLD.
        typefaceStyle = getStyle(info.style);
    }

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            init(context);
        }
        return typeface;
    }

    public static int getTypefaceStyle(Context context) {
        // Tests typeface rather than the style, because the style already holds NORMAL before init
        // runs.
        if (typeface == null) {
            init(context);
        }
        return typefaceStyle;
    }

    public static int getFontStyle(Context context) {
        return getTypefaceStyle(context);
    }

    public static int getStyle(String style) {
        if ("BOLD".equals(style)) {
            return Typeface.BOLD;
        }
        if ("ITALIC".equals(style)) {
            return Typeface.ITALIC;
        }
        if ("BOLD_ITALIC".equals(style)) {
            return Typeface.BOLD_ITALIC;
        }
        // Any other text, null included, counts as NORMAL.
        return Typeface.NORMAL;
    }

    /**
     * A font file (filePath), a font in another app's assets (packageName + assetName) or a system
     * family; null when the file or app cannot be read.
     */
    public static Typeface createTypeface(Context context, String family, String style, String assetName,
                                          String packageName, String filePath, PackageManager pm) {
        int s = getStyle(style);
        try {
            // A set file path wins over asset and family, and a path that is not a regular file
            // gives null instead of a system font.
            if (isSet(filePath)) {
                File file = new File(filePath);
                if (!file.isFile()) {
                    return null;
                }
                return Typeface.create(Typeface.createFromFile(file), s);
            }
            // "system" marks the built-in entries, so they never try to load from a package.
            if (isSet(assetName) && isSet(packageName) && !"system".equals(packageName)) {
                if (pm == null) {
                    pm = context.getPackageManager();
                }
                // An uninstalled package throws here, and so does a missing asset on the next
                // line; the catch turns both into null.
                AssetManager assets = pm.getResourcesForApplication(packageName).getAssets();
                return Typeface.create(Typeface.createFromAsset(assets, assetName), s);
            }
        } catch (Exception e) {
            return null;
        }
        // Reached by system entries and by descriptors with neither a file nor an asset; an
        // unknown family becomes DEFAULT.
        Typeface base;
        if ("SANS_SERIF".equals(family)) {
            base = Typeface.SANS_SERIF;
        } else if ("SERIF".equals(family)) {
            base = Typeface.SERIF;
        } else if ("MONOSPACE".equals(family)) {
            base = Typeface.MONOSPACE;
        } else {
            base = Typeface.DEFAULT;
        }
        return Typeface.create(base, s);
    }

    private static boolean isSet(String s) {
        // Descriptors store absent fields as the text "null", so that text counts as unset, just
        // like an empty string.
        return !TextUtils.isEmpty(s) && !"null".equals(s);
    }

    /** The system families in each style, then the scanned font files. */
    public ArrayList<FontInfo> loadFonts(Context context) {
        ArrayList<FontInfo> list = new ArrayList<>();
        for (String family : FAMILIES) {
            for (String style : STYLES) {
                // The display name joins family and style with two spaces, for example "SERIF
                // BOLD", giving 16 entries in all.
                list.add(new FontInfo(family + "  " + style, family, style, "system", "null", "null"));
            }
        }
        // The TreeSet copy sorts the saved paths, so file fonts appear in path order after the
        // system entries.
        Set<String> files = new TreeSet<>(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet(KEY_SCANNED, new HashSet<>()));
        for (String path : files) {
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            // The family is the file name without its last extension: "/x/Roboto-Bold.ttf" gives
            // "Roboto-Bold". A name whose only dot is at the start stays whole.
            String family = dot > 0 ? name.substring(0, dot) : name;
            // The asset is "null", so createTypeface takes the file-path branch for these entries.
            list.add(new FontInfo(family, family, "NORMAL", "file", "null", path));
        }
        return list;
    }

    /**
     * Reads external storage for font files on a worker thread and reports to handler:
     * arg1 MSG_PATH per folder, MSG_COUNT per font found, MSG_DONE at the end (also after stopScan).
     */
    public synchronized void startScan(Context context, final Handler handler) {
        stopScan();
        // The application context is used so the worker thread does not hold on to an activity.
        final Context app = context.getApplicationContext();
        final File root = Environment.getExternalStorageDirectory();
        scanning = true;
        scanThread = new Thread(() -> {
            Set<String> found = new TreeSet<>();
            if (root != null) {
                scanDir(root, 0, found, handler);
            }
            // Read once after the walk. False means stopScan ran, so a partial result never
            // replaces the saved list.
            boolean finished = scanning;
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            Set<String> before = new TreeSet<>(prefs.getStringSet(KEY_SCANNED, new HashSet<>()));
            ScanResult done = new ScanResult();
            done.fontCount = found.size();
            // Example: saved {a.ttf}, and a full walk finds {a.ttf, b.otf}; listChanged is true
            // and the new set is saved.
            done.listChanged = finished && !before.equals(found);
            if (done.listChanged) {
                prefs.edit().putStringSet(KEY_SCANNED, new HashSet<>(found)).apply();
            }
            // Sent after a stop as well, with listChanged false and the partial count.
            send(handler, MSG_DONE, done);
        }, "font-scan");
        scanThread.start();
    }

    public synchronized void stopScan() {
        scanning = false;
        // The thread is not interrupted; its walk stops the next time it reads the flag.
        scanThread = null;
    }

    private void scanDir(File dir, int depth, Set<String> found, Handler handler) {
        // Depth 0 is the storage root, so folders up to five levels below it are read.
        if (!scanning || depth > MAX_DEPTH) {
            return;
        }
        ScanResult progress = new ScanResult();
        progress.currentPath = dir.getAbsolutePath();
        progress.fontCount = found.size();
        send(handler, MSG_PATH, progress);
        // listFiles returns null for a folder it cannot read, and that branch of the walk ends.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (!scanning) {
                return;
            }
            if (f.isDirectory()) {
                // Folders whose names start with a dot are skipped.
                if (!f.getName().startsWith(".")) {
                    scanDir(f, depth + 1, found, handler);
                }
            } else {
                // Lower-casing with Locale.ROOT lets ".TTF" match whatever the device locale is.
                String n = f.getName().toLowerCase(Locale.ROOT);
                // add returns false for a path already seen, so each font is counted and reported
                // only once.
                if ((n.endsWith(".ttf") || n.endsWith(".otf")) && found.add(f.getAbsolutePath())) {
                    ScanResult count = new ScanResult();
                    count.currentPath = dir.getAbsolutePath();
                    count.fontCount = found.size();
                    send(handler, MSG_COUNT, count);
                }
            }
        }
    }

    private static void send(Handler handler, int what, ScanResult result) {
        if (handler != null) {
            Message m = handler.obtainMessage();
            // The code goes in arg1, and what stays at the 0 that obtainMessage() gives.
            m.arg1 = what;
            m.obj = result;
            handler.sendMessage(m);
        }
    }
}
