package com.galnerel.edit.studio.bean

import androidx.annotation.Keep
import com.google.gson.Gson

/**
 * One icon pack of the editor: its title (also its folder's name), the icon pack its logos come
 * from ("" for the apps' own icons) and its logo, background and global layers.
 */
@Keep
data class IconConfig(
    var title: String = "",
    var iconPack: String = "",
    var logo: Logo = Logo(),
    var background: Background = Background(),
    var global: Global = Global()
) {
    /** A copy that shares nothing with this one (edits of one never reach the other). */
    fun deepCopy(): IconConfig {
        val gson = Gson()
        return gson.fromJson(gson.toJson(this), IconConfig::class.java)
    }
}
