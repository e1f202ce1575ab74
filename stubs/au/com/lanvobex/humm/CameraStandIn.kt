// Stand-in for the phone's camera hardware (a device): a Robolectric shadow of android.hardware.Camera (declared in
// src/test/resources/robolectric.properties, in place of Robolectric's ShadowCamera, which knows no cameras of its own
// and shows no picture). It reports two cameras, back and front, each with what it supports (the parameter string a
// camera gives Camera.Parameters), opens them, refuses parameters they don't support, and delivers the picture put in
// front of it with show(jpeg): as preview frames at the preview's frame rate, each written into a buffer queued (JPEG
// bytes in place of the NV21 data a phone gives, which this host can't turn back into a picture), and as the photo
// takePicture takes. Its callbacks come on the main thread, as a camera opened from a thread without a looper gives them.
package au.com.lanvobex.humm

import android.graphics.SurfaceTexture
import android.hardware.Camera.AutoFocusCallback
import android.hardware.Camera.CameraInfo
import android.hardware.Camera.PictureCallback
import android.hardware.Camera.PreviewCallback
import android.hardware.Camera.ShutterCallback
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow

object CameraStandIn {
    /** One camera of the phone (its id is its place in cameras): which way it faces, how its sensor is turned and what it supports. */
    class Lens(val lensPosition: LensPosition, val orientation: Int, internal val parameters: String)

    @JvmField
    val cameras: List<Lens> = listOf(
        Lens(LensPosition.Back, 90, "flash-mode-values=off,on,auto,torch;flash-mode=off;" +
            "focus-mode-values=auto,continuous-picture,continuous-video,macro,infinity;focus-mode=auto;" +
            "max-num-focus-areas=1;max-num-metering-areas=1;min-exposure-compensation=-4;max-exposure-compensation=4;" +
            "preview-fps-range-values=(15000,15000),(15000,30000),(30000,30000);preview-fps-range=15000,30000;" +
            "antibanding-values=auto,50hz,60hz,off;antibanding=auto;" +
            "picture-size-values=640x480,1280x960,2592x1944,4000x3000,1280x720,1920x1080,3840x2160;picture-size=640x480;" +
            "preview-size-values=320x240,640x480,1280x720,1280x960,1920x1080;preview-size=640x480;" +
            "iso-values=100,200,400,800;preview-format=yuv420sp"),
        Lens(LensPosition.Front, 270, "flash-mode-values=off;flash-mode=off;focus-mode-values=fixed;focus-mode=fixed;" +
            "max-num-focus-areas=0;max-num-metering-areas=1;min-exposure-compensation=-4;max-exposure-compensation=4;" +
            "preview-fps-range-values=(15000,30000);preview-fps-range=15000,30000;" +
            "antibanding-values=auto,50hz,60hz;antibanding=auto;" +
            "picture-size-values=640x480,1280x960,1280x720,1920x1080;picture-size=640x480;" +
            "preview-size-values=320x240,640x480,1280x720;preview-size=640x480;iso-values=100,200;preview-format=yuv420sp")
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

    private fun read(flattened: String) = flattened.split(';').filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }

    private fun size(value: String?) = value?.split('x')?.let { Resolution(it[0].toInt(), it[1].toInt()) }

    /** The shadow of one android.hardware.Camera: the lens it opened and what it was last set to. */
    @Implements(android.hardware.Camera::class)
    class Camera {
        @field:RealObject
        private lateinit var real: android.hardware.Camera

        lateinit var lens: Lens
            private set

        private lateinit var parameters: String

        /** The values the camera was last set to (none before the first setParameters). */
        @Volatile
        var appliedParameters = CameraParameters()
            private set

        private var previewing = false
        private var released = false
        private var previewCallback: PreviewCallback? = null
        private val buffers = ArrayDeque<ByteArray>()
        private val frameTask = Runnable { deliverFrame() }

        companion object {
            @JvmStatic
            @Implementation
            fun getNumberOfCameras(): Int = cameras.size

            @JvmStatic
            @Implementation
            fun getCameraInfo(id: Int, info: CameraInfo) {
                info.facing = if (cameras[id].lensPosition == LensPosition.Front) CameraInfo.CAMERA_FACING_FRONT else CameraInfo.CAMERA_FACING_BACK
                info.orientation = cameras[id].orientation
            }

            /** Opens the camera with that id; an unknown id fails as the camera service does. */
            @JvmStatic
            @Implementation
            fun open(id: Int): android.hardware.Camera {
                val lens = cameras.getOrNull(id) ?: throw RuntimeException("Fail to connect to camera service")
                val camera = android.hardware.Camera::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
                val shadow = Shadow.extract<Camera>(camera)
                shadow.lens = lens
                shadow.parameters = lens.parameters
                synchronized(opened) { opened.add(shadow) }
                return camera
            }
        }

        @Implementation
        fun native_getParameters(): String = synchronized(this) { parameters }

        /** Takes the values; one that this camera does not support fails, as a camera's setParameters does. */
        @Implementation
        fun native_setParameters(flattened: String) {
            val supported = read(lens.parameters)
            val values = read(flattened)
            val unsupported = listOf("flash-mode", "focus-mode", "antibanding", "picture-size", "preview-size", "preview-fps-range").firstOrNull { key ->
                val value = values[key]
                value != null && (if (key == "preview-fps-range") "($value)" else ",$value,") !in ",${supported["$key-values"]},"
            }
            synchronized(this) {
                checkOpen()
                if (unsupported != null) throw RuntimeException("setParameters failed: $unsupported=${values[unsupported]}")
                parameters = flattened
            }
            val fps = values["preview-fps-range"]?.split(',')
            appliedParameters = CameraParameters(values["flash-mode"]?.let(FlashModeConverter), values["focus-mode"]?.let(FocusModeConverter), null,
                fps?.let { FpsRange(it[0].toInt(), it[1].toInt()) }, size(values["picture-size"]), size(values["preview-size"]),
                values["antibanding"]?.let(::toAntiBandingMode))
        }

        @Implementation
        fun setPreviewTexture(texture: SurfaceTexture?) {
        }

        @Implementation
        fun startPreview() {
            synchronized(this) {
                checkOpen()
                previewing = true
            }
            scheduleFrame(0)
        }

        @Implementation
        fun stopPreview() {
            synchronized(this) { previewing = false }
            main.removeCallbacks(frameTask)
        }

        @Implementation
        fun release() {
            stopPreview()
            synchronized(this) {
                released = true
                previewCallback = null
                buffers.clear()
            }
            synchronized(opened) { opened.remove(this) }
        }

        /** Frames go to the callback, each in place of one buffer queued, the next one at once; null also empties the queue. */
        @Implementation
        fun setPreviewCallbackWithBuffer(callback: PreviewCallback?) {
            synchronized(this) {
                previewCallback = callback
                if (callback == null) buffers.clear()
            }
            if (callback != null) scheduleFrame(0)
        }

        @Implementation
        fun addCallbackBuffer(buffer: ByteArray) = synchronized(this) { buffers.addLast(buffer) }

        /** Takes the picture in front of the camera as the photo; the preview stops, as a camera's does. */
        @Implementation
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
                jpeg?.onPictureTaken(photo, real)
            }
        }

        @Implementation
        fun autoFocus(callback: AutoFocusCallback) {
            synchronized(this) { checkOpen() }
            main.post { callback.onAutoFocus(true, real) }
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
            callback?.onPreviewFrame(buffer!!.also { it.fill(0); frame!!.copyInto(it, endIndex = minOf(frame.size, it.size)) }, real)
            // The next frame comes at the highest rate of the preview's range (frames per 1000 seconds).
            scheduleFrame(1_000_000L / (appliedParameters.previewFpsRange?.max ?: 30000))
        }

        private fun checkOpen() {
            if (released) throw RuntimeException("Camera is being used after Camera.release() was called")
        }
    }
}
