/*
 * Builds the ScalingDefaults implementation as a SizeScaling over the given base size.
 */
package app.size;

public abstract class ScalerFactory {

    public static final ScalingDefaults createScaler(Size baseSize) {
        return new SizeScaling(baseSize);
    }
}
