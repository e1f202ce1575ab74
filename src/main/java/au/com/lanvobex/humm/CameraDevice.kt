package au.com.lanvobex.humm

import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.ConditionVariable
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

    /** Opened once the preview runs with the configuration's parameters. */
    val readiness = ConditionVariable()

    /** The parameters last applied, once there are any. */
    @Volatile
    var cameraParameters = CompletableDeferred<CameraParameters>()
        private set

    /** Where the preview frames go. */
    val previewStream = PreviewStream(this)

    /** How the screen is turned (CameraClient reads it from the display). */
    @Volatile
    var screenOrientation: Orientation = toOrientation(0)

    /** How the photos are turned: the sensor's angle less the screen's (plus it, for a mirrored lens). */
    val imageOrientation: Orientation
        get() {
            val sensor = characteristics.cameraOrientation.degrees
            val degrees = if (characteristics.mirrored) sensor + screenOrientation.degrees else sensor - screenOrientation.degrees + 360
            return toOrientation(degrees % 360)
        }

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
        parameters.antiBandingMode?.let {
            cameraParameters.antibanding = when (it) {
                AntiBandingMode.Auto -> "auto"
                AntiBandingMode.HZ50 -> "50hz"
                AntiBandingMode.HZ60 -> "60hz"
                AntiBandingMode.None -> "off"
            }
        }
        camera.parameters = cameraParameters
        if (!this.cameraParameters.complete(parameters)) {
            this.cameraParameters = CompletableDeferred(parameters)
        }
    }

    @Throws(IOException::class)
    fun setDisplaySurface(texture: SurfaceTexture) {
        surface = Surface(texture)
        camera.setPreviewTexture(texture)
    }

    fun startPreview() {
        camera.startPreview()
    }

    /** Focus and metering go to a small area around the point, given as fractions (0..1) of the preview. */
    fun setFocalPoint(x: Float, y: Float) {
        val centerX = clampToPointRange(x * 2000f - 1000f)
        val centerY = clampToPointRange(y * 2000f - 1000f)
        val area = Rect(
            clampToPointRange(centerX - 50f), clampToPointRange(centerY - 50f),
            clampToPointRange(centerX + 50f), clampToPointRange(centerY + 50f)
        )
        val parameters = camera.parameters
        if (parameters.maxNumFocusAreas > 0) {
            parameters.focusAreas = listOf(Camera.Area(area, 1000))
        }
        if (parameters.maxNumMeteringAreas > 0) {
            parameters.meteringAreas = listOf(Camera.Area(area, 1000))
        }
        camera.parameters = parameters
    }
}
