package au.com.lanvobex.humm

/**
 * Maps a Camera.Parameters flash mode string to Flash; unknown strings give null.
 */
object FlashModeConverter : (String) -> Flash? {
    override fun invoke(code: String): Flash? = when (code) {
        "off" -> Flash.Off
        "on" -> Flash.On
        "auto" -> Flash.Auto
        "red-eye" -> Flash.AutoRedEye
        "torch" -> Flash.Torch
        else -> null
    }
}

/**
 * Maps a Camera.Parameters focus mode string to FocusMode, the inverse of toFocusParameter;
 * unknown strings give null.
 */
object FocusModeConverter : (String) -> FocusMode? {
    override fun invoke(code: String): FocusMode? = when (code) {
        "edof" -> FocusMode.Edof
        "auto" -> FocusMode.Auto
        "macro" -> FocusMode.Macro
        "fixed" -> FocusMode.Fixed
        "infinity" -> FocusMode.Infinity
        "continuous-video" -> FocusMode.ContinuousVideo
        "continuous-picture" -> FocusMode.ContinuousPicture
        else -> null
    }
}

/**
 * Maps a Camera.Parameters preview fps range (min, max) to FpsRange; a malformed array gives null.
 */
object FpsRangeConverter : (IntArray) -> FpsRange? {
    override fun invoke(code: IntArray): FpsRange? =
        if (code.size >= 2) FpsRange(code[0], code[1]) else null
}
