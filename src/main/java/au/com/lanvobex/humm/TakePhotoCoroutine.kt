package au.com.lanvobex.humm

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

class TakePhotoCoroutine(private val cameraHolder: Device) {

    /**
     * Take a photo from the camera
     */
    suspend fun run(): Photo {
        val controller = cameraHolder.selectedCameraDevice.await()

        controller.logger.recordMethod()
        val camera = controller.camera
        val imageOrientation = controller.imageOrientation

        val latch = CountDownLatch(1)
        val photoReference = AtomicReference<Photo>()

        camera.takePicture(null, null, null, PhotoCallback(photoReference, imageOrientation.degrees, latch))

        // This blocks the underlying thread, not just the coroutine, with no timeout, until
        // PhotoCallback counts the latch down.
        latch.await()
        val res = photoReference.get()
        try {
            // The preview is restarted only after the photo has been received.
            controller.startPreview()
        } catch (e: CameraException) {
            // the photo is already taken, so a failure here is ignored
        }

        return res
    }

}
