package feature

import android.os.Build

/** Platform colour features the colour options rely on. */
object ColorFeatures {
    /** ColorStateList.withLStar and the platform's wallpaper colour seeds (Android 12 on). */
    @JvmStatic
    fun isEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}
