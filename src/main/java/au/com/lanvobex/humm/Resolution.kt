package au.com.lanvobex.humm

/**
 * A picture or preview size in pixels.
 */
data class Resolution(val width: Int, val height: Int) {
    /** Pixel count, used to compare sizes. */
    val area: Int
        get() = width * height

    /** Width over height; 0 when the height is 0. */
    val aspectRatio: Float
        get() = if (height == 0) 0f else width.toFloat() / height.toFloat()

    /** The same size with the sides swapped, as a vertical preview shows it. */
    fun flipDimensions(): Resolution = Resolution(height, width)
}
