/*
 * Glide target that puts a loaded drawable in the slot setPreview uses for its default: an
 * ImageView's image, a TextView's top compound drawable, or any other view's background. The
 * drawable is applied in a Runnable queued with view.post, so it lands on the view's UI thread.
 * Failed loads and cleared resources leave the view as it was.
 */
package com.lib.request

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class LocalPreviewTarget(private val view: View) : CustomViewTarget<View, Drawable>(view){
    override fun onLoadFailed(errorDrawable: Drawable?) {

    }

    override fun onResourceCleared(placeholder: Drawable?) {}


    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        applyDrawable(resource as Drawable, transition)
    }
    fun applyDrawable(resource: Drawable, transition: Transition<in Drawable>?) {
        view.post {
            applyDrawableToView(view, resource)
        }
    }

    private fun applyDrawableToView(view: View, resource: Drawable) {
        when (view) {
            is ImageView -> view.setImageDrawable(resource)
            is TextView -> {
                // compoundDrawables is ordered left, top, right, bottom, and the other three are
                // passed back unchanged.
                view.setCompoundDrawablesWithIntrinsicBounds(
                    view.compoundDrawables[0], resource,
                    view.compoundDrawables[2], view.compoundDrawables[3]
                )
            }
            else -> view.setBackgroundDrawable(resource)
        }
    }

}
