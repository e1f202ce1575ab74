package au.com.lanvobex.humm

/**
 * The values a configuration asks the camera to use; null leaves the camera's current value.
 */
data class CameraParameters(
    val flashMode: Flash? = null,
    val focusMode: FocusMode? = null,
    val jpegQuality: Int? = null,
    val previewFpsRange: FpsRange? = null,
    val pictureResolution: Resolution? = null,
    val previewResolution: Resolution? = null,
    val antiBandingMode: AntiBandingMode? = null
)
