/*
 * Wraps a payload so that getConsumedData hands it out once and returns null on every later call.
 */
package com.midelor.eventbus

import androidx.annotation.Keep

@Keep
data class LiveDataEvent<T>(val data: T, private var isConsumed: Boolean = false) {
    fun getConsumedData(): T? {
        if (isConsumed) {
            return null
        }
        isConsumed = true
        return data
    }
}
