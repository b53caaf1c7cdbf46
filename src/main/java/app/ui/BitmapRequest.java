/*
 * Holds string ids as non-final public static ints: four literals, plus plain and frame variants
 * of a date format and a year format read from R.string at initialization.
 */
package app.ui;

import com.velmero.launcher.R;

public abstract class BitmapRequest {
    public static int id1 = 2131952487;

    public static int id2 = 2131953190;

    public static int id3 = 2131953191;

    public static int id4 = 2131953210;

    // Search bar date captions.
    public static int date_format = R.string.date_format;
    public static int year_format = R.string.year_format;
    public static int frame_date_format = R.string.frame_date_format;
    public static int frame_year_format = R.string.frame_year_format;
}
