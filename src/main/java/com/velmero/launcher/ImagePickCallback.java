/*
 * Receives the result of the image picker started from the folder icon picker. It decodes the
 * chosen image from its content URI and sets it as the folder's expanded background, clearing any
 * clip bitmap. Picking several images at once gets only the library's default handling.
 */
package com.velmero.launcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.midelor.imageselect.ActivityImagePickObserver;
import com.midelor.imageselect.ImagePickObserverDefaults;

import java.io.FileNotFoundException;
import java.util.List;

class ImagePickCallback implements ActivityImagePickObserver {
    final IconClickListener listener;

    ImagePickCallback(IconClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onImagePicked(Uri uri) {
        // The library's default handling runs first, then the folder update.
        ImagePickObserverDefaults.onImagePicked(this, uri);
        // A null URI, or an adapter without a folder icon, leaves the folder untouched.
        if (uri != null && this.listener.adapter.folderIcon != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(this.listener.adapter.workspace.launcher.getContentResolver().openInputStream(uri));
                this.listener.adapter.folderIcon.getFolderExpandLayout().setFolderBackground(bitmap, null);
                this.listener.adapter.folderIcon.getFolderExpandLayout().setFolderBgClip(null);

            } catch (FileNotFoundException fileNotFoundException) {}
        }
    }

    @Override
    public void onImagesPicked(List uris) {
        ImagePickObserverDefaults.onImagesPicked(this, uris);
    }
}
