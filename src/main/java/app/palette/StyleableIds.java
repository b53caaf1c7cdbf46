package app.palette;

import com.velmero.launcher.R;

/** Styleable arrays and indexes read by the wallpaper and parallax views. */
public final class StyleableIds {
    public static final int[] PARALLAX_LAYOUT = R.styleable.ParallaxLayout;
    public static final int PARALLAX_LAYOUT_OFFSET_X = R.styleable.ParallaxLayout_parallaxOffsetX;
    public static final int PARALLAX_LAYOUT_OFFSET_Y = R.styleable.ParallaxLayout_parallaxOffsetY;

    private StyleableIds() {
    }
}
