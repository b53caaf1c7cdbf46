/*
 * Holds the view ids the parallax wallpaper screens use, taken from the app's R. Several names
 * share one id: previewView and glSurfaceView, scrollView and layerScrollView, paramContainer and
 * layerContainer, each sensitivity name and its SeekBar twin, and pageButton and switchButton.
 * Looking a view up through either name of a pair finds the same view.
 */
package app.render;

import com.velmero.launcher.R;

/**
 * View ids of the parallax wallpaper screens (WallpaperFragment, ParallaxPreviewActivity and the
 * layer rows of ParameterSettingView), from the app's R.
 */
public abstract class ViewIds {
    /**
     * The fields are not final, so assigning one name of a pair changes only that field, and its
     * twin keeps the R id.
     */
    public static int previewView = R.id.parallax_preview;
    public static int glSurfaceView = R.id.parallax_preview;
    public static int scrollView = R.id.parallax_layer_scroll;
    public static int layerScrollView = R.id.parallax_layer_scroll;
    public static int paramContainer = R.id.parallax_layer_container;
    public static int layerContainer = R.id.parallax_layer_container;
    public static int overlay = R.id.parallax_overlay;
    public static int sensitivityX = R.id.parallax_sensitivity_x;
    public static int sensitivityXSeekBar = R.id.parallax_sensitivity_x;
    public static int sensitivityY = R.id.parallax_sensitivity_y;
    public static int sensitivityYSeekBar = R.id.parallax_sensitivity_y;
    public static int infoText = R.id.parallax_info;
    public static int applyButton = R.id.parallax_apply;
    public static int pageButton = R.id.parallax_switch;
    public static int switchButton = R.id.parallax_switch;
    public static int titleText = R.id.parallax_title;

    /**
     * These are the ids of one layer row. Each offset, uv and angle setting has a SeekBar id and a
     * text id for the same axis, such as offsetXSeekBar and offsetXText.
     */
    public static int offsetXText = R.id.parallax_offset_x_value;
    public static int offsetYText = R.id.parallax_offset_y_value;
    public static int uvXText = R.id.parallax_uv_x_value;
    public static int uvYText = R.id.parallax_uv_y_value;
    public static int angleXText = R.id.parallax_angle_x_value;
    public static int angleYText = R.id.parallax_angle_y_value;
    public static int offsetXSeekBar = R.id.parallax_offset_x;
    public static int offsetYSeekBar = R.id.parallax_offset_y;
    public static int uvXSeekBar = R.id.parallax_uv_x;
    public static int uvYSeekBar = R.id.parallax_uv_y;
    public static int angleXSeekBar = R.id.parallax_angle_x;
    public static int angleYSeekBar = R.id.parallax_angle_y;
    public static int maskLabel = R.id.parallax_mask_label;
    public static int maskView = R.id.parallax_mask;
    public static int maskHintText = R.id.parallax_mask_hint;
    public static int maskDivider = R.id.parallax_mask_divider;
}
