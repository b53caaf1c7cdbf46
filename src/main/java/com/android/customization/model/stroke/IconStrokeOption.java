/*
 * Holds icon stroke settings (whether to draw a stroke, its color, the auto-fit flags and a stroke
 * type) and moves them through Gson JSON and Parcels. The no-arg constructor sets every flag to
 * false, the color to white and strokeType to -1. Gson uses that constructor, so keys missing from
 * the JSON keep those values.
 */
package com.android.customization.model.stroke;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import iconpack.FallingDrop;
import iconpack.IconPackController;
import iconpack.IconPackOptionItem;

@Keep
public class IconStrokeOption implements IconPackOptionItem, Parcelable {

    /**
     * Values for strokeType; the constructor's -1 matches neither of them.
     */
    public static final int STROKE_TYPE_NO_MONO_AUTO_FIT_SOURCE_COLOR = 1;
    public static final int STROKE_TYPE_NO_MONO_AUTO_FIT_COLOR_OPTION = 2;
    public IconStrokeOption() {
        this.strokeShape = false;
        this.autoFitColor = false;
        this.autoFitColorOption = false;
        this.autoFitSourceColor = false;
        this.strokeColor = Color.WHITE;
        this.strokeType = -1;
    }
    @Override
    public String getTitle() {
        return "";
    }


    @Override
    public void bindThumbnailTile(View thumbnailView) {

    }

    @Override
    public boolean isActive(IconPackController manager) {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return 0;
    }

    /**
     * The decision is delegated to FallingDrop.isPrimeOption, with this option as the argument.
     */
    public boolean isPrimeOption() {
        return FallingDrop.isPrimeOption(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean strokeShape = false;
    public boolean autoFitColor = false;
    public boolean autoFitColorOption = false;
    public boolean autoFitSourceColor = false;
    public int strokeColor = Color.WHITE;
    /**
     * This field has no initializer. The no-arg constructor sets it to -1, and the Parcel
     * constructor sets it to the parcelled value.
     */
    public int strokeType;


    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Booleans are written as ints, 1 or 0. strokeColor sits third, between autoFitColor and
        // autoFitColorOption, and the Parcel constructor reads in this same order.
        dest.writeInt(this.strokeShape ? 1 : 0);
        dest.writeInt(this.autoFitColor ? 1 : 0);
        dest.writeInt(this.strokeColor);
        dest.writeInt(this.autoFitColorOption ? 1 : 0);
        dest.writeInt(this.autoFitSourceColor ? 1 : 0);
        dest.writeInt(this.strokeType);
    }

    protected IconStrokeOption(Parcel in) {
        this.strokeShape = in.readInt() != 0;
        this.autoFitColor = in.readInt() != 0;
        this.strokeColor = in.readInt();
        this.autoFitColorOption = in.readInt() != 0;
        this.autoFitSourceColor = in.readInt() != 0;
        this.strokeType = in.readInt();
    }

    public static final Creator<IconStrokeOption> CREATOR = new Creator<IconStrokeOption>() {
        @Override
        public IconStrokeOption createFromParcel(Parcel source) {
            return new IconStrokeOption(source);
        }

        @Override
        public IconStrokeOption[] newArray(int size) {
            return new IconStrokeOption[size];
        }
    };
}
