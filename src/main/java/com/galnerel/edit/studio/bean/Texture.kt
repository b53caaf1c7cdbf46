/*
 * Holds one texture's settings as a mutable data class kept by the @Keep annotation; enable() only
 * returns enabled, and fill defaults to a ColorInfo built from one hex color string.
 */
package com.galnerel.edit.studio.bean

import androidx.annotation.Keep
import util.CollectionUtils2

@Keep
data class Texture(
    var enabled: Boolean = false,
    var rotation: Float = 0f,
    var randomRotation: Boolean = false,
    var scale: Float = 0f,
    var type: String = "texture02",
    var target: Int = 1,
    var fillColor: Boolean = true,
    var fill: ColorInfo = ColorInfo(
        hexCode = CollectionUtils2.newArrayList("#FF0BD9C5")
    )
) {
    fun enable(): Boolean = enabled
}
