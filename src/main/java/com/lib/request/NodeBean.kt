/*
 * Generic data holder pairing a name and preview text with typed resources.
 */
package com.lib.request

import androidx.annotation.Keep

@Keep
data class NodeBean<T>(var name: String, var resources: T, var preview: String)
