/*
 * Shared constants: the undefined marker singleton and a default scaler built from Size.ZERO when
 * the interface initializes.
 */
package app.size;

public interface ScalingDefaults {
    UndefinedHolder undefined = UndefinedHolder.instance;
    ScalingDefaults defaultScaler = ScalerFactory.createScaler(Size.ZERO);

    final class UndefinedHolder {
        static final UndefinedHolder instance = new UndefinedHolder();

        private UndefinedHolder() {
        }
    }
}
