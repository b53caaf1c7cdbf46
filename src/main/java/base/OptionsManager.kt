package base

import com.android.customization.model.color.ColorOption

/**
 * A source of picker options that loads them in the background and reports through LoadCallback
 * (ColorOptionsProvider for the colour section).
 */
interface OptionsManager {
    interface LoadCallback {
        fun onLoaded(options: List<ColorOption>?)

        fun onError(throwable: Throwable?)
    }
}
