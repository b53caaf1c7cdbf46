/*
 * Runs Runnable tasks as coroutines launched in one shared, lazily built MainScope, on the
 * dispatcher returned by x0_2.b(). execute is the public entry and passes through
 * executeOnDispatcher and launchCoroutine; any Exception a task throws is caught and dropped.
 */
package com.midelor.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import pb.x0_2

object CoroutineDispatcherUtils {
    /**
     * Built on first access only, so every task shares this one scope.
     */
    private val dispatcherLazy: CoroutineScope by lazy { createDispatcher() }

    private fun createDispatcher(): CoroutineScope {
        Throwable()
        return MainScope()
    }

    private fun executeOnDispatcher(dispatcher: CoroutineDispatcher, runnable: Runnable) {
        launchCoroutine(dispatcher) { runnable.run(); null }
    }

    private fun getDispatcher(): CoroutineScope {
        return dispatcherLazy
    }

    private fun launchCoroutine(dispatcher: CoroutineDispatcher, block: suspend () -> Any?) {
        getDispatcher().launch(dispatcher) { try { block() } catch (e: Exception) { } }
    }

    @JvmStatic
    fun execute(runnable: Runnable) {
        executeOnDispatcher(x0_2.b(), runnable)
    }
}
