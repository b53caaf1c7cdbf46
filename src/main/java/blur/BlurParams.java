package blur;

/**
 * How strongly a BlurDrawable2 blurs and dims what lies behind it: amount 0..1.
 */
public class BlurParams {

    public final float amount;

    public BlurParams(float amount) {
        this.amount = Math.max(0f, Math.min(1f, amount));
    }
}
