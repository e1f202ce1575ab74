package au.com.lanvobex.humm

import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.Surface

import java.io.IOException

import kotlinx.coroutines.CompletableDeferred

/**
 * One of the device's cameras. startCamera opens it (camera), completes its capabilities and
 * starts the preview on the renderer's surface; closeCamera stops and releases it.
 */
class CameraDevice(
    val logger: CameraLogger,
    val characteristics: CameraCharacteristics
) {
    lateinit var camera: Camera

    val capabilities: CompletableDeferred<Capabilities> = CompletableDeferred()

    lateinit var cameraController: CameraController

    lateinit var surface: Surface

    /** How the preview is turned on the screen; the sensor orientation until the screen says otherwise. */
    var previewOrientation: Orientation = characteristics.cameraOrientation

    /** Applies the values that are set and supported; the rest keep the camera's current value. */
    fun updateParameters(parameters: CameraParameters) {
        logger.recordMethod()
        val cameraParameters = camera.parameters
        parameters.flashMode?.let { flash ->
            val code = when (flash) {
                Flash.Off -> "off"
                Flash.On -> "on"
                Flash.Auto -> "auto"
                Flash.AutoRedEye -> "red-eye"
                Flash.Torch -> "torch"
            }
            if (cameraParameters.supportedFlashModes?.contains(code) == true) cameraParameters.flashMode = code
        }
        parameters.focusMode?.let { cameraParameters.focusMode = it.toFocusParameter() }
        parameters.jpegQuality?.let { cameraParameters.jpegQuality = it }
        parameters.previewFpsRange?.let { cameraParameters.setPreviewFpsRange(it.min, it.max) }
        parameters.pictureResolution?.let { cameraParameters.setPictureSize(it.width, it.height) }
        parameters.previewResolution?.let { cameraParameters.setPreviewSize(it.width, it.height) }
        camera.parameters = cameraParameters
    }

    @Throws(IOException::class)
    fun setDisplaySurface(texture: SurfaceTexture) {
        surface = Surface(texture)
        camera.setPreviewTexture(texture)
    }

    fun startPreview() {
        camera.startPreview()
    }
}
