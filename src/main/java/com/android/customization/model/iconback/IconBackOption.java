/*
 * Holds one icon back choice: a title, a mark bean, a scale, x/y offsets, a mask scale and a list
 * position. It passes between components as a Parcelable, and IconBackStore builds these options
 * from JSON and writes them back. Every constructor first sets scale and mask scale to 1, offsets
 * to 0 and index to -1 before applying its arguments. The IconPackOptionItem hooks are fixed:
 * every option is active, returns layout 0 and has an empty tile binding.
 */
package com.android.customization.model.iconback;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.customization.model.decorator.IconMarkBean;

import iconpack.IconPackController;
import iconpack.IconPackOptionItem;

@Keep
public class IconBackOption implements IconPackOptionItem, Parcelable {
    public static final Parcelable.Creator<IconBackOption> CREATOR = new Parcelable.Creator() {
        @Override // android.os.Parcelable.Creator
        public IconBackOption createFromParcel(Parcel parcel) {
            return new IconBackOption(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public IconBackOption[] newArray(int size) {
            return new IconBackOption[size];
        }
    };
    /**
     * backIds and iconMaskId are neither written to the parcel nor copied, so they come back as
     * null and 0 after either path.
     */
    @Deprecated
    public int[] backIds;
    public String backTitle;
    @Deprecated
    public int iconMaskId;
    public IconMarkBean iconMarkBean;
    public int index;
    public float maskScale;
    public float offsetX;
    public float offsetY;
    /**
     * Not parceled or copied, so the flag is false on any option rebuilt from a parcel or copied.
     */
    private boolean primeTag;
    public float scale;

    @Override // iconpack.IconPackOptionItem
    public boolean isActive(IconPackController iconPackController) {
        return true;
    }

    @Override // iconpack.IconPackOptionItem
    public int getLayoutResId() {
        return 0;
    }

    public boolean isPrimeOption() {
        return this.primeTag;
    }

    public void setPrimeTag(boolean z) {
        this.primeTag = z;
    }

    @Override // iconpack.IconPackOptionItem
    public void bindThumbnailTile(View view) {
    }

    /**
     * Starts with an empty mark bean, because equals and IconBackStore.saveOptions, which calls
     * iconMarkBean.toJson(), both dereference it.
     */
    public IconBackOption(String title) {
        this.scale = 1.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.maskScale = 1.0f;
        this.index = -1;
        this.backTitle = title;
        this.iconMarkBean = new IconMarkBean();
    }

    public IconBackOption(String title, IconMarkBean iconMarkBean) {
        this.scale = 1.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.maskScale = 1.0f;
        this.index = -1;
        this.backTitle = title;
        this.iconMarkBean = iconMarkBean;
    }

    /**
     * Copies title, placement, mask scale and index but shares the mark bean reference with the
     * source.
     */
    public IconBackOption(IconBackOption iconBackOption) {
        this.scale = 1.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.maskScale = 1.0f;
        this.index = -1;
        this.backTitle = iconBackOption.backTitle;
        this.iconMarkBean = iconBackOption.iconMarkBean;
        this.scale = iconBackOption.scale;
        this.offsetX = iconBackOption.offsetX;
        this.offsetY = iconBackOption.offsetY;
        this.maskScale = iconBackOption.maskScale;
        this.index = iconBackOption.index;
    }

    @Override // iconpack.IconPackOptionItem
    public String getTitle() {
        return this.backTitle;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        parcel.writeString(this.backTitle);
        parcel.writeFloat(this.scale);
        parcel.writeFloat(this.offsetX);
        parcel.writeFloat(this.offsetY);
        parcel.writeFloat(this.maskScale);
        parcel.writeParcelable(this.iconMarkBean, 0);
        parcel.writeInt(this.index);
    }

    protected IconBackOption(Parcel parcel) {
        this.scale = 1.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.maskScale = 1.0f;
        this.index = -1;
        this.backTitle = parcel.readString();
        this.scale = parcel.readFloat();
        this.offsetX = parcel.readFloat();
        this.offsetY = parcel.readFloat();
        this.maskScale = parcel.readFloat();
        // The class loader lets the Parcel find IconMarkBean's CREATOR.
        this.iconMarkBean = parcel.readParcelable(IconMarkBean.class.getClassLoader());
        this.index = parcel.readInt();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof IconBackOption) {
            IconBackOption iconBackOption = (IconBackOption) obj;
            // Equality uses only title, mark bean and index; scale, offsets and mask scale are
            // ignored.
            if (TextUtils.equals(this.backTitle, iconBackOption.backTitle) && this.iconMarkBean.equals(iconBackOption.iconMarkBean) && this.index == iconBackOption.index) {
                return true;
            }
            return false;
        }
        return false;
    }
}
