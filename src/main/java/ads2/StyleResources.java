/*
 * Holds the GifView default style id from the app's R class.
 */
package ads2;

import com.velmero.launcher.R;

public abstract class StyleResources {
    public static int defaultGifViewStyle = R.style.Widget_GifView;
}
