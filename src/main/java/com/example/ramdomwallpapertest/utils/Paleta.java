/*
 * Parcelable color palette with an optional label and an index that defaults to -1. Only the index
 * and the colors cross a Parcel, so a copy received from a Parcel has a null label.
 */
package com.example.ramdomwallpapertest.utils;

import android.os.Parcel;
import android.os.Parcelable;

import app.effect.BitmapCreatorUtils;

public class Paleta implements Parcelable {
    private int index = -1;
    private int[] colors;
    private String label;

    public static Paleta EMPTY = new Paleta(new int[]{});

    public Paleta(int[] colors) {
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a two-element string array, index first and then the joined colors. The Parcel
        // constructor reads both back in that order and parses them.
        dest.writeStringArray(new String[]{index+"",  BitmapCreatorUtils.joinIntArray(colors)});
    }

    public static final Creator<Paleta> CREATOR = new Creator<Paleta>() {
        @Override
        public Paleta createFromParcel(Parcel source) {
            return new Paleta (source);
        }

        @Override
        public Paleta[] newArray(int size) {
            return new Paleta[size];
        }
    };

    protected Paleta(Parcel in) {
        String[] data = new String[2];
        in.readStringArray(data);
        index = Integer.valueOf(data[0]);
        colors = BitmapCreatorUtils.parseIntArray(data[1]);
    }

    public Paleta(){}
}
