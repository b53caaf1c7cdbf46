/*
 * Mutable background settings for a shape, kept by the @Keep annotation so code shrinkers leave
 * the class intact, defaulting to a circle at unit size with an opaque white fill.
 */
package com.galnerel.edit.studio.bean

import androidx.annotation.Keep
import util.CollectionUtils2

@Keep
class Background {
    var shape : String = "circle"
    var rotation : Float = 0f
    var size : Float = 1f
    var offset = Offset(0f,0f)
    var stroke = Stroke(false)
    var fill = ColorInfo(hexCode = CollectionUtils2.newArrayList("#FFFFFFFF"))
    var shadow = Shadow(false,0f,0f,0f,230f,null,false)
    var innerShadow = Shadow(false,0f,0f,0f,230f,null,false)

    /**
     * Leaves rotation, size, offset and stroke out of the text.
     */
    override fun toString(): String {
        return "Background(shape=$shape, fill=$fill, shadow=$shadow, innerShadow=$innerShadow)"
    }
}
