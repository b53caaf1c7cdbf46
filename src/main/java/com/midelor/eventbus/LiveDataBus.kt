/*
 * Keys named event streams to shared LiveData holders. Subscribers get a holder with getLiveData,
 * and publishers wrap each payload in a one-shot LiveDataEvent.
 */
package com.midelor.eventbus

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap

object LiveDataBus {
    private val eventMap = ConcurrentHashMap<String, MutableLiveData<LiveDataEvent<Any?>>>()

    fun <T> getLiveData(eventKey: String): LiveData<LiveDataEvent<T>> {
        // putIfAbsent creates the holder once, so every caller using the same key shares one
        // instance.
        eventMap.putIfAbsent(eventKey, MutableLiveData<LiveDataEvent<Any?>>())
        return eventMap[eventKey] as LiveData<LiveDataEvent<T>>
    }

    /**
     * Drops the event when no holder exists yet for the key, so getLiveData must run first.
     */
    fun postEvent(eventKey: String, data: Any?) {
        eventMap[eventKey]?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.value = LiveDataEvent(data)
            } else {
                this.postValue(LiveDataEvent(data))
            }
        }
    }
}
