package com.lib.request

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import q2.d_2
import r2.b_2

/**
 * The hooks taking errorDrawable and placeholder do nothing, so the view keeps the default
 * setPreview already applied.
 */
class LocalPreviewTarget(private val view: View) : d_2<Any>(view){
    override fun g(errorDrawable: Drawable?) {

    }

    override fun f(placeholder: Drawable?) {}


    override fun h(resource:Any, transition: b_2?) {
        applyDrawable(resource as Drawable, transition)
    }
    fun applyDrawable(resource: Drawable, transition: b_2?) {
        // Posted to the view so the change runs on its UI thread. A TextView gets the image as its
        // top drawable, the same slot setPreview used for the default.
        view.post {
            applyDrawableToView(view, resource)
        }
    }

    private fun applyDrawableToView(view: View, resource: Drawable) {
        when (view) {
            is ImageView -> view.setImageDrawable(resource)
            is TextView -> {
                view.setCompoundDrawablesWithIntrinsicBounds(
                    view.compoundDrawables[0], resource,
                    view.compoundDrawables[2], view.compoundDrawables[3]
                )
            }
            else -> view.setBackgroundDrawable(resource)
        }
    }

}
