package com.galnerel.edit.studio.bean

import androidx.annotation.Keep

/** A move of a layer, as a fraction of the icon's size (0.1 moves it a tenth of the icon). */
@Keep
data class Offset(var dx: Float = 0f, var dy: Float = 0f)
