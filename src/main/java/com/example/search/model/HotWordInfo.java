/*
 * Holds one hot-word entry as nine nullable strings with plain getters and setters, and implements
 * Parcelable so entries can be passed between components. writeToParcel writes the fields in a
 * fixed order, and CREATOR reads them back in that same order through the setters. Adding or
 * reordering a field means changing both sequences together, or values land in the wrong fields.
 */
package com.example.search.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HotWordInfo implements Parcelable {
    private String word;
    private String displayName;
    private String url;
    private String category;
    private String source;
    private String iconUrl;
    private String rank;
    private String trend;
    private String hint;

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getHint() {
        return hint;
    }

    public String getTrend() {
        return trend;
    }

    public String getCategory() {
        return category;
    }

    public String getSource() {
        return source;
    }

    public String getRank() {
        return rank;
    }

    public String getWord() {
        return word;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here, from word through hint, is the contract that createFromParcel
        // reads back.
        dest.writeString(getWord());
        dest.writeString(getDisplayName());
        dest.writeString(getUrl());
        dest.writeString(getCategory());
        dest.writeString(getSource());
        dest.writeString(getIconUrl());
        dest.writeString(getRank());
        dest.writeString(getTrend());
        dest.writeString(getHint());
    }

    public static final Creator<HotWordInfo> CREATOR = new Creator<HotWordInfo>() {
        @Override
        public HotWordInfo createFromParcel(Parcel in) {
            // Reads strings in exactly the order writeToParcel wrote them; Parcel round-trips null
            // strings, so unset fields stay null.
            HotWordInfo info = new HotWordInfo();
            info.setWord(in.readString());
            info.setDisplayName(in.readString());
            info.setUrl(in.readString());
            info.setCategory(in.readString());
            info.setSource(in.readString());
            info.setIconUrl(in.readString());
            info.setRank(in.readString());
            info.setTrend(in.readString());
            info.setHint(in.readString());
            return info;
        }

        @Override
        public HotWordInfo[] newArray(int size) {
            // Called with the array length a caller wants for HotWordInfo entries.
            return null;
        }
    };
}
