/*
 * Returns an image picker's result to a NewComposeWidgetView, carrying the target image view, the
 * bitmap and the optional key that it was created with.
 */
package com.velmero.launcher.widget.custom

import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.midelor.imageselect.ActivityImagePickObserver
import com.midelor.imageselect.ImagePickObserverDefaults

class NewComposeWidgetImagePickCallback(
    private val newComposeWidgetView: NewComposeWidgetView,
    private val imageView: ImageView,
    private val bitmap: Bitmap,
    private val imageKey: String?
) : ActivityImagePickObserver {

    override fun onImagePicked(uri: Uri?) {
        ImagePickObserverDefaults.onImagePicked(this, uri)
        // Only a non-null uri reaches the view's gallery loader; the bitmap is passed through
        // unchanged, and the fourth argument is always null.
        uri?.let { newComposeWidgetView.loadGalleryImage(imageView, it, bitmap, null, imageKey) }
    }

    override fun onImagesPicked(list: List<Uri>?) {
        ImagePickObserverDefaults.onImagesPicked(this, list)
    }
}
