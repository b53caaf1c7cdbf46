/*
 * Holds one selectable icon mask: its display title, preview drawable, mask name, and the scale
 * and offsets saved with it. It moves between components as a Parcelable, and IconMaskStorage
 * builds and saves the same values in JSON form.
 */
package com.android.customization.model.mask;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import iconpack.FallingDrop;
import iconpack.IconPackController;
import iconpack.IconPackOptionItem;

@Keep
public class IconMaskOption implements IconPackOptionItem, Parcelable {

    public String title;

    public String iconMaskName;

    public int drawableId = 0;

    /**
     * Neutral defaults, unscaled and unshifted, until the offset panel or stored JSON sets them;
     * the constructor leaves them untouched.
     */
    public float scale = 1.0f;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;

    public boolean isPrimeOption() {
        return FallingDrop.isPrimeOption(this);
    }

    public IconMaskOption(String title, int drawableId, String maskName) {
        this.title = title;
        this.drawableId = drawableId;
        iconMaskName = maskName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void bindThumbnailTile(View view) {

    }

    @Override
    public boolean isActive(IconPackController manager) {
        // Every mask option reports itself active, whatever controller is passed.
        return true;
    }

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // This write order must match the order the Parcel constructor reads back; swapping two
        // writes would put values into the wrong fields, such as a scale read as an offset.
        dest.writeString(this.title);
        dest.writeInt(this.drawableId);
        dest.writeString(this.iconMaskName);
        dest.writeFloat(this.scale);
        dest.writeFloat(this.offsetX);
        dest.writeFloat(this.offsetY);
    }

    protected IconMaskOption(Parcel in) {
        this.title = in.readString();
        this.drawableId = in.readInt();
        this.iconMaskName = in.readString();
        this.scale = in.readFloat();
        this.offsetX = in.readFloat();
        this.offsetY = in.readFloat();
    }

    public static final Parcelable.Creator<IconMaskOption> CREATOR = new Parcelable.Creator<IconMaskOption>() {
        @Override
        public IconMaskOption createFromParcel(Parcel source) {
            return new IconMaskOption(source);
        }

        @Override
        public IconMaskOption[] newArray(int size) {
            return new IconMaskOption[size];
        }
    };
}
