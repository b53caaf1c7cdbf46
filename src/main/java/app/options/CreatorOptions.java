package app.options;

import com.example.ramdomwallpapertest.utils.BitmapCreator;

/**
 * Base of every generator's options. A BitmapCreator builds one in createOptions, or parses one
 * from JSON (Gson) into its getOptionsClass(), and reads it back while drawing.
 */
public class CreatorOptions {

    /** Number of shapes (rings, lines, ...) the creator draws. */
    public int count;

    /** How many colours of the palette the creator uses. */
    public int colorCount;

    /** Index of the first palette colour the creator uses (0..4). */
    public int colorIndex;

    public boolean enabled;

    /** True for a creator whose picture has no parallax layers. */
    public boolean isStatic;

    /** A second creator picked by the manager to draw a base picture; not written to JSON. */
    public transient BitmapCreator creator;
}
