package com.midelor.imageselect;

import android.net.Uri;

import java.util.List;

/** Hears the image(s) the user picked after an ActivityImagePickObservable launched a pick. */
public interface ActivityImagePickObserver {
    default void onImagePicked(Uri uri) {
        onImageSelected(uri);
    }

    default void onImagesPicked(List uris) {
        onImagesSelected(uris);
    }

    default void onImageSelected(Uri uri) {
    }

    default void onImagesSelected(List uris) {
    }
}
