/*
 * Copies legacy data folders from shared external storage into app-owned storage once, guarded by
 * a boolean in default shared preferences, and provides the deletion helpers that copy uses. It
 * also reads package-name lists from bundled assets. One is a zipped JSON ranking keyed by
 * country, cached in a static list that getSocialAppPackages copies from; the other is a zipped
 * plain-text list read fresh on each call. Failures in these paths are mostly caught and yield
 * empty or partial results rather than exceptions.
 */
package app.flush;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.velmero.launcher.LauncherApplication;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.CollectionUtils;
import com.midelor.util.CountryUtils;
import com.midelor.util.ObserverCallBack;
import com.midelor.util.PermissionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public abstract class LauncherDataMigrator {
    /**
     * Filled by loadRankPackages and read by getSocialAppPackages. An empty list means nothing is
     * loaded yet, so an empty ranking is read again on the next call.
     */
    private static final ArrayList cachedRankList = new ArrayList();

    static void copyFiles(File source, File dest) {
        copyRecursively(source, dest);
    }

    /**
     * All three checks must pass. The flag is committed as soon as the copy is handed to the
     * background task, not when the copy finishes, so an interrupted or failed copy does not run
     * again.
     */
    public static void migrateIfNeeded(final Activity context) {
        if (!isMigrated(context) && PermissionUtils.hasImagePermission(context) && AppLaunchUtil.isOldMigrateVersion(context)) {
            migrateLegacyFolders(context);
            markMigrated(context);
        }
    }

    /**
     * Mirrors a tree from source to dest. A file is written only when dest is absent and
     * createNewFile succeeds, so existing files are never overwritten. An IOException prints its
     * trace and skips that file.
     */
    private static void copyRecursively(File source, File dest) {
        int i = 0;
        if (source.isDirectory()) {
            if (!dest.exists()) {
                dest.mkdirs();
                new StringBuilder().append("copyDirectory: ").append(source).append(" to ").append(dest);
            }
            // listFiles returns null for an unreadable directory, so nothing below it is copied.
            File[] children = source.listFiles();
            if (children != null) {
                while (true) {
                    int i2 = i;
                    if (i2 >= children.length) {
                        break;
                    }
                    File child = children[i2];
                    copyRecursively(child, new File(dest, child.getName()));
                    i = i2 + 1;
                }
            }
        } else if (!dest.exists()) {
            try {
                if (dest.createNewFile()) {
                    FileInputStream fis = new FileInputStream(source);
                    FileOutputStream fos = new FileOutputStream(dest);
                    // Copies in 256 KiB chunks; read returns -1 at the end of the stream, which
                    // ends the loop.
                    byte[] buffer = new byte[262144];
                    while (true) {
                        int length = fis.read(buffer);
                        if (length <= 0) {
                            break;
                        }
                        fos.write(buffer, 0, length);
                    }
                    new StringBuilder().append("copyFile: ").append(source).append(" to ").append(dest);
                    fis.close();
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Deletes files directly and recurses into directories through deleteDirectory. An exception
     * is swallowed and stops the loop, leaving the remaining entries undeleted.
     */
    private static void deleteChildren(String path) {
        try {
            File file = new File(path);
            File[] files = file.listFiles();
            if (files != null) {
                for (File file2 : files) {
                    if (file2.isFile()) {
                        file2.delete();
                    } else {
                        deleteDirectory(file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    public static void deleteFile(String filePath) {
        try {
            new File(filePath).delete();
        } catch (Exception e) {
        }
    }

    /**
     * Children are removed first because File.delete fails on a non-empty directory. A missing
     * path does nothing.
     */
    public static void deleteDirectory(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                deleteChildren(path);
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Appends the folder name directly to LauncherApplication.externalFilesPath, with no separator
     * added.
     */
    public static String getDataDirPath() {
        return LauncherApplication.externalFilesPath + "flower_launcher";
    }

    /**
     * Returns a new list on each call, so callers can change it without touching the cache. The
     * built-in twelve-entry fallback applies until loadRankPackages has cached a non-empty
     * ranking.
     */
    public static ArrayList getSocialAppPackages() {
        ArrayList tempRankList = new ArrayList();
        if (CollectionUtils.isNotEmpty(cachedRankList)) {
            tempRankList.addAll(cachedRankList);
        } else {
            tempRankList.add("com.facebook.katana");
            tempRankList.add("com.twitter.android");
            tempRankList.add("com.whatsapp");
            tempRankList.add("com.tencent.mm");
            tempRankList.add("com.tencent.mobileqq");
            tempRankList.add("jp.naver.line.android");
            tempRankList.add("com.skype.rover");
            tempRankList.add("com.kakao.talk");
            tempRankList.add("com.instagram.android");
            tempRankList.add("com.android.vending");
            tempRankList.add("com.google.android.gm");
            tempRankList.add("com.evernote");
        }
        return tempRankList;
    }

    /**
     * Returns false when the key has never been written.
     */
    public static boolean isMigrated(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("migrate_android_11", false);
    }

    public static boolean fileExists(String folder) {
        if (folder == null) {
            return false;
        }
        return new File(folder).exists();
    }

    /**
     * Runs on a background task; the completion callback does nothing. The KKPlay folder is only
     * copied, while the MaxLauncher folder is deleted once every file is found at the destination.
     */
    private static void migrateLegacyFolders(Context context) {
        AsynHttpRequest.execute(new Runnable() {
            public void run() {
                // The first legacy folder sits at the shared storage root and is mirrored into
                // this app's external files directory.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/KKPlay/";
                String kkDirPath = context.getExternalFilesDir(null).getPath() + "/KKPlay/";
                File tempOldFolder = new File(path);
                File tempNewFolder = new File(kkDirPath);
                try {
                    LauncherDataMigrator.copyFiles(tempOldFolder, tempNewFolder);
                } catch (Exception e) {
                }

                String path2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MaxLauncher" + File.separator;
                String gatorDirPath = LauncherDataMigrator.getDataDirPath();
                File gatorFolder = new File(path2);
                File launcherFolder2 = new File(gatorDirPath);
                try {
                    // If the source folder is absent, isCopyComplete still runs, but it sees a
                    // non-directory source, returns false because dest is not a regular file, and
                    // nothing is deleted.
                    if (gatorFolder.exists()) {
                        LauncherDataMigrator.copyFiles(gatorFolder, launcherFolder2);
                    }
                    if (LauncherDataMigrator.isCopyComplete(gatorFolder, launcherFolder2)) {
                        LauncherDataMigrator.deleteDirectory(path2);
                    }
                } catch (Exception e2) {
                }
            }
        }, new ObserverCallBack() {
            public void onResult(String filePath, int statusCode) {
            }
        });
    }

    /**
     * Walks source recursively. Each file counts as copied when dest is a regular file of equal
     * length; contents are not compared. An empty directory returns true and an unreadable one
     * returns false.
     */
    private static boolean isCopyComplete(File source, File dest) {
        if (source.isDirectory()) {
            File[] children = source.listFiles();
            if (children == null) {
                return false;
            }
            for (File child : children) {
                if (!isCopyComplete(child, new File(dest, child.getName()))) {
                    return false;
                }
            }
            return true;
        }
        return dest.isFile() && dest.length() == source.length();
    }

    /**
     * Lines are joined with their line breaks removed, so an asset holding a, newline, b yields
     * ab. An IOException returns whatever was read up to that point.
     */
    public static String readAssetText(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream inputStream = assetManager.open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                String buffer = reader.readLine();
                if (buffer == null) {
                    break;
                }
                stringBuilder.append(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Returns null when the asset cannot be opened; decodeStream itself returns null for data it
     * cannot decode.
     */
    public static Bitmap readAssetBitmap(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        try {
            InputStream bitmap = assetManager.open(fileName);
            return BitmapFactory.decodeStream(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A non-empty cache is returned as the same list object, not a copy. Otherwise the zipped
     * rank_100 asset is read. Lines from every file entry, decoded as GBK, are concatenated into
     * one JSON text whose top-level keys are upper-case country codes and whose values are objects
     * keyed by package name.
     */
    public static ArrayList loadRankPackages(Context context) {
        if (CollectionUtils.isNotEmpty(cachedRankList)) {
            return cachedRankList;
        }
        ArrayList rankPackages = new ArrayList();
        AssetManager assets = context.getAssets();
        if (assets == null) {
            return rankPackages;
        }
        StringBuffer sb = new StringBuffer();
        InputStream cur = null;
        try {
            cur = assets.open("rank_100");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (cur == null) {
            return rankPackages;
        }
        try {
            ZipInputStream zInput = new ZipInputStream(cur);
            for (ZipEntry zipEntry = zInput.getNextEntry(); zipEntry != null; zipEntry = zInput.getNextEntry()) {
                if (!zipEntry.isDirectory()) {
                    BufferedReader mReader = new BufferedReader(new InputStreamReader(zInput, "GBK"));
                    while (true) {
                        String result = mReader.readLine();
                        if (result == null) {
                            break;
                        }
                        sb.append(result);
                    }
                }
            }
            String zipContent = new String(sb);
            String country = CountryUtils.getCountryCode(context).toUpperCase();
            if (!TextUtils.isEmpty(zipContent)) {
                JSONObject rJson = new JSONObject(zipContent);
                JSONObject countryRank = rJson.optJSONObject(country);
                // The current country's packages come first, then the CN packages not already
                // present. For example, country keys [a, b] and CN keys [b, c] give [a, b, c].
                Iterator<String> countryRankIte = countryRank != null ? countryRank.keys() : new ArrayList<String>().iterator();
                while (countryRankIte.hasNext()) {
                    rankPackages.add(countryRankIte.next());
                }
                // A missing CN object throws here, and the catch keeps the country entries already
                // added.
                Iterator<String> defaultRankIte = rJson.optJSONObject("CN").keys();
                while (defaultRankIte.hasNext()) {
                    String rPkg = defaultRankIte.next();
                    if (!rankPackages.contains(rPkg)) {
                        rankPackages.add(rPkg);
                    }
                }
            }
        } catch (Exception e) {
        }
        // The cache is replaced even when parsing failed, so it always holds exactly the returned
        // entries.
        cachedRankList.clear();
        cachedRankList.addAll(rankPackages);
        return rankPackages;
    }

    /**
     * Reads the zipped social asset on every call with no caching. Each GBK-decoded line of each
     * file entry becomes one element, including duplicates and blank lines.
     */
    public static ArrayList loadSocialPackages(Context context) {
        ArrayList socialPkgs = new ArrayList();
        AssetManager mr = context.getAssets();
        if (mr == null) {
            return socialPkgs;
        }
        InputStream cur = null;
        try {
            cur = mr.open("social");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (cur == null) {
            return socialPkgs;
        }
        try {
            ZipInputStream zInput = new ZipInputStream(cur);
            for (ZipEntry zipEntry = zInput.getNextEntry(); zipEntry != null; zipEntry = zInput.getNextEntry()) {
                if (!zipEntry.isDirectory()) {
                    BufferedReader mReader = new BufferedReader(new InputStreamReader(zInput, "GBK"));
                    while (true) {
                        String result = mReader.readLine();
                        if (result == null) {
                            break;
                        }
                        socialPkgs.add(result);
                    }
                }
            }
        } catch (Exception e) {
        }
        return socialPkgs;
    }

    /**
     * commit writes synchronously on the calling thread, and its success result is not checked.
     */
    public static void markMigrated(Context target) {
        PreferenceManager.getDefaultSharedPreferences(target).edit().putBoolean("migrate_android_11", true).commit();
    }
}
