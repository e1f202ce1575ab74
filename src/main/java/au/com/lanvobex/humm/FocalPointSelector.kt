package au.com.lanvobex.humm

/**
 * A view that lets the user tap a point to focus on; it reports each tap to its listener.
 */
interface FocalPointSelector {
    fun setFocalPointListener(listener: FocalPointHandler)
}
