/*
 * Base AppWidgetProvider that keeps the Context from the most recent onUpdate call after the
 * platform's default update handling has run.
 */
package com.dalnorio.lib.base.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

// 统一的widget基类
abstract class BaseWidget : AppWidgetProvider() {

    /**
     * Null until the first onUpdate, then replaced with the context of each later call.
     */
    private var context: Context? = null

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        this.context = context
    }

    companion object

}
