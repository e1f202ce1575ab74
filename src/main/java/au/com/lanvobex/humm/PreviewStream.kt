package au.com.lanvobex.humm

import android.hardware.Camera
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/** Where a camera's preview frames go: the frame callbacks (buffers), the camera and the preview size. */
class PreviewStream(private val cameraDevice: CameraDevice) {
    val camera: Camera
        get() = cameraDevice.camera

    val buffers: MutableSet<(Frame) -> Unit> = LinkedHashSet()

    @Volatile
    var previewSize: Resolution? = null
}

/** One preview frame: its size and bytes. */
class Frame(val size: Resolution, val image: ByteArray)

/** Hands each preview frame to the stream's callbacks, then gives its buffer back to the camera. */
class PreviewFrameCallback(private val stream: PreviewStream) : Camera.PreviewCallback {
    override fun onPreviewFrame(data: ByteArray, camera: Camera?) {
        val frame = Frame(stream.previewSize ?: return, data)
        synchronized(stream.buffers) { stream.buffers.toList() }.forEach { it(frame) }
        stream.camera.addCallbackBuffer(data)
    }
}

/** Keeps the photo the camera takes, with how it is turned, and lets the waiting task go on. */
class PhotoCallback(
    private val photo: AtomicReference<Photo>,
    private val rotationDegrees: Int,
    private val latch: CountDownLatch
) : Camera.PictureCallback {
    override fun onPictureTaken(data: ByteArray, camera: Camera?) {
        photo.set(Photo(data, rotationDegrees))
        latch.countDown()
    }
}

/** Whether the camera could focus on a point. */
enum class FocusResult {
    Focused,
    UnableToFocus
}
