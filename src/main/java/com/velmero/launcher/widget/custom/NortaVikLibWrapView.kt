/*
 * Hosts a NortaVikPreview photo strip inside the widget container and keeps it in sync with
 * broadcasts and with a timed auto-scroll. setAppWidget builds the preview from two stored photo
 * lists and the saved theme. Until setAppWidget has run, the receiver and the scroll runnable
 * reach the preview only through null-safe calls, so they do nothing. While the view is attached,
 * the receiver handles config, edit and theme broadcasts, and the runnable reposts itself to
 * scroll the strip. Detaching stops both.
 */
package com.velmero.launcher.widget.custom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.lib.dalnorio.clockcalenderwidget.data.ClockCalendarBean
import com.midelor.util.ToastUtil
import widget.WidgetConfigStore
import app.nortavik.NortaVikPreview
import java.io.IOException

class NortaVikLibWrapView : OSBasicWidget {

    /**
     * Set by dispatchTouchEvent: true on ACTION_DOWN or ACTION_MOVE, false for every other action.
     * The runnable reads it to pause scrolling while the strip is touched.
     */
    var inTouchState: Boolean = false

    var nortaVikViewPreview: NortaVikPreview? = null
    /**
     * One receiver serves all three actions. It is registered in onAttachedToWindow and
     * unregistered in onDetachedFromWindow.
     */
    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            if ("clock_calendar_refresh_action" == intent.action) {
                val id = intent.getIntExtra("widget_id", 0)
                // Every instance receives these broadcasts, so only the one whose widgetId matches
                // acts. A missing widget_id extra reads as 0.
                if (this@NortaVikLibWrapView.widgetId == id) {
                    intent.getStringExtra("widget_bean")?.let { json ->
                        if (json.isNotEmpty()) {
                            // Malformed JSON becomes null through runCatching, so nothing is saved
                            // and no toast is shown. An empty string is skipped before parsing.
                            runCatching { Gson().fromJson<ClockCalendarBean>(json, ClockCalendarBean::class.java) }
                                .getOrNull()
                                ?.let { bean ->
                                    WidgetConfigStore.saveWidgetType(ctx, id, bean.type)
                                    WidgetConfigStore.saveWidgetBean(ctx, id, json)
                                    nortaVikViewPreview?.setCurrentIndex(0, null)
                                    ToastUtil.makeToastWithText(ctx, "Apply change", Toast.LENGTH_SHORT).show()
                                }
                        }
                    }
                }
            }else if ("Roll_Photo_Display_Action" == intent.action){
                // Debounce: launches are ignored within 1000 ms of the last one and while the
                // window is hidden. Because times starts at construction, clicks in the first
                // second are ignored too. Example: with times=5000, a click at 5600 is ignored,
                // while one at 6100 opens the editor and sets times=6100.
                if (System.currentTimeMillis() - times > 1000 && windowVisibility == View.VISIBLE) {
                    val position = intent.getIntExtra("click_position", 0)
                    NortaVikEditActivity.start(ctx, widgetId, position)

                    times = System.currentTimeMillis()
                }
            } else if ("theme_change" == intent.action) {
                // A missing "theme" extra throws at !!, which runCatching swallows, so the current
                // theme stays.
                runCatching {
                    val theme = intent.getStringExtra("theme")!!
                    setThemeName(theme)
                }
            }
        }
    }

    /**
     * Time of the last edit launch, used only by the debounce above.
     */
    var times = System.currentTimeMillis()

    @Throws(IOException::class)
    constructor(context: Context) : super(context)

    @Throws(IOException::class)
    constructor(context: Context, attrs: AttributeSet) : super(context)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        inTouchState = (ev.action == MotionEvent.ACTION_DOWN || ev.action == MotionEvent.ACTION_MOVE)
        return super.dispatchTouchEvent(ev)
    }

    override fun onColorsChanged(arrayList: ArrayList<Int>) {
        super.onColorsChanged(arrayList)
    }


    override fun getTitle(): String {
        return ""
    }

    override fun setThemeName(themeName: String) {
        // An empty name becomes "0". A non-numeric name still reaches super, but toInt throws
        // inside runCatching, so the preview index is left unchanged. Example: "2" selects index
        // 2, while "abc" changes no index.
        val type = themeName.ifEmpty { "0" }
        super.setThemeName(type)
        runCatching {
            val index = type.toInt()
            nortaVikViewPreview?.setCurrentIndex(index, null)
        }
    }

    // Scrolls the photo strip back and forth, pausing at each end and while touched.
    val runnable = object : Runnable {
        override fun run() {
            // Each tick scrolls 2 px. Ticks come every 10 ms while moving, pause 1000 ms on
            // reaching either end, and recheck every 2000 ms while touched.
            var delayTime = 10L
            if (!inTouchState){
                nortaVikViewPreview?.apply {
                    val layoutManager = nortaVikView.recyclerView.layoutManager as LinearLayoutManager
                    if (toRight){
                        nortaVikView.recyclerView?.scrollBy(2, 0)
                        // Scrolling reverses only once the last item is fully visible; a partly
                        // visible last item keeps it moving right.
                        if (layoutManager.findLastCompletelyVisibleItemPosition()==  layoutManager.itemCount - 1) {
                            toRight= false
                            delayTime = 1000L
                        }else{
                            delayTime = 10L
                        }
                    }else{
                        nortaVikView.recyclerView?.scrollBy(-2, 0)
                        if (layoutManager.findFirstCompletelyVisibleItemPosition()==  0) {
                            toRight= true
                            delayTime = 1000L
                        }else{
                            delayTime = 10L
                        }
                    }
                }
            }else{
                delayTime = 2000L
            }
            // The runnable reposts itself, so it loops until removeCallbacks in
            // onDetachedFromWindow.
            postDelayed(this,delayTime)
        }
    }
    /**
     * Direction of the next tick; the strip starts out moving right with a positive x scroll.
     */
    var toRight = true
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Any failure to register is swallowed, and the scroll loop still starts.
        runCatching {
            ContextCompat.registerReceiver(context, receiver, IntentFilter("clock_calendar_refresh_action"), ContextCompat.RECEIVER_NOT_EXPORTED)
            ContextCompat.registerReceiver(context, receiver, IntentFilter("Roll_Photo_Display_Action"), ContextCompat.RECEIVER_NOT_EXPORTED)
            ContextCompat.registerReceiver(context, receiver, IntentFilter("theme_change"), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        // Runs the first tick directly on attach; later ticks come through postDelayed.
        runnable.run()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        runCatching { context.unregisterReceiver(receiver) }
        removeCallbacks(runnable)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The container has just been measured by super, and the preview is forced to exactly its
        // size.
        val w = container.measuredWidth
        val h = container.measuredHeight
        val nortaVikView = nortaVikViewPreview
        nortaVikView?.measure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        )
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        StringBuilder().append("onVisibilityAggregated: ").append(isVisible)
    }

    override fun setAppWidget(appWidgetId: Int) {
        super.setAppWidget(appWidgetId)
        // Rebinding discards the previous preview before a new one is built.
        container.removeAllViews()
        val myPhotos = NortaVikPrefs.getStringList(context, "past_year_today_photos")
        val photos = NortaVikPrefs.getStringListCopy(context, "pref_selected_pictures")
        // Both lists must be non-null; a null list throws NullPointerException here.
        val photoView =  NortaVikPreview(context, appWidgetId, myPhotos!!, photos!!)
        nortaVikViewPreview = photoView
        val theme = WidgetConfigStore.getThemeName(context, appWidgetId)
        // This must run after nortaVikViewPreview is assigned so the index reaches the new
        // preview.
        setThemeName(theme)
        container.addView(photoView)
        container.setStartColor(0)
        container.setEndColor(0)
        NortaVikPrefs.refreshPastYearPhotos(context)
    }
}
