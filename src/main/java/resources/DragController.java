/*
 * Exposes the app's R styleable for SeekbarContainerView: the attribute array used when obtaining
 * the view's styled attributes, and the index of each attribute in that array.
 */
package resources;

import com.velmero.launcher.R;

/**
 * The attributes of the icon editor's seek bar row (SeekbarContainerView), from the app's R.
 */
public abstract class DragController {
    public static int[] SeekbarContainerView = R.styleable.SeekbarContainerView;

    /**
     * Named _type, but it holds the index of the seekType attribute.
     */
    public static int SeekbarContainerView_type = R.styleable.SeekbarContainerView_seekType;

    public static int SeekbarContainerView_seekTitle = R.styleable.SeekbarContainerView_seekTitle;

    public static int SeekbarContainerView_seekIcon = R.styleable.SeekbarContainerView_seekIcon;

    public static int SeekbarContainerView_seekMax = R.styleable.SeekbarContainerView_seekMax;

    public static int SeekbarContainerView_seekOffset = R.styleable.SeekbarContainerView_seekOffset;

    public static int SeekbarContainerView_seekDefault = R.styleable.SeekbarContainerView_seekDefault;
}
