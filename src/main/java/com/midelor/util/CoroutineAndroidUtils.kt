/*
 * Moves Callable, Runnable and suspend blocks onto coroutine dispatchers. Fire-and-forget work is
 * launched in one shared supervisor scope, and suspend callers that need a result switch context
 * instead.
 */
package com.midelor.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CoroutineAndroidUtils {

    // Shared scope; a failing child does not cancel the others
    private val defaultScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @JvmStatic
    fun io(block: Callable<*>) {
        launchIo(defaultScope, block)
    }

    @JvmStatic
    fun launchIo(scope: CoroutineScope, block: Callable<*>) {
        // The Callable's return value is discarded.
        scope.launch(Dispatchers.IO) {
            block.call()
        }
    }

    @JvmStatic
    fun runOnUi(runnable: Runnable) {
        defaultScope.launch(Dispatchers.Main) {
            runnable.run()
        }
    }

    /**
     * Suspends the caller, runs the block on Dispatchers.Default and returns its value. Exceptions
     * propagate to the caller.
     */
    suspend fun <T> compute(block: Callable<T>): T = withContext(Dispatchers.Default) {
        block.call()
    }

    /**
     * Same pattern as compute, but the block runs on Dispatchers.Main.
     */
    suspend fun <T> ui(block: Callable<T>): T = withContext(Dispatchers.Main) {
        block.call()
    }

    fun delayIo(delayMillis: Long, block: Callable<*>) {
        defaultScope.launch(Dispatchers.IO) {
            // delay suspends without holding an IO thread, so the block runs no earlier than
            // delayMillis after launch.
            delay(delayMillis)
            block.call()
        }
    }

    fun ioSuspend(block: suspend CoroutineScope.() -> Unit) {
        defaultScope.launch(Dispatchers.IO) {
            block()
        }
    }

    fun uiSuspend(block: suspend CoroutineScope.() -> Unit) {
        defaultScope.launch(Dispatchers.Main) {
            block()
        }
    }

    /**
     * Executor adapter that queues each runnable on the main Looper, for APIs that take an
     * Executor instead of a coroutine.
     */
    @JvmField
    val mainExecutor: Executor = Executor { postToMain(it) }

    private fun postToMain(runnable: Runnable) {
        Handler(Looper.getMainLooper()).post(runnable)
    }
}
