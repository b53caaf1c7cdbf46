/*
 * Converts integer dp values to pixels with the default display's density, which is read once in
 * the constructor.
 */
package app.effect;

import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DensityScaler {
    private final float density;

    public DensityScaler(WindowManager wm) {
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        density = dm.density;
    }

    /**
     * Rounds up: 10 at density 2.625 gives 26.25, returned as 27.
     */
    public int scale(int d) {
        return (int) Math.ceil(d * density);
    }
}
