package au.com.lanvobex.humm

import android.graphics.Rect
import android.hardware.Camera
import android.os.ConditionVariable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking

/**
 * The camera device a camera screen drives (CameraController2.camera): the phone's cameras as the
 * camera hardware reports them, the lens and configuration chosen for them, and the camera it has
 * open (selectedCamera). Its methods run on the controller's task registry, one at a time.
 */
class ConfigurationProvider(
    val logger: CameraLogger,
    val cameras: List<CameraStandIn.Lens>,
    @Volatile var lensPositionSelector: (Iterable<LensPosition>) -> LensPosition?,
    val scaleType: ScaleType,
    @Volatile var configuration: CameraConfiguration
) {
    /** The open camera; a fresh one is waited for after each close. */
    @Volatile
    var selectedCamera = CompletableDeferred<CameraHolder>()

    /** How the screen is turned (CameraClient reads it from the display). */
    @Volatile
    var screenOrientation: Orientation = toOrientation(0)

    private var active = false
    private var opened: CameraHolder? = null

    /** Opens the camera the lens selector picks and starts its preview. */
    fun start() {
        active = true
        open()
    }

    fun stop() {
        active = false
        close()
    }

    /** Takes a lens and a configuration; a started device reopens with them. */
    fun switchCamera(lensPosition: (Iterable<LensPosition>) -> LensPosition?, newConfiguration: CameraConfiguration) {
        lensPositionSelector = lensPosition
        configuration = newConfiguration
        if (active) {
            close()
            open()
        }
    }

    /** Takes a configuration; the open camera runs with it at once. */
    fun updateConfiguration(newConfiguration: CameraConfiguration) {
        configuration = newConfiguration
        val holder = opened ?: return
        runBlocking { CameraPreviewUpdateCoroutine(this@ConfigurationProvider, holder)() }
    }

    /** The parameters the configuration's selectors choose from what the holder's camera supports. */
    suspend operator fun invoke(holder: CameraHolder): CameraParameters {
        val capabilities = holder.capabilities.await()
        val configuration = configuration
        return CameraParameters(
            flashMode = select("Flash mode", capabilities.flashModes, configuration.flashSelector),
            focusMode = select("Focus mode", capabilities.focusModes, configuration.focusSelector),
            previewFpsRange = select("Preview FPS range", capabilities.previewFpsRanges, configuration.frameProcessorSelector),
            pictureResolution = select("Picture resolution", capabilities.pictureResolutions, configuration.photoSelector),
            previewResolution = select("Preview resolution", capabilities.previewResolutions, configuration.fpsSelector),
            antiBandingMode = select("Anti-banding mode", capabilities.antiBandingModes, configuration.imageFormatSelector)
        )
    }

    private fun <T : Any> select(name: String, available: Set<T>, selector: (Iterable<T>) -> T?): T {
        val value = selector(available) ?: throw NothingSelectedException(name, available)
        if (value !in available) {
            throw UnsupportedValueException(value, value.javaClass, available)
        }
        return value
    }

    private fun open() {
        logger.recordMethod()
        if (selectedCamera.isCompleted) {
            selectedCamera = CompletableDeferred()
        }
        try {
            val position = lensPositionSelector(cameras.map { it.lensPosition }.toSet())
            val lens = cameras.firstOrNull { it.lensPosition == position } ?: throw UnsupportedLensException()
            val camera = try {
                CameraStandIn.open(lens.id)
            } catch (e: RuntimeException) {
                throw CameraException("Failed to open camera with lens position: ${lens.lensPosition} and id: ${lens.id}", e)
            }
            val mirrored = lens.lensPosition == LensPosition.Front
            val characteristics = CameraCharacteristics(lens.id, lens.lensPosition, toOrientation(lens.orientation), mirrored)
            // The photo turns by the sensor's angle less the screen's (plus it, for a mirrored lens).
            val degrees = if (mirrored) lens.orientation + screenOrientation.degrees else lens.orientation - screenOrientation.degrees + 360
            val holder = CameraHolder(logger, characteristics, camera, toOrientation(degrees % 360))
            opened = holder
            holder.capabilities.complete(lens.capabilities)
            runBlocking { CameraPreviewUpdateCoroutine(this@ConfigurationProvider, holder)() }
            holder.startPreview()
            holder.readiness.open()
            selectedCamera.complete(holder)
        } catch (e: CameraException) {
            selectedCamera.completeExceptionally(e)
            throw e
        }
    }

    private fun close() {
        val holder = opened ?: return
        opened = null
        logger.recordMethod()
        holder.camera.stopPreview()
        holder.camera.release()
        selectedCamera = CompletableDeferred()
    }
}

/**
 * The camera the device has open: its hardware, what it supports, the parameters it runs with,
 * how its photos are turned and its preview stream.
 */
class CameraHolder(
    val logger: CameraLogger,
    val characteristics: CameraCharacteristics,
    val camera: CameraStandIn.Camera,
    val imageOrientation: Orientation
) {
    /** Opened once the preview runs. */
    val readiness = ConditionVariable()
    val capabilities = CompletableDeferred<Capabilities>()

    /** The parameters last applied, once there are any. */
    @Volatile
    var cameraParameters = CompletableDeferred<CameraParameters>()
        private set
    val previewStream = PreviewStream(camera)

    fun updateOptions(parameters: CameraParameters) {
        logger.recordMethod()
        camera.setParameters(parameters)
        if (!cameraParameters.complete(parameters)) {
            cameraParameters = CompletableDeferred(parameters)
        }
    }

    fun startPreview() {
        try {
            camera.startPreview()
        } catch (e: RuntimeException) {
            throw CameraException("Failed to start the preview", e)
        }
    }

    /** Focus and metering go to a small area around the requested point of the preview. */
    fun setFocalPoint(request: FocalRequest) {
        val x = clampToPointRange(request.point.x / request.previewResolution.width * 2000f - 1000f)
        val y = clampToPointRange(request.point.y / request.previewResolution.height * 2000f - 1000f)
        camera.setFocusArea(Rect(Math.max(x - 50, -1000), Math.max(y - 50, -1000), Math.min(x + 50, 1000), Math.min(y + 50, 1000)))
    }
}

/** Where the preview frames go: the frame callbacks (buffers), the camera and the preview size. */
class PreviewStream(val camera: CameraStandIn.Camera) {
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
