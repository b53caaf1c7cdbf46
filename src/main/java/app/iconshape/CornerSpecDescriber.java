/*
 * Renders a CornerSpec as its size, a colon and its style name, such as 25:ROUND.
 */
package app.iconshape;

public class CornerSpecDescriber {
    public static final CornerSpecDescriber INSTANCE = new CornerSpecDescriber();

    public CornerSpecDescriber() {
    }

    public String describe(CornerSpec cornerSpec) {
        return "" + cornerSpec.getSize() + ":" + cornerSpec.getStyle();
    }
}
