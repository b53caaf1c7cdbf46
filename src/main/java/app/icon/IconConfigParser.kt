/*
 * Turns a JSON string into an IconConfig with a fresh Gson instance.
 */
package app.icon

import com.google.gson.Gson
import com.galnerel.edit.studio.bean.IconConfig

object IconConfigParser {

    // JSON 字符串 解析成 IconConfig
    fun parseIconConfig(json: String): IconConfig {
        return Gson().fromJson(json, IconConfig::class.java)
    }

}
