/*
 * Copies a battery broadcast into a ComposeWidgetView as percent text and a matching clip drawable
 * fill, then refreshes its icons; a missing level extra counts as 100.
 */
package com.velmero.launcher.widget.custom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ClipDrawable

class ComposeBatteryReceiver(private val composeWidgetView: ComposeWidgetView) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val level = intent.getIntExtra("level", 100)
        composeWidgetView.batteryTextView?.text = "$level%"
        val clipDrawable = composeWidgetView.batteryClipView?.drawable
        if (clipDrawable is ClipDrawable) {
            // ClipDrawable levels run from 0 to 10000, so 73 percent becomes 7300.
            clipDrawable.level = level * 100
        }
        ComposeWidgetView.refreshBatteryIcons(composeWidgetView)
    }
}
