package au.com.lanvobex.humm

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

/** Focuses the camera on the requested point and waits up to three seconds for autofocus. */
fun Device.focusOnPoint(focalRequest: FocalRequest): FocusResult =
    runBlocking {
        val cameraDevice = selectedCameraDevice.await()
        cameraDevice.setFocalPoint(focalRequest.point.x / focalRequest.previewResolution.width,
                focalRequest.point.y / focalRequest.previewResolution.height)

        cameraDevice.logger.recordMethod()
        val camera = cameraDevice.camera

        val latch = CountDownLatch(1)

        try {
            camera.autoFocus(AutoFocusLatch(latch))
        } catch (e: Exception) {
            cameraDevice.logger.log("Failed to perform autofocus using device ${cameraDevice.characteristics.cameraId} e: ${e.message}")
            return@runBlocking FocusResult.UnableToFocus
        }

        try {
            // A timeout or interrupt still returns Focused; only a failed autoFocus call returns
            // UnableToFocus.
            latch.await(3, TimeUnit.SECONDS)
        } catch (ie: InterruptedException) {
            // ignore
        }

        FocusResult.Focused
    }
