/*
 * Device capability flags computed once from the platform SDK level when the class loads, plus a
 * few fixed true flags and a dp-to-pixel converter.
 */
package app.util;

import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import java.util.regex.Pattern;

public abstract class DisplayUtil {
  /**
   * These are compile-time constants, so branches that test them are resolved by the compiler.
   */
  public static final boolean featureOne = true;

  public static final boolean featureTwo = true;

  public static final boolean featureThree = true;

  public static final boolean featureFour = true;

  private static final int cpuCount;

  private static final Pattern trimPattern;

  public static final boolean isLollipopMr1OrLater;

  public static final boolean isMarshmallowOrLater;

  public static final boolean isNougatOrLater;

  public static final boolean isNougatMr1OrLater;

  public static final boolean isOreoOrLater;

  static {
    // Each flag compares SDK_INT with a version code once. On API 24, for example, isNougatOrLater
    // is true and isNougatMr1OrLater (25) is false.
    isOreoOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    isNougatMr1OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    isNougatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    isMarshmallowOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    isLollipopMr1OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    cpuCount = Runtime.getRuntime().availableProcessors();
    trimPattern = Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");
  }

  public static int dpToPx(final float dip, @NonNull final DisplayMetrics metrics) {
    // applyDimension multiplies dp by display density, and the result is rounded to the nearest
    // int. 16 dp at density 2.0 gives 32 px; 1 dp at 1.5 gives 1.5, which rounds to 2.
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics));
  }
}
