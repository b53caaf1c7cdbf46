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

    /**
     * Returns whether the section should be shown. The sections name it isEnabled or isAvailable
     * and their view factory createSectionView, createView or getView: each form leads to the
     * one a section implements.
     */
    default boolean isEnabled(Context context) {
        return isAvailable(context);
    }

    default boolean isAvailable(Context context) {
        return isEnabled(context);
    }

    /** Creates the section view. */
    default SectionView createSectionView(Context context) {
        return createView(context);
    }

    default SectionView createView(Context context) {
        return getView(context);
    }

    default SectionView getView(Context context) {
        return createSectionView(context);
    }

    /** Resumes the section view. */
    default void onResume() {
        onStart();
    }

    default void onStart() {
    }

    default void onDetach() {
    }

    default void onDeactivate() {
    }

    /** Saves the section's instance state; a section without state saves nothing. */
    default void onSaveInstanceState(Bundle outState) {
    }

    /** Hides the section's preview surfaces (the preview card has some); others have none. */
    default void hideSurfaces() {
    }

    /**
     * Do the cleaning work of the section
     */
    void release();
}
