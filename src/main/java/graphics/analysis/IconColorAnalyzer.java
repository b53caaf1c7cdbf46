package graphics.analysis;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Shape analysis of an icon bitmap. analyze returns four values, all 0 for a missing bitmap:
 * [0] is 1 for a square-like outline (its diagonal reaches well past its axes) and -1 otherwise;
 * [1] is the scale that makes the opaque part fill the height (1.05 over the covered share, a
 * third more for round outlines); [2] is 1 for a round outline and -1 otherwise; [3] is a flat
 * corner colour shared by the four inner corners, or -1.
 */
public final class IconColorAnalyzer {
    private IconColorAnalyzer() {
    }

    public static float[] analyze(Bitmap bitmap) {
        float[] result = new float[4];
        if (bitmap == null || bitmap.isRecycled()) {
            return result;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int n = Math.min(w, h);
        if (n < 8) {
            return result;
        }
        int row = 0;
        int column = 0;
        int top = -1;
        int diagonal = -1;
        for (int i = 0; i < n; i++) {
            if (Color.alpha(bitmap.getPixel(i, h / 2)) >= 200) {
                row++;
            }
            int columnPixel = bitmap.getPixel(w / 2, i);
            if (Color.alpha(columnPixel) >= 200) {
                column++;
            }
            if (top < 0 && Color.alpha(columnPixel) != 0) {
                top = i;
            }
            if (diagonal < 0 && i < n / 2 && Color.alpha(bitmap.getPixel(i, i)) != 0) {
                diagonal = i;
            }
        }
        if (top < 0) {
            top = n / 2;
        }
        if (diagonal < 0) {
            diagonal = n / 2;
        }
        double axisRadius = n / 2.0 - top;
        double diagonalRadius = n / Math.cos(Math.PI / 4) / 2.0 - diagonal / Math.cos(Math.PI / 4);
        result[2] = Math.abs((int) axisRadius - (int) diagonalRadius) < 4 ? 1 : -1;
        float rowShare = row / (float) w;
        float columnShare = column / (float) h;
        if (Math.abs(rowShare - columnShare) < 0.01f && Math.min(rowShare, columnShare) > 0.45f
                && axisRadius > 0 && diagonalRadius / axisRadius > 1.2) {
            result[0] = 1;
        } else {
            result[0] = -1;
        }
        int covered = Math.max(1, Math.min(row, column));
        result[1] = 1.05f / (covered / (float) h);
        if (result[2] == 1) {
            result[1] *= 1.3f;
        }
        int inset = Math.min(n / 2 - 1, diagonal + 4);
        int a = bitmap.getPixel(inset, inset);
        int b = bitmap.getPixel(w - 1 - inset, inset);
        int c = bitmap.getPixel(inset, h - 1 - inset);
        int d = bitmap.getPixel(w - 1 - inset, h - 1 - inset);
        result[3] = near(a, b) && near(a, c) && near(a, d) ? a : -1;
        return result;
    }

    private static boolean near(int x, int y) {
        return Math.abs(Color.red(x) - Color.red(y)) <= 5 && Math.abs(Color.green(x) - Color.green(y)) <= 5
                && Math.abs(Color.blue(x) - Color.blue(y)) <= 5;
    }
}
