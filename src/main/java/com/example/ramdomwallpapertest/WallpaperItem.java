/*
 * Carries one wallpaper's metadata between components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the same nineteen fields in one fixed order, and CREATOR is how
 * Android rebuilds an instance or an array from a parcel; no other constructor is declared.
 */
package com.example.ramdomwallpapertest;

import android.os.Parcel;
import android.os.Parcelable;

public class WallpaperItem implements Parcelable {
    private String wallpaperId;      // 壁纸ID
    private String title;            // 壁纸标题
    private String author;           // 作者名称
    private String[] tags;           // 标签数组
    private String[] imageUrls;
    private boolean isFavorite;      // 是否收藏
    private String description;      // 壁纸描述
    private long timestamp;          // 创建时间戳
    private int width;               // 图片宽度
    private int height;              // 图片高度
    private int downloadCount;       // 下载次数
    private int likeCount;           // 点赞数量
    private String category;         // 壁纸分类
    private String previewUrl;       // 预览图URL
    private String fullUrl;          // 高清图URL
    private long fileSize;           // 文件大小
    private boolean isAnimated;      // 是否为动画壁纸
    private long updatedAt;          // 最后更新时间戳
    private boolean isPremium;       // 是否为付费/高级壁纸

    /**
     * Must read in exactly the order writeToParcel writes; isFavorite comes before tags on both
     * sides, not in declaration order. A field added or moved on one side only shifts every later
     * read.
     */
    protected WallpaperItem(Parcel in) {
        wallpaperId = in.readString();
        title = in.readString();
        author = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isFavorite = in.readByte() != 0;
        // createStringArray gives back null when writeStringArray was given null, so tags and
        // imageUrls may be null after unparcelling.
        tags = in.createStringArray();
        imageUrls = in.createStringArray();
        description = in.readString();
        timestamp = in.readLong();
        width = in.readInt();
        height = in.readInt();
        downloadCount = in.readInt();
        likeCount = in.readInt();
        category = in.readString();
        previewUrl = in.readString();
        fullUrl = in.readString();
        fileSize = in.readLong();
        isAnimated = in.readByte() != 0;
        updatedAt = in.readLong();
        isPremium = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wallpaperId);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeStringArray(tags);
        dest.writeStringArray(imageUrls);
        dest.writeString(description);
        dest.writeLong(timestamp);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(downloadCount);
        dest.writeInt(likeCount);
        dest.writeString(category);
        dest.writeString(previewUrl);
        dest.writeString(fullUrl);
        dest.writeLong(fileSize);
        dest.writeByte((byte) (isAnimated ? 1 : 0));
        dest.writeLong(updatedAt);
        dest.writeByte((byte) (isPremium ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android needs this public static CREATOR field to unmarshal the class; newArray only sizes
     * an empty array.
     */
    public static final Creator<WallpaperItem> CREATOR = new Creator<WallpaperItem>() {
        @Override
        public WallpaperItem createFromParcel(Parcel in) {
            return new WallpaperItem(in);
        }

        @Override
        public WallpaperItem[] newArray(int size) {
            return new WallpaperItem[size];
        }
    };

}
