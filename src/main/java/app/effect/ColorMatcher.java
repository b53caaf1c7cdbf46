/*
 * Compares colours by weighted luminance and by a distance in HSV space. findClosestPairs maps
 * each input colour to the two nearest of six fixed hues, and brightestColor and brightestIndex
 * locate the palette entry with the highest luminance. The remaining helpers convert between
 * packed ints, HSV and RGB arrays or scale one HSV component. Nothing changes after class load.
 */
package app.effect;

import android.graphics.Color;

import java.util.Arrays;
import java.util.Comparator;

public abstract class ColorMatcher {

    /**
     * The six hues findClosestPair ranks against; their order settles ties between distances the
     * comparator treats as equal.
     */
    private static final int[] candidateColors = {
            Color.RED,
            Color.MAGENTA,
            Color.BLUE,
            Color.CYAN,
            Color.GREEN,
            Color.YELLOW,

    };

    //调整亮度
    public static int scaleBrightness(int color, float scale) {
        float[] hsv = new float[3]; //调整亮度，将颜色由RGB转HSV
        Color.colorToHSV(color, hsv);
        // The HSV value lies in 0 to 1, so scale 0 gives black and 0.5 halves the brightness;
        // HSVToColor returns an opaque colour, so any alpha in color is lost.
        hsv[2] *= scale;
        return Color.HSVToColor(hsv);
    }

    //调整饱和度
    public static int scaleSaturation(int color, float scale) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Saturation also lies in 0 to 1; scale 0 yields a grey of the same brightness, again
        // opaque.
        hsv[1] *= scale;
        return Color.HSVToColor(hsv);
    }

    private static double colorDistance(int c1, int c2) { //欧氏距离
        float[] hsv1 = toHsv(c1);
        float[] hsv2 = toHsv(c2);
        float hueDiff = (hsv1[0] - hsv2[0]);
        // The hue difference is taken the short way round the circle and divided by 180, putting
        // it in 0 to 1; hues 350 and 10 differ by min(340, 20) = 20, giving 0.111.
        double hue = Math.min(Math.abs(hueDiff), 360.0f - Math.abs(hueDiff)) / 180.0;
        double sat = Math.abs(hsv1[1] - hsv2[1]);
        double val = Math.abs(hsv1[2] - hsv2[2]) / 255.0;
        return Math.sqrt(hue * hue + sat * sat + val * val);
    }

    private static ColorPair findClosestPair(int color) {
        int num = candidateColors.length;
        ColorDistance[] colorDistances = new ColorDistance[num];
        for (int i = 0; i < num; i++) {
            int thisColor = candidateColors[i];
            double distance = colorDistance(color, thisColor);
            colorDistances[i] = new ColorDistance(thisColor, distance);
        }
        Arrays.sort(colorDistances, new Comparator<ColorDistance>() {
            @Override
            public int compare(ColorDistance o1, ColorDistance o2) {
                // Scales the difference by 1000 and truncates, so distances closer than 0.001
                // compare equal; Arrays.sort on objects is stable, so such ties keep
                // candidateColors order.
                return (int) ((o1.distance - o2.distance) * 1000);
            }
        });

        // Nearest candidate becomes primary and the runner-up secondary; this needs at least two
        // candidates.
        return new ColorPair(colorDistances[0].color, colorDistances[1].color);
    }

    public static ColorPair[] findClosestPairs(int[] iArr) {//找到两个最接近的颜色
        new StringBuilder().append("iArr= ").append(iArr);
        // One pair per input colour, in input order; an empty array gives an empty result.
        int length = iArr.length;
        ColorPair[] colorPairArr = new ColorPair[length];
        for (int i = 0; i < length; i++) {
            colorPairArr[i] = findClosestPair(iArr[i]);
        }
        new StringBuilder().append("colorPairArr==").append(colorPairArr);
        return colorPairArr;
    }

    public static int brightestColor(int[] palette) { //最亮的颜色
        int best = 0;
        // Luminance is never negative, so the first entry always replaces this; an empty palette
        // returns 0, and the strict comparison keeps the first of equally bright colours.
        int bestLum = -999999;
        for (int aPalette : palette) {
            int lum = luminance(aPalette);
            if (lum > bestLum) {
                best = aPalette;
                bestLum = lum;
            }
        }

        return best;
    }

    public static int brightestIndex(int[] palette) {
        int brightest = brightestColor(palette);
        int index = 0;
        // Keeps overwriting index, so a colour that appears twice yields its last position; an
        // empty palette yields 0.
        for (int i = 0; i < palette.length; i++) {
            if (palette[i] == brightest) {
                index = i;
            }
        }
        return index;
    }

    //亮度评估，Y=sqrt(0.241R²+0.691G²+0.068B²)。
    private static int luminance(int color) {
        int[] rgb = {Color.red(color), Color.green(color), Color.blue(color)};
        // The weights sum to 1, so results run from 0 for black to 255 for white; pure red gives
        // sqrt(255²·0.241) ≈ 125.2, truncated to 125. Alpha is ignored.
        return (int) Math.sqrt(rgb[0] * rgb[0] * 0.241 + rgb[1] * rgb[1] * 0.691 + rgb[2] * rgb[2] * 0.068);
    }

    public static float[] toHsv(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv;
    }

    public static int[] toRgb(int color) {
        // Masks before shifting, so alpha is dropped and the sign bit cannot leak in; 0xFF336699
        // gives {51, 102, 153}.
        return new int[]{(0xff0000 & color) >> 16, (0x00ff00 & color) >> 8, 0x0000ff & color};
    }

    public static int fromRgb(int[] rgb) {
        // Always opaque, and each channel keeps only its low 8 bits, so a value of 256 becomes 0
        // instead of spilling into the next channel.
        return 0xff000000 | ((rgb[0] << 16) & 0x00ff0000) | ((rgb[1] << 8) & 0x0000ff00) | (rgb[2] & 0x000000ff);
    }

    /**
     * Result of findClosestPair: primary holds the nearest candidate, secondary the second
     * nearest.
     */
    public static class ColorPair { //颜色

        public int primary, secondary;  //最相近的颜色

        ColorPair(int primary, int secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }
    }

    /**
     * Pairs a candidate with its distance to the input colour so the two sort together.
     */
    private static class ColorDistance {//颜色距离

        final double distance;
        public final int color;

        ColorDistance(int color, double distance) {
            super();
            this.color = color;
            this.distance = distance;
        }
    }
}
