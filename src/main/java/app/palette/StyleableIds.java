/*
 * Gives the generator's custom views one place to find their attribute arrays and attribute
 * indices in the app's R.styleable.
 */
package app.palette;

import com.velmero.launcher.R;

/**
 * Styleables of the wallpaper generator's views, from the app's R.
 */
public abstract class StyleableIds {
    /**
     * Each int[] is the attribute set passed to obtainStyledAttributes, and the int fields after
     * it are indices into the TypedArray that call returns, valid only with that same array.
     */
    public static int[] PARALLAX_LAYOUT = R.styleable.GeneratorParallaxLayout;
    public static int PARALLAX_LAYOUT_OFFSET_X = R.styleable.GeneratorParallaxLayout_generatorParallaxOffsetX;
    public static int PARALLAX_LAYOUT_OFFSET_Y = R.styleable.GeneratorParallaxLayout_generatorParallaxOffsetY;

    public static int[] ROUND_IMAGE_VIEW = R.styleable.GeneratorRoundImageView;
    public static int ROUND_IMAGE_VIEW_RADIUS = R.styleable.GeneratorRoundImageView_generatorCornerRadius;

    /**
     * A shared attribute such as generatorBarProgress has a separate index in each styleable, so
     * VERTICAL_COLOR_SEEK_BAR_PROGRESS and VERTICAL_SEEK_BAR_PROGRESS can't be swapped.
     */
    public static int[] VERTICAL_COLOR_SEEK_BAR = R.styleable.GeneratorVerticalColorSeekBar;
    public static int VERTICAL_COLOR_SEEK_BAR_PROGRESS = R.styleable.GeneratorVerticalColorSeekBar_generatorBarProgress;
    public static int VERTICAL_COLOR_SEEK_BAR_BACKGROUND_COLOR = R.styleable.GeneratorVerticalColorSeekBar_generatorBarBackgroundColor;
    public static int VERTICAL_COLOR_SEEK_BAR_PROGRESS_COLOR = R.styleable.GeneratorVerticalColorSeekBar_generatorBarProgressColor;
    public static int VERTICAL_COLOR_SEEK_BAR_BAR_WIDTH = R.styleable.GeneratorVerticalColorSeekBar_generatorBarWidth;
    public static int VERTICAL_COLOR_SEEK_BAR_SLIDER_LENGTH = R.styleable.GeneratorVerticalColorSeekBar_generatorSliderLength;

    public static int[] VERTICAL_SEEK_BAR = R.styleable.GeneratorVerticalSeekBar;
    public static int VERTICAL_SEEK_BAR_PROGRESS = R.styleable.GeneratorVerticalSeekBar_generatorBarProgress;
    public static int VERTICAL_SEEK_BAR_COLOR = R.styleable.GeneratorVerticalSeekBar_generatorBarColor;

    public static int[] insettableLayout = R.styleable.GeneratorInsettableLayout;
    public static int insettableLayoutIgnoreInsets = R.styleable.GeneratorInsettableLayout_generatorIgnoreInsets;
}
