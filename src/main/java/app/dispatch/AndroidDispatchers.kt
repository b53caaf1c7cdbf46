@file:JvmName("AndroidDispatchers")

package app.dispatch

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

// Android-specific logic for obtaining the Main dispatcher instance.

/**
 * Main dispatcher backed by a [HandlerContext] on [Looper.getMainLooper], or null if it cannot be created.
 */
@JvmField
public val main: MainDispatcher? = runCatching {
    // runCatching turns any failure, including a reflective one, into a null dispatcher instead of
    // an initialization error.
    val mainLooper = Looper.getMainLooper()
    HandlerContext(createMainHandler(mainLooper, true))
}.getOrNull()

@Volatile
private var choreographer: Choreographer? = null

@SuppressLint("BanUncheckedReflection")
public fun createMainHandler(looper: Looper, async: Boolean): Handler {
    return if (async) {
        // Handler.createAsync exists from API 28 on; older versions use the hidden async constructor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // createAsync is static, so it is invoked with a null receiver.
            val m = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java,
            )
            m.invoke(null, looper) as Handler
        } else {
            try {
                // Uses the hidden (Looper, Callback, async) constructor. If it is absent, a plain
                // synchronous Handler is used.
                val ctor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.java,
                )
                ctor.newInstance(looper, null, true)
            } catch (ignored: NoSuchMethodException) {
                Handler(looper)
            }
        }
    } else {
        Handler(looper)
    }
}
