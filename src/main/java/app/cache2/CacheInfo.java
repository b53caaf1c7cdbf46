/*
 * Describes one app's cache, data and code sizes together with its name, icon, launch info, sort
 * index and selection flag, and renders the cache and code sizes as text. The sizes are public
 * fields that start at -1, which both text methods report as "Calculating...".
 */
package app.cache2;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

public class CacheInfo {
    public Date lastModified;
    public String packageName;
    public long cacheSize;
    public long dataSize;
    public long codeSize;
    public long cacheTime;
    public String appName;
    public ResolveInfo resolveInfo;
    public Drawable icon;
    public int sortIndex;
    private boolean selected;

    /**
     * -1 marks each size as not yet known. Only cacheSize and codeSize have text methods that
     * check for it.
     */
    public CacheInfo() {
        super();
        this.cacheSize = -1;
        this.dataSize = -1;
        this.codeSize = -1;
        this.cacheTime = -1;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getAppName() {
        return this.appName;
    }

    public long getCodeSize() {
        return this.codeSize;
    }

    public String getCodeSizeText() {
        // Dividing by 1024.0 does not change the sign, so this is a plain test for a negative
        // size.
        if(this.codeSize * 1.0 / 1024.0 < 0) {
            return "Calculating...";
        }

        NumberFormat format = new DecimalFormat("0.00");
        // Only zero prints as bytes here. Sizes from 1 to 1023 go on to the KB branch, so 512
        // prints "0.50KB".
        if(this.codeSize * 1.0 / 1024.0 == 0) {
            return this.codeSize + "B";
        }

        if(this.codeSize / 1048576 /* 0x100000 */ <= 0) {
            double kilobytes = ((double)this.codeSize) / 1024.0;
            return format.format(kilobytes) + "KB";
        }

        double megabytes = ((double)this.codeSize) / 1024.0 / 1024.0;
        return format.format(megabytes) + "MB";
    }

    public Date getLastModified() {
        return this.lastModified;
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Same rules as getCodeSizeText, applied to cacheSize; 2097152 gives "2.00MB".
     */
    public String getCacheSizeText() {
        if(this.cacheSize * 1.0 / 1024.0 < 0) {
            return "Calculating...";
        }

        NumberFormat format = new DecimalFormat("0.00");
        if(this.cacheSize * 1.0 / 1024.0 == 0) {
            return this.cacheSize + "B";
        }

        if(this.cacheSize / 1048576 /* 0x100000 */ <= 0) {
            double kilobytes = ((double)this.cacheSize) / 1024.0;
            return format.format(kilobytes) + "KB";
        }

        double megabytes = ((double)this.cacheSize) / 1024.0 / 1024.0;
        return format.format(megabytes) + "MB";
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Takes milliseconds since the epoch, as java.util.Date does.
     */
    public void setLastModified(long time) {
        this.lastModified = new Date(time);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Each size appears raw and in MiB. The "all" total uses long division, so a combined 1.5
        // MiB prints as 1.
        return "mPackageName:" + this.packageName + "\nmApplicationName:" + this.appName + "\nmCacheSize:" + this.cacheSize + "||" + (((double)this.cacheSize)) * 1 / 1048576.0 + "\nmDataSize:" + this.dataSize + "||" + ((double)this.dataSize) * 1 / 1048576.0 + "\nmCodeSize:" + this.codeSize + "||" + ((double)this.codeSize) * 1 / 1048576.0 + "\nall:" + (this.cacheSize + this.dataSize + this.codeSize) / 1048576 /* 0x100000 */ + "";
    }
}
