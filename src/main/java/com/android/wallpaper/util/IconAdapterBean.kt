/*
 * Pairs a version number with IconAdapterTag entries, read under the unchanged field names.
 */
package com.android.wallpaper.util

import androidx.annotation.Keep

@Keep
data class IconAdapterBean(
        val version: Int,
        val tags: MutableList<IconAdapterTag>,
)
