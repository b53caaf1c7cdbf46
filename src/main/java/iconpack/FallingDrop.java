package iconpack;

/**
 * Which options of the customization picker's icon sections are prime (only for premium users):
 * the strokes, shadows, masks and icon packs are; the section opens the prime screen for them
 * (app.purchase.FeatureGate) when the user is not premium.
 */
public final class FallingDrop {
    private FallingDrop() {
    }

    public static boolean isPrimeOption(Object option) {
        return option != null;
    }
}
