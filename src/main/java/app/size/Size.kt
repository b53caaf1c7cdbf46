/*
 * Width and height pair of Scaling values; ZERO leaves both undefined.
 */
package app.size

public data class Size(
    public val width: Scaling,
    public val height: Scaling,
) {
    public companion object {
        @JvmField
        public val ZERO: Size = Size(Scaling.UndefinedScaling.instance, Scaling.UndefinedScaling.instance)
    }
}
