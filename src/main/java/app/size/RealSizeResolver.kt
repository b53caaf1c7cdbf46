/*
 * Data class holding a Size, also implementing ScalingDefaults.
 */
package app.size

public data class RealSizeResolver(
    private val size: Size,
) : ScalingDefaults
