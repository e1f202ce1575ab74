package au.com.lanvobex.humm

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking

/**
 * The cameras of the phone with the choices a screen made for them: which lens to use, where the
 * preview is drawn and how it is scaled, and the configuration its selectors choose the camera's
 * parameters by. startCamera completes selectedCameraDevice with the chosen camera; closeCamera
 * replaces it with a fresh one.
 */
class Device(
    val logger: CameraLogger,
    val cameras: List<CameraDevice>,
    @Volatile var lensPositionSelector: (Iterable<LensPosition>) -> LensPosition?,
    val cameraRenderer: CameraRenderer,
    val scaleType: ScaleType,
    val focusPointSelector: FocalPointSelector? = null,
    @Volatile var configuration: CameraConfiguration
) {
    var selectedCameraDevice: CompletableDeferred<CameraDevice> = CompletableDeferred()

    /** Waits for startCamera's choice; rethrows UnsupportedLensException when nothing matched. */
    fun getSelectedCamera(): CameraDevice = runBlocking { selectedCameraDevice.await() }

    /** The parameters the configuration's selectors choose from what the camera supports. */
    suspend operator fun invoke(cameraDevice: CameraDevice): CameraParameters {
        val capabilities = cameraDevice.capabilities.await()
        val configuration = configuration
        return CameraParameters(
            flashMode = select("Flash mode", capabilities.flashModes, configuration.flashSelector),
            focusMode = select("Focus mode", capabilities.focusModes, configuration.focusSelector),
            previewFpsRange = select("Preview FPS range", capabilities.previewFpsRanges, configuration.frameProcessorSelector),
            pictureResolution = select("Picture resolution", capabilities.pictureResolutions, configuration.photoSelector),
            previewResolution = select("Preview resolution", capabilities.previewResolutions, configuration.fpsSelector),
            antiBandingMode = select("Anti-banding mode", capabilities.antiBandingModes, configuration.imageFormatSelector)
        )
    }

    private fun <T : Any> select(name: String, available: Set<T>, selector: (Iterable<T>) -> T?): T {
        val value = selector(available) ?: throw NothingSelectedException(name, available)
        if (value !in available) {
            throw UnsupportedValueException(value, value.javaClass, available)
        }
        return value
    }
}
