/*
 * Exposes widget events as read-only LiveData backed by private mutable holders. postWidgetApply
 * publishes through postValue, so it can be called from any thread.
 */
package com.midelor.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object ThemeWidgetEventManager {

    private val _widgetEvent = MutableLiveData<ThemeWidgetEvent>()
    val widgetEvent: LiveData<ThemeWidgetEvent> = _widgetEvent

    private val _widgetApply = MutableLiveData<ThemeWidgetEvent.WidgetApply>()
    val widgetApply: LiveData<ThemeWidgetEvent.WidgetApply> = _widgetApply

    fun postWidgetApply(event: ThemeWidgetEvent.WidgetApply) {
        _widgetApply.postValue(event)
    }
}
