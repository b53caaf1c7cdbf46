package com.android.wallpaper.util

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The icon colour settings a colour theme carries in its icon_color_adapter.json; iconpack_url
 * names the icon pack zip the theme's icons are drawn from.
 */
@Keep
class IconColorOptionBean {
    @SerializedName("id")
    var id: String = "0"

    @SerializedName("iconpack_url")
    private var iconpackUrl: String? = null

    fun getIconpack_url(): String? = iconpackUrl
}
