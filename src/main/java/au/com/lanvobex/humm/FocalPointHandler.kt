package au.com.lanvobex.humm

import android.graphics.Rect
import android.hardware.Camera

/**
 * Focuses the selected camera on a tapped point. x and y are fractions (0..1) of the preview;
 * they become a small Camera.Area in the camera's -1000..1000 coordinates before autofocus runs.
 */
class FocalPointHandler(private val device: Device) {

    fun onFocalPoint(x: Float, y: Float) {
        val cameraDevice = device.getSelectedCamera()
        val centerX = clampToPointRange(x * 2000f - 1000f)
        val centerY = clampToPointRange(y * 2000f - 1000f)
        val area = Rect(
            clampToPointRange(centerX - 50f), clampToPointRange(centerY - 50f),
            clampToPointRange(centerX + 50f), clampToPointRange(centerY + 50f)
        )
        try {
            val camera = cameraDevice.camera
            val parameters = camera.parameters
            if (parameters.maxNumFocusAreas > 0) {
                parameters.focusAreas = listOf(Camera.Area(area, 1000))
            }
            if (parameters.maxNumMeteringAreas > 0) {
                parameters.meteringAreas = listOf(Camera.Area(area, 1000))
            }
            camera.parameters = parameters
            camera.autoFocus { _, _ -> }
        } catch (e: RuntimeException) {
            device.logger.log("Failed to focus on point ($x, $y): ${e.message}")
        }
    }
}
