/*
 * Copies a battery broadcast into a NewComposeWidgetView as percent text and a matching clip
 * drawable fill, then refreshes its battery icons; a missing level extra counts as 100.
 */
package com.velmero.launcher.widget.custom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ClipDrawable

class NewComposeBatteryReceiver(private val newComposeWidgetView: NewComposeWidgetView) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val level = intent.getIntExtra("level", 100)
        newComposeWidgetView.batteryTextView?.text = "$level%"
        val clipDrawable = newComposeWidgetView.batteryClipView?.drawable
        if (clipDrawable is ClipDrawable) {
            // Maps a level of 0 to 100 onto the clip range of 0 to 10000, so 42 becomes 4200.
            clipDrawable.level = level * 100
        }
        NewComposeWidgetView.refreshBatteryIcons(newComposeWidgetView)
    }
}
