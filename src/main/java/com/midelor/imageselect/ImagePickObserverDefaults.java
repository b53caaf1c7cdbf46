package com.midelor.imageselect;

import android.net.Uri;

import java.util.List;

/** The default handling of ActivityImagePickObserver, for observers that override and call it first. */
public final class ImagePickObserverDefaults {
    private ImagePickObserverDefaults() {
    }

    public static void onImagePicked(ActivityImagePickObserver observer, Uri uri) {
        observer.onImageSelected(uri);
    }

    public static void onImagesPicked(ActivityImagePickObserver observer, List uris) {
        observer.onImagesSelected(uris);
    }
}
