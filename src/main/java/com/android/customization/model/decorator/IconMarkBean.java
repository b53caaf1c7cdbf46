/*
 * Holds one piece of icon art as plain fields that Gson writes and reads under the serialized
 * names, and that a Parcel carries in a fixed order. Equality covers all four fields, with the
 * picture array compared by content.
 */
package com.android.customization.model.decorator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * The art of an icon decoration or back plate: its name, its preview picture and the pictures it
 * draws with (names or addresses); stored as JSON with its option.
 */
public class IconMarkBean implements Parcelable {
    /**
     * The defaults are non-null because Gson builds the bean through the no-arg constructor, so
     * any key missing from the JSON keeps these values.
     */
    @SerializedName("name")
    public String name = "";
    @SerializedName("preview_url")
    public String previewUrl = "";
    @SerializedName("data")
    public String[] data = new String[0];
    /** What the art is for: "back" for a back plate. */
    @SerializedName("tag")
    public String tag = "";

    public IconMarkBean() {
    }

    /**
     * Reads in the same order that writeToParcel writes: name, preview address, pictures, then
     * tag. Changing one side alone would shift every field that follows.
     */
    protected IconMarkBean(Parcel in) {
        name = in.readString();
        previewUrl = in.readString();
        data = in.createStringArray();
        tag = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getPreview() {
        return previewUrl;
    }

    public String[] getResources() {
        return data;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(previewUrl);
        dest.writeStringArray(data);
        dest.writeString(tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IconMarkBean)) {
            return false;
        }
        IconMarkBean other = (IconMarkBean) o;
        // Arrays.equals compares the pictures element by element, so two beans parsed from the
        // same JSON are equal.
        return Objects.equals(name, other.name) && Objects.equals(previewUrl, other.previewUrl)
                && java.util.Arrays.equals(data, other.data) && Objects.equals(tag, other.tag);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode keeps the hash in step with equals, which compares the array by content.
        return Objects.hash(name, previewUrl, java.util.Arrays.hashCode(data), tag);
    }

    public static final Creator<IconMarkBean> CREATOR = new Creator<IconMarkBean>() {
        @Override
        public IconMarkBean createFromParcel(Parcel in) {
            return new IconMarkBean(in);
        }

        @Override
        public IconMarkBean[] newArray(int size) {
            return new IconMarkBean[size];
        }
    };
}
