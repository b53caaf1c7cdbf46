package app.options;

import app.effect.BitmapCreatorUtils;

/**
 * Options of WaveBitmapCreator2 and ScaledWaveBitmapCreator: the wave layers, first drawn first.
 */
public class WaveOptions extends CreatorOptions {

    public WaveLayer[] layers;

    public double heightScale;

    /**
     * 3 to 5 layers on a shared midline. Later layers have smaller swings, so each one leaves the
     * waves of the layers under it in sight.
     */
    public static WaveLayer[] createLayers() {
        int count = BitmapCreatorUtils.randomInt(3, 5);
        WaveLayer[] layers = new WaveLayer[count];
        for (int i = 0; i < count; i++) {
            WaveLayer layer = new WaveLayer();
            layer.waveSize = BitmapCreatorUtils.randomInt(60, 160);
            layer.startX = -BitmapCreatorUtils.randomInt(0, 200);
            int periods = 12;
            layer.upOffsets = new float[periods];
            layer.downOffsets = new float[periods];
            layer.radii = new int[periods];
            float scale = 1f - i / (float) (count + 1);
            for (int k = 0; k < periods; k++) {
                layer.upOffsets[k] = scale * BitmapCreatorUtils.randomInt(5, 40) / 100f;
                layer.downOffsets[k] = scale * BitmapCreatorUtils.randomInt(5, 40) / 100f;
                layer.radii[k] = layer.waveSize;
            }
            layer.heightDivisor = 2.5f;
            layers[i] = layer;
        }
        return layers;
    }

    /**
     * 3 to 5 layers whose lines climb from about three quarters of the height (first layer) to a
     * fifth of it (last), each period with its own radius.
     */
    public static WaveLayer[] createScaledLayers() {
        int count = BitmapCreatorUtils.randomInt(3, 5);
        WaveLayer[] layers = new WaveLayer[count];
        for (int i = 0; i < count; i++) {
            WaveLayer layer = new WaveLayer();
            layer.waveSize = BitmapCreatorUtils.randomInt(40, 120);
            layer.startX = -BitmapCreatorUtils.randomInt(0, 200);
            int periods = 12;
            layer.upOffsets = new float[periods];
            layer.downOffsets = new float[periods];
            layer.radii = new int[periods];
            for (int k = 0; k < periods; k++) {
                layer.upOffsets[k] = BitmapCreatorUtils.randomInt(2, 15) / 100f;
                layer.downOffsets[k] = BitmapCreatorUtils.randomInt(2, 15) / 100f;
                layer.radii[k] = BitmapCreatorUtils.randomInt(30, 120);
            }
            layer.heightDivisor = 1.3f + i * (3.7f / Math.max(1, count - 1));
            layers[i] = layer;
        }
        return layers;
    }
}
