/*
 * Holds one decoration's name, rotation, opacity, offset, scale, target, display mode and an
 * optional fill color, with enabled set to true by default.
 */
package com.galnerel.edit.studio.bean

import androidx.annotation.Keep
import util.CollectionUtils2

@Keep
data class Decoration(
    val enabled : Boolean = true,
    var rotation : Float = 0f,
    var name : String = "decoration01",
    var opacity : Float = 255f,
    var offset : Offset = Offset(0f,0f),
    var scale : Float = 1f,
    var target : Int = 0x0101,
    var displaymode : Int = 0,
    var fillColor : Boolean = false,
    var fill: ColorInfo = ColorInfo(hexCode = CollectionUtils2.newArrayList("#FF0BD9C5"))

){
    /**
     * enabled is a val, so this flag is fixed at construction and can only change through copy.
     */
    fun enable() : Boolean{
        return this.enabled
    }
}
