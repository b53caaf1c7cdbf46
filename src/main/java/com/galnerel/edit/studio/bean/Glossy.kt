package com.galnerel.edit.studio.bean

import androidx.annotation.Keep

/**
 * A gloss over the icon: its light falls from angle (degrees), radius moves the edge of the
 * light (-1..1) and opacity is 0..255. target says what it covers: bit 0x001 the background,
 * bit 0x100 the logo.
 */
@Keep
data class Glossy(
    var enabled: Boolean = false,
    var angle: Float = 0f,
    var radius: Float = 0f,
    var opacity: Float = 80f,
    var target: Int = 0x0001
)
