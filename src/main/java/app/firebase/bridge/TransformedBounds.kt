/*
 * Grows an axis-aligned box to cover each point passed to include(). The bounds array is changed
 * in place, so the caller seeds it and reads the result back.
 */
package app.firebase.bridge

/** Widens bounds [minX, maxX, minY, maxY] by points put through a column-major 4x4 transform. */
class TransformedBounds(val affine: Boolean, val transform: DoubleArray, val bounds: DoubleArray) {
    fun include(x: Double, y: Double) {
        val m = transform
        // Non-affine transforms divide by the projective w. For example, with m[3]=m[7]=0 and
        // m[15]=2, every mapped coordinate is halved.
        val w = if (affine) 1.0 else m[3] * x + m[7] * y + m[15]
        val tx = (m[0] * x + m[4] * y + m[12]) / w
        val ty = (m[1] * x + m[5] * y + m[13]) / w
        bounds[0] = minOf(bounds[0], tx)
        bounds[1] = maxOf(bounds[1], tx)
        bounds[2] = minOf(bounds[2], ty)
        bounds[3] = maxOf(bounds[3], ty)
    }
}
