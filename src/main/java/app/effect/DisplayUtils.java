/*
 * Reads screen width, height and density from the resources' display metrics, taking the real
 * display height when it is larger.
 */
package app.effect;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public abstract class DisplayUtils {
    static Context appContext;
    public static float dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // The half pixel is added so that a caller casting to int rounds to nearest: 10 dp at
        // density 3 gives 30.5, cast to 30.
        return dp * density + 0.5f;
    }
    public static int getScreenHeight(Context context) {
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        // The resource metrics can leave out system bars, so the larger of the two heights is
        // returned.
        if (heightPixels < dm.heightPixels) {
            heightPixels = dm.heightPixels;
        }
        new StringBuilder().append("getScreenHeight: heightPixels==").append(heightPixels);
        return heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    public static void setAppContext(Context context) {
        appContext=context;
    }
}
