package au.com.lanvobex.humm

/**
 * Focuses the selected camera on a tapped point. x and y are fractions (0..1) of the preview;
 * they become a small Camera.Area in the camera's -1000..1000 coordinates before autofocus runs.
 */
class FocalPointHandler(private val device: Device) {

    fun onFocalPoint(x: Float, y: Float) {
        val cameraDevice = device.getSelectedCamera()
        try {
            cameraDevice.setFocalPoint(x, y)
            cameraDevice.camera.autoFocus { _, _ -> }
        } catch (e: RuntimeException) {
            device.logger.log("Failed to focus on point ($x, $y): ${e.message}")
        }
    }
}
