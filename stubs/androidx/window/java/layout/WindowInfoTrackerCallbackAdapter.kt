/*
 * Stand-in for androidx.window:window-java's WindowInfoTrackerCallbackAdapter (the artifact is not
 * served here). It offers the callback form of WindowInfoTracker's layout flow, with the members
 * the launcher calls: each listener collects windowLayoutInfo(activity) on its executor until it
 * is removed.
 */
package androidx.window.java.layout

import android.app.Activity
import androidx.core.util.Consumer
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.util.concurrent.Executor

class WindowInfoTrackerCallbackAdapter(private val tracker: WindowInfoTracker) : WindowInfoTracker by tracker {
    private val jobs = HashMap<Consumer<*>, Job>()

    fun addWindowLayoutInfoListener(activity: Activity, executor: Executor, consumer: Consumer<WindowLayoutInfo>) {
        synchronized(jobs) {
            if (jobs[consumer] == null) {
                jobs[consumer] = CoroutineScope(executor.asCoroutineDispatcher()).launch {
                    tracker.windowLayoutInfo(activity).collect { consumer.accept(it) }
                }
            }
        }
    }

    fun removeWindowLayoutInfoListener(consumer: Consumer<WindowLayoutInfo>) {
        synchronized(jobs) {
            jobs.remove(consumer)?.cancel()
        }
    }
}
