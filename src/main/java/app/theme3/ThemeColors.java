/*
 * Keeps the current accent color in one static field, which starts at a fixed value and changes
 * only in refreshAccentColor. The tint-list builders read it at call time, so lists built before a
 * refresh keep the old accent.
 */
package app.theme3;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.graphics.ColorUtils;

import com.velmero.launcher.R;
import com.velmero.launcher.FeatureFlags;

public abstract class ThemeColors {
    private static int accentColor=-12991045;
    public static int resolveDefaultColor(Context context){
        return context.getResources().getColor(R.color.default_accent_color);
    }

    public static ColorStateList getCheckableTintList(){
        // ColorStateList uses the first entry whose states all match, so a disabled view gets the
        // first color even when it is checked; the accent applies only to enabled, checked views.
        int[][]states=new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };
        int[]colors=new int[]{
                -723724,
                -1250068,
                getAccentColor(),
        };
        return new ColorStateList(states,colors);
    }
    public static ColorStateList getSwitchTrackTintList(){
        int[][]states=new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };
        int[]colors=new int[]{
                -723724,
                -5066062,
                ColorUtils.setAlphaComponent(getAccentColor(),125),
        };
        return new ColorStateList(states,colors);
    }

    public static int getAccentColor(){
        return accentColor;
    }
    public static void refreshAccentColor(Context context){
        // The resource is read even when the flag then overrides it, so the Context must still
        // resolve that color.
        accentColor=resolveDefaultColor(context);
        // the flag replaces the resource color with a fixed accent
        if(FeatureFlags.USE_ALTERNATE_ACCENT){
            accentColor=-28989;
        }
    }
}
