/*
 * Pairs a tag name (JSON key tag_name) with its colour options (key colors), which default to an
 * empty mutable list.
 */
package com.android.wallpaper.util

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IconAdapterTag(
        @SerializedName("tag_name")
        val name: String,
        @SerializedName("colors")
        val colorOptions: MutableList<IconColorOptionBean> = mutableListOf(),
)
