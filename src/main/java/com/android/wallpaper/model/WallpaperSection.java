package com.android.wallpaper.model;

import android.content.Context;
import android.os.Bundle;

import com.android.wallpaper.picker.SectionView;

/**
 * A wallpaper picker section that provides a SectionView.
 */
public interface WallpaperSection {

    /** Callback handed to a section. */
    interface SectionCallback {
    }

    /** Returns whether the section should be shown. */
    boolean isEnabled(Context context);

    /** Creates the section view. */
    SectionView createSectionView(Context context);

    /** Resumes the section view. */
    void onResume();

    /** Saves the section's instance state. */
    void onSaveInstanceState(Bundle outState);

    /**
     * Do the cleaning work of the section
     */
    void release();
}
