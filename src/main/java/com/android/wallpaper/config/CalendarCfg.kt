/*
 * Pairs an optional day Cfg with an optional week Cfg, both null by default.
 */
package com.android.wallpaper.config

import androidx.annotation.Keep

@Keep
data class CalendarCfg (
    var day: Cfg? = null,
    var week: Cfg? = null
)
