package au.com.lanvobex.humm

import android.content.Context
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import io.fotoapparat.view.CameraView
import io.fotoapparat.view.FocusView
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking

/**
 * The camera of a camera screen (CameraFragmentImpl): while its preview view is on screen the
 * device (camera) has the camera the lens selector picks open (startCamera, closeCamera), with the
 * screen's configuration.
 * Every camera task runs on the task registry, one at a time; a camera failure goes to
 * cameraErrorCallback on the main thread. A tap on the focus view focuses there.
 */
class CameraController2(
    context: Context,
    view: CameraView,
    focusView: FocusView,
    lensPosition: (Iterable<LensPosition>) -> LensPosition?,
    scaleType: ScaleType,
    cameraConfiguration: CameraConfiguration,
    private val cameraErrorCallback: (CameraException) -> Unit
) {
    @JvmField
    val logger = CameraLogger()

    @JvmField
    val taskRegistry = TaskRegistry()

    @JvmField
    val camera = Device(logger, (0 until Camera.getNumberOfCameras()).map { CameraDevice(logger, getCharacteristics(it)) },
        lensPosition, view, scaleType, configuration = cameraConfiguration)

    /** The camera startCamera opened, until closeCamera; active while the preview view is on screen. */
    private var opened: CameraDevice? = null
    private var active = false

    /** Reads the screen's turn for the device when the camera first starts. */
    private val client = lazy(LazyClient(this, context.applicationContext))
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        val preview = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = submit {
                client.value
                active = true
                start()
            }

            override fun onViewDetachedFromWindow(v: View) = submit {
                active = false
                stop()
            }
        }
        view.addOnAttachStateChangeListener(preview)
        // A screen added to an activity already shown has its view on screen before it builds its camera.
        if (view.isAttachedToWindow) preview.onViewAttachedToWindow(view)
        focusView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val request = FocalRequest(Point2(event.x, event.y), Resolution(v.width, v.height))
                submit { camera.focusOnPoint(request) }
            }
            true
        }
    }

    /**
     * Whether one of the device's cameras offers the flash mode the selector picks (of those opened so
     * far, which told what they support); nothing changes.
     */
    fun supports(flashSelector: (Iterable<Flash>) -> Flash?): Boolean = camera.cameras.any { cameraDevice ->
        val flashModes = cameraDevice.capabilities.takeIf { it.isCompleted }?.getCompleted()?.flashModes ?: return@any false
        flashSelector(flashModes) in flashModes
    }

    /** Switches to the lens the selector picks, with the configuration; a started camera reopens with them. */
    fun setParameters(lensPosition: (Iterable<LensPosition>) -> LensPosition?, configuration: CameraConfiguration) {
        submit {
            camera.lensPositionSelector = lensPosition
            camera.configuration = configuration
            if (active) {
                stop()
                start()
            }
        }
    }

    /** Takes a configuration; the open camera runs with it at once. */
    fun updateConfiguration(configuration: CameraConfiguration) {
        camera.configuration = configuration
        val cameraDevice = opened ?: return
        runBlocking { CameraPreviewUpdateCoroutine(camera, cameraDevice)() }
    }

    /** Opens the camera the lens selector picks, gives it the configuration's parameters and frame callback. */
    private fun start() {
        // A choice left from a start that failed is not the next one's.
        if (camera.selectedCameraDevice.isCompleted) camera.selectedCameraDevice = CompletableDeferred()
        startCamera(camera, camera.configuration)
        val cameraDevice = camera.getSelectedCamera()
        opened = cameraDevice
        updateConfiguration(camera.configuration)
        cameraDevice.readiness.open()
    }

    private fun stop() {
        val cameraDevice = opened ?: return
        opened = null
        cameraDevice.readiness.close()
        closeCamera(camera, cameraDevice)
    }

    private fun submit(task: () -> Unit) {
        taskRegistry.submit(TaskRegistry.Task(synchronously = true) {
            try {
                task()
            } catch (e: CameraException) {
                logger.log("Camera failed: $e")
                mainHandler.post { cameraErrorCallback(e) }
            }
        })
    }
}
