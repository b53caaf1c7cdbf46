/*
 * A File that can travel in a Parcel: writeToParcel writes the absolute path and then the label,
 * and CREATOR rebuilds the object through the protected constructor.
 */
package com.velmero.launcher.processes.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ProcFile extends File implements Parcelable {
    public static final Parcelable.Creator<ProcFile> CREATOR = new Parcelable.Creator<ProcFile>() {
        @Override
        public ProcFile createFromParcel(Parcel source) {
            return new ProcFile(source);
        }

        @Override
        public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };
    public final String label;

    /**
     * The path is read first because it feeds the super call. The order must match writeToParcel,
     * or path and label swap.
     */
    protected ProcFile(Parcel in) {
        super(in.readString());
        label = in.readString();
    }

    @Override
    public long length() {
        // Reports the size of the file on disk.
        return super.length();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getAbsolutePath());
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
