package com.galnerel.edit.studio.bean

import androidx.annotation.Keep
import util.CollectionUtils2

/**
 * A drop shadow (or, as a layer's innerShadow, a shadow inside it): its move as a fraction of the
 * icon's size, blur radius in pixels, opacity 0..255 and colour (black when none is given).
 * inStroke puts an inner shadow inside the layer's outline too.
 */
@Keep
class Shadow(
    var enabled: Boolean = false,
    var offsetX: Float = 0f,
    var offsetY: Float = 0f,
    var radius: Float = 0f,
    var opacity: Float = 230f,
    color: ColorInfo? = null,
    var inStroke: Boolean = false
) {
    var color: ColorInfo = color ?: ColorInfo(hexCode = CollectionUtils2.newArrayList("#FF000000"))

    override fun toString(): String =
        "Shadow(enabled=$enabled, offsetX=$offsetX, offsetY=$offsetY, radius=$radius, opacity=$opacity, inStroke=$inStroke)"
}
