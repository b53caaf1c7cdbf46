/*
 * List entry that can carry an ApkInfo, a CacheInfo or an AppSizeInfo alongside its own name,
 * count, selection flag and byte size.
 */
package app.cache2;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CacheItem {
    private ApkInfo apkInfo;
    private String name;
    private boolean selected;
    /**
     * Raw byte count set through setSize; getSize returns it unchanged and getSizeText formats it.
     */
    private long sizeText;
    private AppSizeInfo sizeInfo;
    private CacheInfo appInfo;
    private int count;

    public CacheItem() {
        super();
    }

    public ApkInfo getApkInfo() {
        return this.apkInfo;
    }

    public CacheInfo getAppInfo() {
        return this.appInfo;
    }

    public AppSizeInfo getSizeInfo() {
        return this.sizeInfo;
    }

    public int getCount() {
        return this.count;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Same formatting as ApkInfo.getSizeText: below 1024 bytes the raw count such as "800B", below
     * 1 MiB kilobytes, otherwise megabytes, with two decimals.
     */
    public String getSizeText() {
        NumberFormat format = new DecimalFormat("0.00");
        if(this.sizeText / 1024 /* 0x400 */ <= 0) {
            return this.sizeText + "B";
        }

        if(this.sizeText / 1048576 /* 0x100000 */ <= 0) {
            double kilobytes = ((double)this.sizeText) / 1024.0;
            return format.format(kilobytes) + "KB";
        }

        double megabytes = ((double)this.sizeText) / 1024.0 / 1024.0;
        return format.format(megabytes) + "MB";
    }

    public long getSize() {
        return this.sizeText;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setApkInfo(ApkInfo apkInfo) {
        this.apkInfo = apkInfo;
    }

    public void setAppInfo(CacheInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.sizeText = size;
    }

    /**
     * Sets only sizeInfo, leaving the other references null until their setters run. There is no
     * setter for sizeInfo, so this constructor is the only way to attach one.
     */
    public CacheItem(AppSizeInfo sizeInfo) {
        super();
        this.sizeInfo = sizeInfo;
    }
}
