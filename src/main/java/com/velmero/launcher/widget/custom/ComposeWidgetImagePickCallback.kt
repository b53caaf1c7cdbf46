/*
 * Carries an image picker's result back to a ComposeWidgetView, keeping the target image view, the
 * optional bitmap and the key that the pick was made for.
 */
package com.velmero.launcher.widget.custom

import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.midelor.imageselect.ActivityImagePickObserver
import com.midelor.imageselect.ImagePickObserverDefaults

class ComposeWidgetImagePickCallback(
    private val composeWidgetView: ComposeWidgetView,
    private val imageView: ImageView,
    private val bitmap: Bitmap?,
    private val imageKey: String
) : ActivityImagePickObserver {

    override fun onImagePicked(uri: Uri?) {
        ImagePickObserverDefaults.onImagePicked(this, uri)
        // A null uri goes only to the default handler, and the view is left unchanged.
        uri?.let { composeWidgetView.applyPickedImage(imageView, it, bitmap, null, imageKey) }
    }

    override fun onImagesPicked(list: MutableList<Any?>?) {
        ImagePickObserverDefaults.onImagesPicked(this, list)
    }
}
