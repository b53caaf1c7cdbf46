/*
 * Wraps a delegate so that an IOException from o0, flush or close goes to onException instead of
 * the caller, and every later call skips the delegate.
 */
package app.io

import java.io.IOException
import nc.e
import nc.g0_2
import nc.l_2

internal open class ExceptionCatchingSink(delegate: g0_2, private val onException: (IOException) -> Unit) : l_2(delegate) {
    /**
     * Set by the first caught IOException and never cleared, so onException runs at most once per
     * instance.
     */
    private var failed = false

    override fun o0(source: e, byteCount: Long) {
        if (failed) {
            source.skip(byteCount)
            return
        }
        try {
            super.o0(source, byteCount)
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun flush() {
        if (failed) return
        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun close() {
        if (failed) {
            return
        }
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }
}
