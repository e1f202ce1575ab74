/*
 * Five singleton camera flash modes, each printing as its class name, such as Flash.AutoRedEye.
 */
package au.com.lanvobex.humm

/**
 * The flash modes of android.hardware.Camera.
 */
sealed class Flash {
    object Off : Flash()
    object On : Flash()
    object Auto : Flash()
    object AutoRedEye : Flash()
    object Torch : Flash()

    override fun toString(): String = "Flash." + javaClass.simpleName
}
