package com.galnerel.edit.studio.bean

import androidx.annotation.Keep

/** A long flat shadow cast by the logo at an angle (degrees), its length (radius) and opacity. */
@Keep
class LongShadow(
    var enabled: Boolean = false,
    var angle: Float = 45f,
    var opacity: Float = 80f,
    var radius: Float = 50f
)
