/*
 * Describes one selectable icon shape: a title, a drawable resource and the shape's string form,
 * which IconShapeManager joins into the saved value. Only title, drawableId and shapeString go
 * through a Parcel, so strokeShape, autoFitColor and strokeColor come back at their field
 * defaults.
 */
package com.android.customization.model.shape;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import iconpack.IconPackController;
import iconpack.IconPackOptionItem;

@Keep
public class IconShapeOption implements IconPackOptionItem, Parcelable {
    // this option name
    public String title;
    // this icon shape drawable res id
    public int drawableId = 0;
    // icon shape as string
    public String shapeString;
    public boolean strokeShape = false;
    public boolean autoFitColor = false;
    public int strokeColor = Color.WHITE;

    public IconShapeOption(String title, int drawableId, String shape) {
        this.title = title;
        this.drawableId = drawableId;
        this.shapeString = shape;
    }

    @Override
    public String getTitle() {
        return title;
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
     * Every shape except the exact string "squircle" counts as prime. A null shapeString also
     * counts, because TextUtils.equals treats null as unequal to a non-null string.
     */
    public boolean isPrimeOption() {
        return !TextUtils.equals(shapeString, "squircle");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The order title, drawableId, shapeString must match the reads in the Parcel constructor.
        dest.writeString(this.title);
        dest.writeInt(this.drawableId);
        dest.writeString(this.shapeString);

    }

    protected IconShapeOption(Parcel in) {
        this.title = in.readString();
        this.drawableId = in.readInt();
        this.shapeString = in.readString();

    }

    public static final Parcelable.Creator<IconShapeOption> CREATOR = new Parcelable.Creator<IconShapeOption>() {
        @Override
        public IconShapeOption createFromParcel(Parcel source) {
            return new IconShapeOption(source);
        }

        @Override
        public IconShapeOption[] newArray(int size) {
            return new IconShapeOption[size];
        }
    };


}
