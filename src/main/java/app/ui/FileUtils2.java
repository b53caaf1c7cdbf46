/*
 * Holds layout ids as non-final public static ints: three literals, and two read from R.layout at
 * initialization.
 */
package app.ui;

import com.velmero.launcher.R;

public abstract class FileUtils2 {
    public static int id1 = 2131558984;

    public static int id2 = 2131559011;

    public static int id3 = 2131559038;

    public static int activity_search_style = R.layout.activity_search_style;
    public static int spinner_item = R.layout.spinner_item;
}
