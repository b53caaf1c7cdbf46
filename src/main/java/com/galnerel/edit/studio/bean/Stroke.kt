package com.galnerel.edit.studio.bean

import androidx.annotation.Keep
import util.CollectionUtils2

/** An outline round a layer: its width (a fraction of the icon's size, 0.18 by the reset) and colour. */
@Keep
data class Stroke(
    var enabled: Boolean = false,
    var width: Float = 0.18f,
    var fill: ColorInfo = ColorInfo(hexCode = CollectionUtils2.newArrayList("#FF000000"))
)
