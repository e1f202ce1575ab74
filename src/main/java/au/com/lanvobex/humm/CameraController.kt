package au.com.lanvobex.humm

import android.hardware.Camera

/**
 * Drives an opened camera's preview on behalf of the screen.
 */
class CameraController(val camera: Camera) {
    fun startPreview() = camera.startPreview()

    fun stopPreview() = camera.stopPreview()
}
