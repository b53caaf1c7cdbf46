/*
 * Finds junk files under a storage root and deletes them by category. scan resets the temp, log,
 * large-file, empty-directory and APK results, loads the installed app list, then calls
 * scanDirectory, which recurses through the tree and sorts each entry into one of those groups;
 * scanThumbnails collects DCIM/.thumbnails separately. While scanning it adds to static totals on
 * TrashFragment and sets TrashFragment.currentAppName to the path being visited. cleanCategory and
 * cleanAll delete what was recorded, and getSortedApps orders the APK entries.
 */
package app.cache2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.clean.state.TrashFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 垃圾扫描器
 */
public class StorageScanner {

    /**
     * Filled only by scanThumbnails and zeroed only by deleteThumbnails; scan leaves the thumbnail
     * results alone, so repeated thumbnail scans add up.
     */
    public int thumbnailCount;
    public int largeFileCount; //大文件
    public long thumbnailSize;

    public int emptyDirCount;// 空目录
    public long emptyDirSize; // 空目录

    public int logCount;// 日志文件
    public long logSize; // 日志文件

    public int tmpCount;
    public long tmpSize;
    public long largeFileSize; //大文件

    public List thumbnailFiles = new ArrayList();
    public List tmpFiles = new ArrayList();
    /**
     * Scratch value reused per loop pass; each pass reads it before its recursive call, so
     * recursion overwriting it does no harm.
     */
    private String lowerName;
    public List logFiles = new ArrayList();
    public List emptyDirs = new ArrayList();
    /**
     * Length of the scan root's absolute path while scan runs and 0 otherwise; scanDirectory uses
     * it to cut the root prefix off the path it reports.
     */
    private int rootPathLength;
    public List largeFiles = new ArrayList();
    private PackageManager packageManager;
    private List installedApps;
    private List appEntries = new ArrayList();
    /**
     * When false, scanDirectory and scanThumbnails record nothing further; no method in this class
     * sets it back to true.
     */
    public boolean scanEnabled = true;


    /**
     * Category codes: 0 logs, 1 empty directories, 2 thumbnails, 3 temp files, 4 large files; 5
     * only drops the APK entries from the list and deletes no file, and any other value does
     * nothing.
     */
    public void cleanCategory(int category) {
        if (category == 0) {
            deleteLogFiles();
        } else if (category == 1) {
            deleteEmptyDirs();
        } else if (category == 2) {
            deleteThumbnails();
        } else if (category == 3) {
            deleteTmpFiles();
        } else if (category == 4) {
            deleteLargeFiles();
        } else if (category == 5) {
            clearApps();
        }
    }
    public StorageScanner(Context context) {
        packageManager = context.getPackageManager();
    }

    /**
     * Null entries are skipped and delete's result is not checked, so the counters are zeroed
     * whatever happens; the list itself is kept, and TrashFragment.lastDeletedName ends as the
     * last name tried.
     */
    private void deleteTmpFiles() {
        for(int i = 0; i < tmpFiles.size(); ++i) {
            File file = (File)tmpFiles.get(i);
            if (file != null) {
                TrashFragment.lastDeletedName = file.getName();
                file.delete();
            }
        }

        tmpCount = 0;
        tmpSize = 0L;
    }

    private void deleteThumbnails() {
        for(int i = 0; i < thumbnailFiles.size(); ++i) {
            File file = (File)thumbnailFiles.get(i);
            if (file != null) {
                TrashFragment.lastDeletedName = file.getName();
                file.delete();
            }
        }

        thumbnailCount = 0;
        thumbnailSize = 0L;
    }

    private void deleteLogFiles() {
        for(int i = 0; i < logFiles.size(); ++i) {
            File file = (File)logFiles.get(i);
            if (file != null) {
                TrashFragment.lastDeletedName = file.getName();
                file.delete();
            }
        }

        logCount = 0;
        logSize = 0L;
    }

    /**
     * Each recorded directory is first passed to findRootDirectory, and the directory that comes
     * back is the one deleted; File.delete removes a directory only when it is empty.
     */
    private void deleteEmptyDirs() {
        for(int i = 0; i < emptyDirs.size(); ++i) {
            File file = (File)emptyDirs.get(i);
            if (file != null) {
                File file2 = findRootDirectory(file);
                TrashFragment.lastDeletedName = file2.getName();
                file2.delete();
            }
        }

        emptyDirCount = 0;
        emptyDirSize = 0L;
    }

    /**
     * isFile and exists are checked again at delete time, so files gone since the scan are
     * skipped; this is the one delete method that also clears its list.
     */
    private void deleteLargeFiles() {
        for(int i = 0; i < largeFiles.size(); ++i) {
            File file = (File)largeFiles.get(i);
            if (file.isFile() && file.exists()) {
                TrashFragment.lastDeletedName = file.getName();
                file.delete();
            }
        }

        largeFiles.clear();
        largeFileCount = 0;
        largeFileSize = 0L;
    }

    /**
     * Large files and APK entries are left alone; they need cleanCategory(4) and cleanCategory(5).
     */
    public void cleanAll() {
        deleteThumbnails();
        deleteEmptyDirs();
        deleteLogFiles();
        deleteTmpFiles();
    }
    /**
     * Builds an ApkInfo for one archive and adds it to appEntries, marked installed when its
     * package name matches any app loaded by scan.
     */
    private void collectApkInfo(String apkPath) {
        // Null when the archive cannot be parsed; such files are skipped and not counted in
        // apkSize.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Pointing publicSourceDir at the archive lets the label and icon lookups below read
            // its resources without it being installed.
            applicationInfo.publicSourceDir = apkPath;
            String packageName = applicationInfo.packageName;
            String label = packageManager.getApplicationLabel(applicationInfo).toString();
            long length = new File(apkPath).length();
            // Added before the try block, so an archive whose icon lookup or entry creation throws
            // still counts in apkSize but gets no entry.
            TrashFragment.apkSize += length;

            try {
                Drawable icon = packageManager.getApplicationIcon(applicationInfo);
                Iterator it = installedApps.iterator();

                boolean isInstalled = false;
                while(it.hasNext()) {
                    if (packageName.equals(((ApplicationInfo)it.next()).packageName)) {
                        isInstalled = true;
                    }
                }

                appEntries.add(new ApkInfo(label, packageName, apkPath, length, isInstalled, icon));
            } catch (Exception ignored) {
            }
        }
    }

    public void clearApps() {
        appEntries.clear();
    }
    private File findRootDirectory(File file) {
        File parent = file.getParentFile();
        if (parent.length() == 1L) {
            return findRootDirectory(parent);
        } else {
            return file;
        }
    }
    /**
     * Orders ApkInfo entries largest first: for sizes 5 and 9, compare returns 9 − 5 = 4, so the
     * size-9 entry sorts ahead.
     */
    private class SizeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareSize((ApkInfo) o1, (ApkInfo) o2);
        }

        public int compareSize(ApkInfo apkInfo1, ApkInfo apkInfo2) {
            return (int) (apkInfo2.getSize() - apkInfo1.getSize());
        }
    }

    /**
     * Installed APKs come first, then uninstalled ones, each group largest first; Collections.sort
     * is stable, so equal sizes keep scan order. It returns appEntries itself, so a later scan or
     * clearApps also empties the list the caller holds.
     */
    public List getSortedApps() {
        List installed = new ArrayList();
        List uninstalled = new ArrayList();
        Iterator iterator = appEntries.iterator();

        while(iterator.hasNext()) {
            ApkInfo apkInfo = (ApkInfo)iterator.next();
            if (apkInfo.isInstalled()) {
                installed.add(apkInfo);
            } else {
                uninstalled.add(apkInfo);
            }
        }

        Collections.sort(installed, new StorageScanner.SizeComparator());
        Collections.sort(uninstalled, new StorageScanner.SizeComparator());
        appEntries.clear();
        appEntries.addAll(installed);
        appEntries.addAll(uninstalled);
        return appEntries;
    }

    public void scan(File file) {
        // Example: for root "/sdcard" this is 7, so scanDirectory reports "/sdcard/Music" as
        // "/Music".
        rootPathLength = file.getAbsolutePath().length();
        tmpFiles.clear();
        tmpCount = 0;
        tmpSize = 0;

        emptyDirs.clear();
        emptyDirCount = 0;
        emptyDirSize = 0;

        logFiles.clear();
        logCount = 0;
        logSize = 0;

        largeFiles.clear();
        largeFileCount = 0;
        largeFileSize = 0;

        appEntries.clear();
        try {
            // If the lookup throws, an empty list is used and every APK found counts as not
            // installed.
            installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        } catch (Exception e) {
            installedApps = new ArrayList();
        }
        scanDirectory(file);
        rootPathLength = 0;
    }
    public void scanThumbnailDir(File file) {
        scanThumbnails(file);
    }

    protected void scanThumbnails(File file) {
        File file2 = new File(file.getAbsolutePath() + "/DCIM/.thumbnails");
        int pathLength = file.getAbsolutePath().length();
        // Runs only for a directory with a positive File.length; a null listing ends it, and only
        // files directly inside are taken, with no recursion.
        if (file2.isDirectory() && file2.length() > 0) {
            File[] listFiles = file2.listFiles();
            if (listFiles == null) {
                return;
            }

            for(int fileIndex = 0; fileIndex < listFiles.length; ++fileIndex) {
                if (listFiles[fileIndex].isFile() && scanEnabled) {
                    thumbnailFiles.add(listFiles[fileIndex]);
                    ++thumbnailCount;
                    thumbnailSize += listFiles[fileIndex].length();
                    TrashFragment.tempSize += listFiles[fileIndex].length();
                    TrashFragment.currentAppName = listFiles[fileIndex].getAbsolutePath()
                            .substring(pathLength, listFiles[fileIndex].getAbsolutePath().length());
                }
            }
        }

    }

    /**
     * Returns at once for anything that is not a directory or when scanEnabled is false, which is
     * why the loop below can pass every unmatched entry to it.
     */
    public void scanDirectory(File file) {
        File[] listFiles;
        if (file.isDirectory() && scanEnabled) {

            if (rootPathLength > 0) {
                TrashFragment.currentAppName = file.getAbsolutePath().substring(rootPathLength,
                        file.getAbsolutePath().length());
            } else if (TrashFragment.cacheDirPrefixLen > 0) {
                TrashFragment.currentAppName = file.getAbsolutePath().substring(TrashFragment.cacheDirPrefixLen,
                        file.getAbsolutePath().length());
            }

            listFiles = file.listFiles();
            // A null listing is skipped without being counted as empty; only a real zero-entry
            // listing reaches the empty-directory branch.
            if (listFiles == null) {
                return;
            }

            if (listFiles.length == 0) {
                if (scanEnabled) {
                    TrashFragment.tempSize += file.length();
                    emptyDirs.add(file);
                    ++emptyDirCount;
                    emptyDirSize += file.length();
                }

                return;
            }

            for(int fileIndex = 0; fileIndex < listFiles.length; ++fileIndex) {
                lowerName = listFiles[fileIndex].getName().toLowerCase();
                // Large means over 10485760 bytes (10 × 1024 × 1024) with a name not taken by the
                // temp, log, APK or thumbnail rules; such a file still reaches the else branch
                // below, where the recursive call returns at once.
                if (listFiles[fileIndex].isFile()
                        && listFiles[fileIndex].length() > 10485760L
                        && lowerName.endsWith(".tmp") == false
                        && lowerName.endsWith(".log") == false
                        && lowerName.endsWith(".apk") == false
                        && lowerName.endsWith(".thumbnails") == false
                        && lowerName.startsWith(".thumb") == false
                        && scanEnabled
                ) {
                    TrashFragment.bigFileSize += listFiles[fileIndex].length();
                    largeFiles.add(listFiles[fileIndex]);
                    ++largeFileCount;
                    largeFileSize += listFiles[fileIndex].length();
                }

                if (listFiles[fileIndex].getName().toLowerCase().endsWith(".tmp")) {
                    if (listFiles[fileIndex].getName().equals(".tmp") == false && scanEnabled) {
                        tmpFiles.add(listFiles[fileIndex]);
                        ++tmpCount;
                        tmpSize += listFiles[fileIndex].length();
                        TrashFragment.tempSize += listFiles[fileIndex].length();
                    }
                } else if (listFiles[fileIndex].getName().toLowerCase().endsWith(".log")) {
                    if (listFiles[fileIndex].getName().equals(".log") == false && scanEnabled) {
                        logFiles.add(listFiles[fileIndex]);
                        ++logCount;
                        logSize += listFiles[fileIndex].length();
                        TrashFragment.tempSize += listFiles[fileIndex].length();
                    }
                } else if (listFiles[fileIndex].getName().toLowerCase().endsWith(".apk")) {
                    if (scanEnabled) {
                        collectApkInfo(listFiles[fileIndex].getAbsolutePath());
                    }
                } else {
                    scanDirectory(listFiles[fileIndex]);
                }
            }
        }
    }
}
