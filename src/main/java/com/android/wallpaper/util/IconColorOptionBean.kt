package com.android.wallpaper.util

import androidx.annotation.Keep
import com.android.customization.model.color.ColorCustomOption
import com.android.customization.model.shadow.IconShadowOption
import com.android.customization.model.stroke.IconStrokeOption
import com.google.gson.annotations.SerializedName

/**
 * The icon colour settings a colour theme carries in its icon_color_adapter.json; iconpack_url
 * names the icon pack zip the theme's icons are drawn from. The picker's icon colour tiles hold
 * one each: its colour options (the first is the one applied) with the stroke and shadow drawn
 * with them (not part of the stored JSON).
 */
@Keep
class IconColorOptionBean() {
    @SerializedName("id")
    var id: String = "0"

    @SerializedName("iconpack_url")
    private var iconpackUrl: String? = null

    @Transient
    var type: Int = 0

    @Transient
    var icon_colors: MutableList<ColorCustomOption> = mutableListOf()

    @Transient
    var icon_stroke: IconStrokeOption? = null

    @Transient
    var icon_shadow: IconShadowOption? = null

    constructor(
        type: Int,
        icon_colors: MutableList<ColorCustomOption> = mutableListOf(),
        icon_stroke: IconStrokeOption? = null,
        icon_shadow: IconShadowOption? = null
    ) : this() {
        this.type = type
        this.icon_colors = icon_colors
        this.icon_stroke = icon_stroke
        this.icon_shadow = icon_shadow
    }

    fun getIconpack_url(): String? = iconpackUrl
}
