package common;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;

/**
 * A drawable shown up to its level, from the given gravity along the given orientation; raising
 * the level step by step makes it sweep across (the battery screen's charging shine).
 */
public class ShiftDrawable extends ClipDrawable {

    public ShiftDrawable(Drawable drawable, int gravity, int orientation) {
        super(drawable, gravity, orientation);
    }
}
