package au.com.lanvobex.humm

/**
 * What an opened camera supports, as getCapabilities reads it from Camera.Parameters.
 */
data class Capabilities(
    val zoom: Zoom,
    val flashModes: Set<Flash>,
    val focusModes: Set<FocusMode>,
    val canSmoothZoom: Boolean,
    val maxFocusAreas: Int,
    val maxMeteringAreas: Int,
    val jpegQualityRange: IntRange,
    val exposureCompensationRange: IntRange,
    val previewFpsRanges: Set<FpsRange>,
    val antiBandingModes: Set<AntiBandingMode>,
    val pictureResolutions: Set<Resolution>,
    val previewResolutions: Set<Resolution>,
    val sensorSensitivities: Set<Int>
)
