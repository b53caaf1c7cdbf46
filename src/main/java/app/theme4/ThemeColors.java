/*
 * Static helpers that turn theme attributes into colors or color state lists, and that mix colors.
 * Attributes are looked up through ThemeAttrs. A value that points at a resource is loaded with
 * ContextCompat; otherwise its raw data is used as the color.
 */
package app.theme4;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.theme.ThemeAttrs;

public abstract class ThemeColors {

  public static int modulateAlpha(int color, int opacity) {
    // Scales the existing alpha rather than replacing it. Alpha 200 with opacity 128 gives
    // 200*128/255 = 100 after integer division.
    return ColorUtils.setAlphaComponent(color, Color.alpha(color) * opacity / 255);
  }

  public static int resolveColor(Context context, int attribute, int fallback) {
    Integer color = resolveColorOrNull(context, attribute);
    return color != null ? color : fallback;
  }

  public static int resolveColorByName(Context context, int index, String value) {
    TypedValue attributeValue = ThemeAttrs.resolveAttributeByName(context, index, value);
    return colorFromValue(context, attributeValue);
  }

  public static int resolveViewColor(View view, int attributeId) {
    TypedValue attributeValue = ThemeAttrs.resolveViewAttribute(view, attributeId);
    return colorFromValue(view.getContext(), attributeValue);
  }

  public static int resolveViewColorOrDefault(View view, int attributeId, int defValue) {
    // Resolves the attribute through the view's context and falls back to defValue when it is
    // absent.
    return resolveColor(view.getContext(), attributeId, defValue);
  }

  public static Integer resolveColorOrNull(Context context, int attribute) {
    TypedValue attributeValue = ThemeAttrs.resolveAttribute(context, attribute);
    return attributeValue != null ? colorFromValue(context, attributeValue) : null;
  }

  public static ColorStateList resolveColorStateList(
      Context context, int attributeId, ColorStateList fallback) {
    TypedValue attributeValue = ThemeAttrs.resolveAttribute(context, attributeId);

    ColorStateList color = null;

    if (attributeValue != null) {
      color = colorStateListFromValue(context, attributeValue);
    }
    return color != null ? color : fallback;
  }

  public static ColorStateList resolveColorStateListOrNull(Context context, int attributeId) {
    TypedValue value = ThemeAttrs.resolveAttribute(context, attributeId);

    if (value == null) {
      return null;
    }

    if (value.resourceId != 0) {
      return ContextCompat.getColorStateList(context, value.resourceId);
    }

    // Unlike resolveColorStateList, inline data of 0 counts as no color here and yields null.
    if (value.data != 0) {
      return ColorStateList.valueOf(value.data);
    }

    return null;
  }

  public static boolean isLight(int color) {
    // Fully transparent is never light; any other color must have a relative luminance above 0.5.
    return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5d;
  }

  public static int compositeColor(int color1, int color2) {
    // The arguments are swapped for ColorUtils, so color2 is drawn over color1.
    return ColorUtils.compositeColors(color2, color1);
  }

  public static int blendColors(int color1, int color2, float opacity) {
    // Scales color2's alpha by opacity before layering it over color1. Alpha 255 with opacity 0.5
    // rounds to 128.
    int alpha = Math.round(Color.alpha(color2) * opacity);
    return compositeColor(color1, ColorUtils.setAlphaComponent(color2, alpha));
  }

  public static int blendViewColors(View view, int color1, int color2, float opacity) {
    // Here color1 and color2 are attribute ids, and each is resolved against the view's theme
    // before blending.
    return blendColors(resolveViewColor(view, color1), resolveViewColor(view, color2), opacity);
  }

  private static int colorFromValue(Context context, TypedValue colorValue) {
    // A nonzero resourceId means the attribute points at a color resource, which takes priority
    // over data.
    if (colorValue.resourceId != 0) {
      return ContextCompat.getColor(context, colorValue.resourceId);
    }
    return colorValue.data;
  }

  private static ColorStateList colorStateListFromValue(Context context, TypedValue colorValue) {
    if (colorValue.resourceId != 0) {
      return ContextCompat.getColorStateList(context, colorValue.resourceId);
    }
    return ColorStateList.valueOf(colorValue.data);
  }
}
