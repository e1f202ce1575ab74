package au.com.lanvobex.humm

/**
 * The focus modes of android.hardware.Camera; toFocusParameter gives each one's parameter string.
 */
sealed class FocusMode {
    object Fixed : FocusMode()
    object Infinity : FocusMode()
    object Macro : FocusMode()
    object Auto : FocusMode()
    object ContinuousPicture : FocusMode()
    object ContinuousVideo : FocusMode()
    object Edof : FocusMode()

    override fun toString(): String = "FocusMode." + javaClass.simpleName
}
