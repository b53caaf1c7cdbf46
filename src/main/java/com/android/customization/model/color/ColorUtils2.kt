/*
 * Color helpers; toHexString drops alpha and prints RGB as six uppercase hex digits.
 */
package com.android.customization.model.color

import android.content.Context

object ColorUtils2 {

    @JvmStatic
    fun isSupported(context: Context): Boolean {
        return true
    }

    @JvmStatic
    fun toHexString(color: Int) : String {
        return String.format("%06X", 0xFFFFFF and color)
    }

}
