/*
 * Finishes a widget style download started from the picker sheet. Progress reports are ignored,
 * failure hides the spinner and shows a toast, and completion applies the style on the UI thread.
 * Neither outcome runs when the sheet has no activity.
 */
package com.velmero.launcher.widget.custom

import android.view.View
import android.widget.Toast
import com.lib.request.Request
import widget.WidgetConfigStore

class WidgetDownloadCallback(
    private val sheet: WidgetPickerSheet,
    private val progressBar: View,
    private val widgetName: String
) : Request.DownloadCallback {


    override fun onProgress(progress: Long, max: Long) {
    }

    override fun onComplete() {
        sheet.activity?.runOnUiThread {
            applyDownloadedWidget(sheet, this, progressBar, widgetName)
        }
    }

    override fun onFailed() {
        sheet.activity?.runOnUiThread {
            progressBar.visibility = View.GONE
            Toast.makeText(progressBar.context, "Download failed", Toast.LENGTH_SHORT).show()
        }
    }


    private fun applyDownloadedWidget(
        sheet: WidgetPickerSheet,
        downloadCallback: WidgetDownloadCallback,
        progressBar: View,
        widgetName: String
    ) {
        val activity = sheet.activity ?: return

        try {
            // Nothing is hidden, saved or applied when the activity is finishing or the sheet is
            // detached.
            if (!activity.isFinishing && !sheet.isDetached) {

                progressBar.visibility = View.GONE

                // The style is stored under the sheet's selectedId, the same key the sheet's own
                // click handler uses.
                WidgetConfigStore.saveWidgetStyle(
                    sheet.requireContext(),
                    sheet.selectedId,
                    widgetName
                )

                sheet.composeWidgetView.setThemeName(widgetName)
            }

        } catch (t: Throwable) {
        }
    }
}
