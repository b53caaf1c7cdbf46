package com.galnerel.edit.studio.bean

import androidx.annotation.Keep

/**
 * The app's own picture on the icon: its turn, size and move, the colours it is painted in (none:
 * its own colours), its effects and mode (how the picture is taken from the app's icon; see the
 * logo mode dialog).
 */
@Keep
class Logo {
    var rotation: Float = 0f
    var size: Float = 1f
    var offset = Offset(0f, 0f)
    var mode: Int = 0
    var colors = ArrayList<ColorInfo>()
    var stroke = Stroke(false)
    var shadow = Shadow(false, 0f, 0f, 0f, 230f, null, false)
    var innerShadow = Shadow(false, 0f, 0f, 0f, 230f, null, false)
    var longShadow = LongShadow(false)
    var blur = Blur()

    override fun toString(): String =
        "Logo(rotation=$rotation, size=$size, offset=$offset, mode=$mode, colors=$colors)"
}
