/*
 * Holds an APK file's app name, package name, path, byte size, installed flag and icon, with no
 * setters. Every field except the package name has a getter, and getSizeText renders the size as
 * B, KB or MB text.
 */
package app.cache2;

import android.graphics.drawable.Drawable;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ApkInfo {
    private String appName;
    private String packageName;
    private String apkFilePath;
    private long size;
    private boolean installed;
    private Drawable icon;

    public ApkInfo(String appName, String packageName, String apkFilePath, long size, boolean installed, Drawable icon) {
        super();
        this.appName = appName;
        this.packageName = packageName;
        this.apkFilePath = apkFilePath;
        this.size = size;
        this.installed = installed;
        this.icon = icon;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getApkFilePath() {
        return this.apkFilePath;
    }

    /**
     * Integer division picks the unit: below 1024 bytes the raw count is printed, below 1 MiB
     * kilobytes, otherwise megabytes, each with two decimals. For example, 1536 gives "1.50KB" and
     * 3145728 gives "3.00MB".
     */
    public String getSizeText() {
        NumberFormat format = new DecimalFormat("0.00");
        // A negative size also takes this branch and prints as raw bytes.
        if(this.size / 1024 /* 0x400 */ <= 0) {
            return this.size + "B";
        }

        if(this.size / 1048576 /* 0x100000 */ <= 0) {
            double kilobytes = ((double)this.size) / 1024.0;
            return format.format(kilobytes) + "KB";
        }

        double megabytes = ((double)this.size) / 1024.0 / 1024.0;
        return format.format(megabytes) + "MB";
    }

    public long getSize() {
        return this.size;
    }

    public boolean isInstalled() {
        return this.installed;
    }

    @Override
    public String toString() {
        return "ApkMessage [nName=" + this.appName + ", mPackageName=" + this.packageName + ", mSize=" + this.size + ", mApkFilePath=" + this.apkFilePath + ", mIsInstall=" + this.installed + ", mIcon=" + this.icon + "]";
    }
}
