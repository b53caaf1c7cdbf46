package graphics.analysis;

import android.graphics.Bitmap;

import com.midelor.theme.ThemeUtil;

/**
 * Shape analysis of an icon: [0] is 1 for a square-like shape, [1] the scale that fills the
 * outline, [2] is 1 for a round shape, [3] a flat background colour or -1.
 */
public final class IconColorAnalyzer {
    private IconColorAnalyzer() {
    }

    public static float[] analyze(Bitmap bitmap) {
        return ThemeUtil.analyzeIconShape(bitmap);
    }
}
