/*
 * Holds the GifView styleable attribute array and two attribute indexes from the app's R.
 */
package ads2;

import com.velmero.launcher.R;

public abstract class StyleableIds {
    public static int[] gifViewAttrs = R.styleable.GifView;
    public static int gifViewResourceIndex = R.styleable.GifView_gifViewResource;
    public static int gifViewFreezeFrameIndex = R.styleable.GifView_gifViewFreezeFrame;
}
