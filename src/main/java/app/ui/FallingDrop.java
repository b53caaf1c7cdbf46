/*
 * Holds ids as non-final public static ints: four written-out literals, and four drawables copied
 * from R.drawable when the class first initializes.
 */
package app.ui;

import com.velmero.launcher.R;

public abstract class FallingDrop {
    public static int id1 = 2131233531;

    public static int id2 = 2131233533;

    public static int id3 = 2131233534;

    public static int id4 = 2131233659;

    // Search bar style.
    public static int spinner_popup_background = R.drawable.spinner_popup_background;
    public static int search_logo_alt = R.drawable.search_logo_alt;
    public static int search_voice_plain = R.drawable.search_voice_plain;
    public static int search_voice_tinted = R.drawable.search_voice_tinted;
}
