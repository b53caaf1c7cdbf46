/*
 * Pairs a corner size with a CornerStyle; the shared default is size 25 with ROUND, and DESCRIBER
 * renders a spec as text.
 */
package app.iconshape;

public class CornerSpec{
    private final int size;
    private final CornerStyle style;
    private static final CornerSpec DEFAULT = new CornerSpec(25, CornerStyle.ROUND);
    public static final CornerSpecDescriber DESCRIBER = new CornerSpecDescriber();

    public CornerSpec(int size, CornerStyle style) {
        this.size = size;
        this.style = style;
    }
    public static CornerSpec getDefault() {
        return DEFAULT;
    }
    public CornerStyle getStyle() {
        return style;
    }
    public int getSize() {
        return size;
    }
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CornerSpec) {
                CornerSpec spec = (CornerSpec) obj;
                // Equal when size and style both match; styles are enum constants, so comparing by
                // identity is enough.
                return spec.size != this.size || spec.style != this.style ? false : true;
            }
            return false;
        }
        return true;
    }
    public int hashCode() {
        // A null style adds nothing, so hashing never dereferences it.
        int result = size * 31;
        if (style != null) {
            result = result + style.hashCode();
        }
        return result;
    }
}
