/*
 * Decides whether the device is foldable by probing vendor hooks through reflection and by
 * matching model numbers, and reports whether the stored FoldingFeature is flat. isFoldDevice
 * tries four checks in order and stops at the first true one; each check turns its failures into
 * false. foldingFeature is shared mutable state that callers set before isFlatFold can return
 * true.
 */
package com.midelor.util

import android.os.Build
import android.os.SystemProperties
import android.text.TextUtils
import androidx.window.layout.FoldingFeature
import java.util.Locale

class FoldingFeatureHelper private constructor() {
    companion object {
        /** The companion under the name Java callers use. */
        @JvmField
        val INSTANCE = this

        var foldingFeature: FoldingFeature? = null

        private fun isVivoFold(): Boolean {
            return try {
                val ftDeviceInfo = Class.forName("android.util.FtDeviceInfo")
                // getDeviceType is called with the class as receiver, and only the exact string
                // "foldable" counts as a fold.
                val deviceType = ftDeviceInfo.getMethod("getDeviceType").invoke(ftDeviceInfo)
                "Vivo getDeviceType=$deviceType"
                "foldable" == deviceType
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        fun isMiuiFold(): Boolean {
            return try {
                val second = 2
                val clazz = SystemProperties::class.java
                val mtd = clazz.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                mtd.isAccessible = true
                // The property is read with a default of 0 when unset; only a value of 2 counts as
                // a fold.
                val deviceType = mtd.invoke(clazz, "persist.sys.muiltdisplay_type", 0) as Int
                "MIUI getDeviceType =$deviceType"
                second == deviceType
            } catch (t: Throwable) {
                t.printStackTrace()
                false
            }
        }

        private fun isOppoFold(): Boolean {
            try {
                val clazz = Class.forName("com.oplus.content.OplusFeatureConfigManager")
                val instance = clazz.getMethod("getInstance").invoke(clazz)
                val hasFeature = clazz.getDeclaredMethod("hasFeature", String::class.java)
                    .invoke(instance, "oplus.hardware.type.fold")
                "oppo getDeviceType=$hasFeature"
                // A non-Boolean result falls through to false.
                if (hasFeature is Boolean) {
                    return hasFeature
                }
            } catch (t: Throwable) {
            }
            return false
        }

        private fun isSamsungFold(): Boolean {
            return try {
                val model = Build.MODEL.lowercase(Locale.getDefault())
                val brand = Build.BRAND
                // The brand must match the literal exactly, but the model is lowercased first, so
                // a model written with "F926" still matches "f926".
                TextUtils.equals(brand, "samsung") && (model.contains("f956") || model.contains("f946") || model.contains("f936") || model.contains("f926") || model.contains("f916"))
            } catch (t: Throwable) {
                false
            }
        }

        fun isFlatFold(): Boolean {
            // A null foldingFeature compares unequal and gives false.
            return foldingFeature?.state == FoldingFeature.State.FLAT
        }

        val foldType: String = "fold"

        fun isFoldDevice(): Boolean {
            return isVivoFold() || isMiuiFold() || isOppoFold() || isSamsungFold()
        }
    }
}
