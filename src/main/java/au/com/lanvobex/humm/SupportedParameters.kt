package au.com.lanvobex.humm

import android.hardware.Camera

/**
 * Reads the supported values out of a camera's Camera.Parameters once, as raw parameter codes.
 * Lists the camera leaves null are read as empty (flash as "off" only).
 */
class SupportedParameters(private val parameters: Camera.Parameters) {

    val zoom: Zoom by lazy {
        if (parameters.isZoomSupported) Zoom.VariableZoom(parameters.maxZoom, parameters.zoomRatios)
        else Zoom.FixedZoom.INSTANCE
    }

    val flashModes: List<String> by lazy { parameters.supportedFlashModes ?: listOf("off") }

    val focusModes: List<String> by lazy { parameters.supportedFocusModes ?: emptyList() }

    val smoothZoomSupported: Boolean by lazy { parameters.isSmoothZoomSupported }

    val maxNumFocusAreas: Int by lazy { parameters.maxNumFocusAreas }

    val maxNumMeteringAreas: Int by lazy { parameters.maxNumMeteringAreas }

    /** Camera.Parameters.setJpegQuality accepts 1..100 on every device; 1 is the floor. */
    val jpegQualityRange: IntRange by lazy { IntRange(1, 100) }

    val exposureCompensationRange: IntRange by lazy {
        IntRange(parameters.minExposureCompensation, parameters.maxExposureCompensation)
    }

    val supportedPreviewFpsRanges: List<IntArray> by lazy { parameters.supportedPreviewFpsRange ?: emptyList() }

    val supportedAutoBandingModes: List<String> by lazy { parameters.supportedAntibanding ?: emptyList() }

    val pictureResolutions: List<Camera.Size> by lazy { parameters.supportedPictureSizes ?: emptyList() }

    val previewResolutions: List<Camera.Size> by lazy { parameters.supportedPreviewSizes ?: emptyList() }

    /** The ISO values a camera lists under "iso-values" (vendor specific); empty when absent. */
    val sensorSensitivities: List<Int> by lazy {
        (parameters.get("iso-values") ?: "").split(",").mapNotNull { it.trim().toIntOrNull() }
    }
}
