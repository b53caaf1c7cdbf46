package com.galnerel.edit.studio.bean

import androidx.annotation.Keep

/** One app's own settings in a pack: the app's key and the file its IconConfig is kept in. */
@Keep
data class SubConfigs(var key: String = "", var name: String = "")
