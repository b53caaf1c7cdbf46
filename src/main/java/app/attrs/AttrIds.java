package app.attrs;

import com.velmero.launcher.R;

/**
 * Styleable ids of the views' own attributes, read through the app's R.
 */
public abstract class AttrIds {
    public static int[] autoExpandTextView = R.styleable.AutoExpandTextView;
    public static int baseFlag = R.styleable.AutoExpandTextView_precision;
}
