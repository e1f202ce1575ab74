// Stand-in for the phone's camera hardware (a device), in the shape of the android.hardware.Camera calls the
// camera library makes (ConfigurationProvider opens it). It reports two cameras, back and front, with what
// each supports, opens them, refuses parameters they don't support, and delivers the picture put in front of
// it with show(jpeg): as preview frames at the preview's frame rate, each written into a buffer queued (JPEG
// bytes in place of the NV21 data a phone gives, which this host can't turn back into a picture), and as the photo
// takePicture takes. Its callbacks come on the main thread, as a camera opened from a thread without a looper
// gives them.
package au.com.lanvobex.humm

import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.Camera.AutoFocusCallback
import android.hardware.Camera.PictureCallback
import android.hardware.Camera.PreviewCallback
import android.hardware.Camera.ShutterCallback
import android.os.Handler
import android.os.Looper

object CameraStandIn {
    /** One camera of the phone: its id, which way it faces, how its sensor is turned and what it supports. */
    class Lens(val id: Int, val lensPosition: LensPosition, val orientation: Int, val capabilities: Capabilities)

    private fun sizes(vararg sides: Int) = sides.toList().chunked(2) { Resolution(it[0], it[1]) }.toSet()

    @JvmField
    val cameras: List<Lens> = listOf(
        Lens(0, LensPosition.Back, 90, Capabilities(Zoom.FixedZoom.INSTANCE,
            setOf(Flash.Off, Flash.On, Flash.Auto, Flash.Torch),
            setOf(FocusMode.Auto, FocusMode.ContinuousPicture, FocusMode.ContinuousVideo, FocusMode.Macro, FocusMode.Infinity),
            false, 1, 1, 0..100, -4..4, setOf(FpsRange(15000, 15000), FpsRange(15000, 30000), FpsRange(30000, 30000)),
            setOf(AntiBandingMode.Auto, AntiBandingMode.HZ50, AntiBandingMode.HZ60, AntiBandingMode.None),
            sizes(640, 480, 1280, 960, 2592, 1944, 4000, 3000, 1280, 720, 1920, 1080, 3840, 2160),
            sizes(320, 240, 640, 480, 1280, 720, 1280, 960, 1920, 1080), setOf(100, 200, 400, 800))),
        Lens(1, LensPosition.Front, 270, Capabilities(Zoom.FixedZoom.INSTANCE,
            setOf(Flash.Off), setOf(FocusMode.Fixed), false, 0, 1, 0..100, -4..4, setOf(FpsRange(15000, 30000)),
            setOf(AntiBandingMode.Auto, AntiBandingMode.HZ50, AntiBandingMode.HZ60),
            sizes(640, 480, 1280, 960, 1280, 720, 1920, 1080), sizes(320, 240, 640, 480, 1280, 720), setOf(100, 200)))
    )

    @Volatile
    private var picture: ByteArray? = null
    private val opened = ArrayList<Camera>()
    private val main = Handler(Looper.getMainLooper())

    /** Puts a picture (JPEG bytes) in front of the cameras, null none; a camera showing its preview delivers it at once. */
    @JvmStatic
    fun show(jpeg: ByteArray?) {
        picture = jpeg
        openCameras().forEach { it.scheduleFrame(0) }
    }

    /** The cameras open now, the last opened last. */
    @JvmStatic
    fun openCameras(): List<Camera> = synchronized(opened) { opened.toList() }

    /** Opens the camera with that id; an unknown id fails as the camera service does. */
    @JvmStatic
    fun open(id: Int): Camera {
        val lens = cameras.firstOrNull { it.id == id } ?: throw RuntimeException("Fail to connect to camera service")
        return Camera(lens).also { synchronized(opened) { opened.add(it) } }
    }

    class Camera internal constructor(val lens: Lens) {
        /** The preview's format and size, as the camera reports them. */
        class Parameters(val previewFormat: Int, val previewSize: Resolution)

        /** The values the camera was last set to. */
        @Volatile
        var appliedParameters = CameraParameters()
            private set

        /** Where the camera last focused, in the -1000..1000 area coordinates of a camera. */
        @Volatile
        var focusArea: Rect? = null
            private set

        private var previewing = false
        private var released = false
        private var previewCallback: PreviewCallback? = null
        private val buffers = ArrayDeque<ByteArray>()
        private val frameTask = Runnable { deliverFrame() }

        val parameters: Parameters
            get() = Parameters(ImageFormat.NV21, appliedParameters.previewResolution ?: lens.capabilities.previewResolutions.first())

        /** Takes the values; one that this camera does not support fails, as a camera's setParameters does. */
        fun setParameters(parameters: CameraParameters) {
            val supported = lens.capabilities
            val unsupported = parameters.flashMode?.takeIf { it !in supported.flashModes }
                ?: parameters.focusMode?.takeIf { it !in supported.focusModes }
                ?: parameters.previewFpsRange?.takeIf { it !in supported.previewFpsRanges }
                ?: parameters.antiBandingMode?.takeIf { it !in supported.antiBandingModes }
                ?: parameters.pictureResolution?.takeIf { it !in supported.pictureResolutions }
                ?: parameters.previewResolution?.takeIf { it !in supported.previewResolutions }
            synchronized(this) { checkOpen() }
            if (unsupported != null) throw RuntimeException("setParameters failed: $unsupported")
            appliedParameters = parameters
        }

        fun startPreview() {
            synchronized(this) {
                checkOpen()
                previewing = true
            }
            scheduleFrame(0)
        }

        fun stopPreview() {
            synchronized(this) { previewing = false }
            main.removeCallbacks(frameTask)
        }

        fun release() {
            stopPreview()
            synchronized(this) {
                released = true
                previewCallback = null
                buffers.clear()
            }
            synchronized(opened) { opened.remove(this) }
        }

        /** Frames go to the callback, each in place of one buffer queued; null also empties the queue. */
        fun setPreviewCallbackWithBuffer(callback: PreviewCallback?) = synchronized(this) {
            previewCallback = callback
            if (callback == null) buffers.clear()
        }

        fun addCallbackBuffer(buffer: ByteArray) = synchronized(this) { buffers.addLast(buffer) }

        /** Takes the picture in front of the camera as the photo; the preview stops, as a camera's does. */
        fun takePicture(shutter: ShutterCallback?, raw: PictureCallback?, postview: PictureCallback?, jpeg: PictureCallback?) {
            val photo = picture
            synchronized(this) {
                checkOpen()
                if (!previewing || photo == null) throw RuntimeException("takePicture failed")
                previewing = false
            }
            main.removeCallbacks(frameTask)
            main.post {
                shutter?.onShutter()
                jpeg?.onPictureTaken(photo, null)
            }
        }

        fun autoFocus(callback: AutoFocusCallback) {
            synchronized(this) { checkOpen() }
            main.post { callback.onAutoFocus(true, null) }
        }

        fun setFocusArea(area: Rect) {
            focusArea = area
        }

        internal fun scheduleFrame(delayMillis: Long) {
            main.removeCallbacks(frameTask)
            main.postDelayed(frameTask, delayMillis)
        }

        private fun deliverFrame() {
            val frame = picture
            val callback: PreviewCallback?
            var buffer: ByteArray? = null
            synchronized(this) {
                if (!previewing) return
                callback = if (frame != null && buffers.isNotEmpty()) previewCallback?.also { buffer = buffers.removeFirst() } else null
            }
            // The frame is written into the buffer, as a camera fills it: the picture's bytes (what fits), zeros after.
            callback?.onPreviewFrame(buffer!!.also { it.fill(0); frame!!.copyInto(it, endIndex = minOf(frame.size, it.size)) }, null)
            // The next frame comes at the highest rate of the preview's range (frames per 1000 seconds).
            scheduleFrame(1_000_000L / (appliedParameters.previewFpsRange?.max ?: 30000))
        }

        private fun checkOpen() {
            if (released) throw RuntimeException("Camera is being used after Camera.release() was called")
        }
    }
}
