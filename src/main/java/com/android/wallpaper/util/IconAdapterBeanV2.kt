/*
 * Pairs a version with IconAdapterTagLite entries and a zipUrl, which is read from the JSON key
 * zip_url.
 */
package com.android.wallpaper.util

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IconAdapterBeanV2(
    val version: Int,
    @SerializedName("zip_url")
    val zipUrl: String,
    val tags: MutableList<IconAdapterTagLite>
)
