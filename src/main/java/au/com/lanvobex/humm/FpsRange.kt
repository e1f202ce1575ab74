package au.com.lanvobex.humm

/**
 * A preview frame-rate range in Camera.Parameters units (frames per second times 1000).
 */
data class FpsRange(val min: Int, val max: Int) {
    /** True when the camera holds one frame rate rather than varying it. */
    val isFixed: Boolean
        get() = min == max
}
