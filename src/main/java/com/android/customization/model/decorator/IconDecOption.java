/*
 * Holds one icon decoration choice: a title, a mark bean, a scale, x/y offsets and a list
 * position. It passes between components as a Parcelable and can be turned into JSON through Gson.
 * Every constructor first sets scale 1, offsets 0 and index -1, so any field a constructor does
 * not take keeps those defaults. The IconPackOptionItem hooks are fixed: every option reports
 * active, returns layout 0 and draws nothing into a tile.
 */
package com.android.customization.model.decorator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import iconpack.IconPackController;
import iconpack.IconPackOptionItem;

@Keep
public class IconDecOption implements IconPackOptionItem, Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in the same order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<IconDecOption> CREATOR = new Parcelable.Creator() {
        @Override // android.os.Parcelable.Creator
        public IconDecOption createFromParcel(Parcel parcel) {
            return new IconDecOption(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public IconDecOption[] newArray(int i) {
            return new IconDecOption[i];
        }
    };
    public float decScale;
    @Deprecated
    public int[] decIds;
    public String decTitle;
    public int index;
    public IconMarkBean iconMarkBean;
    public float offsetX;
    public float offsetY;
    /**
     * Not written to the parcel and not copied by the copy constructor, so a parceled or copied
     * option reads as not prime.
     */
    private boolean primeTag;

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

    public IconDecOption() {
        this.decScale = 1.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.index = -1;
    }

    /**
     * Keeps the id array and gives the option an empty mark bean, because equals dereferences
     * iconMarkBean on this side.
     */
    public IconDecOption(String title, int[] decIds) {
        this.decScale = 1.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.index = -1;
        this.decTitle = title;
        this.decIds = decIds;
        this.iconMarkBean = new IconMarkBean();
    }

    public IconDecOption(String title, IconMarkBean iconMarkBean) {
        this.decScale = 1.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.index = -1;
        this.decTitle = title;
        this.iconMarkBean = iconMarkBean;
    }

    /**
     * Copies title, scale, offsets and index. The mark bean reference is shared with the source
     * rather than cloned, so changes to it show through both options.
     */
    public IconDecOption(IconDecOption iconDecOption) {
        this.decScale = 1.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.index = -1;
        this.decTitle = iconDecOption.decTitle;
        this.decScale = iconDecOption.decScale;
        this.offsetX = iconDecOption.offsetX;
        this.offsetY = iconDecOption.offsetY;
        this.index = iconDecOption.index;
        this.iconMarkBean = iconDecOption.iconMarkBean;
    }

    @Override // iconpack.IconPackOptionItem
    public String getTitle() {
        return this.decTitle;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(this.decTitle);
        parcel.writeIntArray(this.decIds);
        parcel.writeFloat(this.decScale);
        parcel.writeFloat(this.offsetX);
        parcel.writeFloat(this.offsetY);
        parcel.writeParcelable(this.iconMarkBean, 0);
        parcel.writeInt(this.index);
    }

    protected IconDecOption(Parcel parcel) {
        this.decScale = 1.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.index = -1;
        this.decTitle = parcel.readString();
        this.decIds = parcel.createIntArray();
        this.decScale = parcel.readFloat();
        this.offsetX = parcel.readFloat();
        this.offsetY = parcel.readFloat();
        this.iconMarkBean = parcel.readParcelable(IconMarkBean.class.getClassLoader());
        this.index = parcel.readInt();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof IconDecOption) {
            IconDecOption iconDecOption = (IconDecOption) obj;
            // Equality rests only on title, index and mark bean, so two options that differ only
            // in scale or offsets compare equal. this.iconMarkBean must be non-null for this to
            // run.
            if (TextUtils.equals(this.decTitle, iconDecOption.decTitle) && this.index == iconDecOption.index && this.iconMarkBean.equals(iconDecOption.iconMarkBean)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public String toJson() {
        // Gson reflects over the instance fields, so every non-static, non-transient field,
        // including primeTag and the deprecated ids, lands in the output.
        return new Gson().toJson(this);
    }
}
