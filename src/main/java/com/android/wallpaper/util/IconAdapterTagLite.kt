/*
 * Has the same shape and keys as IconAdapterTag, but its colors list holds IconColorOptionBeanLite
 * items.
 */
package com.android.wallpaper.util

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IconAdapterTagLite(
    @SerializedName("tag_name")
    val name: String,
    @SerializedName("colors")
    val colorOptions: MutableList<IconColorOptionBeanLite> = mutableListOf()
)
