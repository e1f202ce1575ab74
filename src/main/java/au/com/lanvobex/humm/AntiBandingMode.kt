package au.com.lanvobex.humm

/**
 * The anti-banding modes of android.hardware.Camera; AntiBandingModeParser reads them from their
 * parameter strings.
 */
sealed class AntiBandingMode {
    object Auto : AntiBandingMode()
    object HZ50 : AntiBandingMode()
    object HZ60 : AntiBandingMode()
    object None : AntiBandingMode()

    override fun toString(): String = "AntiBandingMode." + javaClass.simpleName
}
