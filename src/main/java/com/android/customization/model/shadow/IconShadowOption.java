/*
 * Holds five shadow slots, each a ShadowConfig tagged with one of the type constants, and passes
 * them across processes as a Parcelable. A new option starts with every slot disabled, and the
 * long-shadow slot gets its own radius and offsets. writeToParcel writes the five configs in a
 * fixed order and the Parcel constructor reads them back in that same order, so the two must
 * change together. JSON input arrives through IconShadowOptionParser, which maps keys onto the
 * public fields.
 */
package com.android.customization.model.shadow;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import iconpack.FallingDrop;
import iconpack.IconPackController;
import iconpack.IconPackOptionItem;

@Keep
public class IconShadowOption implements IconPackOptionItem, Parcelable {

    /**
     * Type tags kept in ShadowConfig.type; the constructor gives each slot one of these values, 1
     * through 5, so each config records which slot it fills.
     */
    public static final int LOGO_IN_SHADOW = 1;
    public static final int LOGO_OUT_SHADOW = 2;
    public static final int BG_IN_SHADOW = 3;
    public static final int BG_OUT_SHADOW = 4;
    public static final int LOGO_LONG_SHADOW = 5;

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

    /**
     * One shadow's settings. The field initializers give type 1, no offset, radius 20, opaque
     * black (ARGB 0xff000000) and disabled; the public constructor overrides only type.
     */
    @Keep

    public static class ShadowConfig implements Parcelable {
        public int type = 1;
        public int offsetX = 0;
        public int offsetY = 0;
        public int radius = 20;
        public int color = 0xff000000;
        public boolean enable = false;

        public ShadowConfig(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeInt(this.offsetX);
            dest.writeInt(this.offsetY);
            dest.writeInt(this.radius);
            dest.writeInt(this.color);
            dest.writeByte((byte) (enable ? 1 : 0));
        }

        protected ShadowConfig(Parcel in) {
            this.type = in.readInt();
            this.offsetX = in.readInt();
            this.offsetY = in.readInt();
            this.radius = in.readInt();
            this.color = in.readInt();
            // Any nonzero byte counts as enabled, which matches the 1 or 0 written above.
            this.enable = in.readByte() != 0;
        }

        public static final Creator<ShadowConfig> CREATOR = new Creator<ShadowConfig>() {
            @Override
            public ShadowConfig createFromParcel(Parcel source) {
                return new ShadowConfig(source);
            }

            @Override
            public ShadowConfig[] newArray(int size) {
                return new ShadowConfig[size];
            }
        };
    }

    /**
     * These public field names are the JSON keys Gson reads and writes, so renaming a field
     * changes the stored format.
     */
    public ShadowConfig logoInShadow;
    public ShadowConfig logoOutShadow;
    public ShadowConfig bgInShadow;
    public ShadowConfig bgOutShadow;
    public ShadowConfig logoLongShadow;

    public IconShadowOption() {
        logoInShadow = new ShadowConfig(LOGO_IN_SHADOW);
        logoOutShadow = new ShadowConfig(LOGO_OUT_SHADOW);
        bgInShadow = new ShadowConfig(BG_IN_SHADOW);
        bgOutShadow = new ShadowConfig(BG_OUT_SHADOW);
        logoLongShadow = new ShadowConfig(LOGO_LONG_SHADOW);
        // Only the long shadow differs from the others: radius 100 instead of 20 and offsets (45,
        // 255) instead of (0, 0). Its enable flag still starts false.
        logoLongShadow.radius = 100;
        logoLongShadow.offsetX = 45;
        logoLongShadow.offsetY = 255;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The slot order here must match the five readParcelable calls in the Parcel constructor;
        // swapping two would load one slot's settings into the other.
        dest.writeParcelable(this.logoInShadow, flags);
        dest.writeParcelable(this.logoOutShadow, flags);
        dest.writeParcelable(this.bgInShadow, flags);
        dest.writeParcelable(this.bgOutShadow, flags);
        dest.writeParcelable(this.logoLongShadow, flags);
    }

    protected IconShadowOption(Parcel in) {
        // ShadowConfig's class loader lets readParcelable find the nested CREATOR.
        this.logoInShadow = in.readParcelable(
                ShadowConfig.class.getClassLoader());
        this.logoOutShadow = in.readParcelable(
                ShadowConfig.class.getClassLoader());
        this.bgInShadow = in.readParcelable(
                ShadowConfig.class.getClassLoader());
        this.bgOutShadow = in.readParcelable(
                ShadowConfig.class.getClassLoader());

        this.logoLongShadow = in.readParcelable(
                ShadowConfig.class.getClassLoader());
    }

    public static final Creator<IconShadowOption> CREATOR = new Creator<IconShadowOption>() {
        @Override
        public IconShadowOption createFromParcel(Parcel source) {
            return new IconShadowOption(source);
        }

        @Override
        public IconShadowOption[] newArray(int size) {
            return new IconShadowOption[size];
        }
    };
}
