package au.com.lanvobex.humm

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import io.fotoapparat.view.CameraView
import io.fotoapparat.view.FocusView

/**
 * The camera of a camera screen (CameraFragmentImpl): while its preview view is on screen the
 * device (camera) has the camera the lens selector picks open, with the screen's configuration.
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
    val camera = ConfigurationProvider(logger, CameraStandIn.cameras, lensPosition, scaleType, cameraConfiguration)

    /** Reads the screen's turn for the device when the camera first starts. */
    private val client = lazy(LazyClient(this, context.applicationContext))
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        val preview = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = submit {
                client.value
                camera.start()
            }

            override fun onViewDetachedFromWindow(v: View) = submit { camera.stop() }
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

    /** Whether one of the device's cameras offers the flash mode the selector picks; nothing changes. */
    fun supports(flashSelector: (Iterable<Flash>) -> Flash?): Boolean = camera.cameras.any { lens ->
        val flashModes = lens.capabilities.flashModes
        flashSelector(flashModes) in flashModes
    }

    /** Switches to the lens the selector picks, with the configuration. */
    fun setParameters(lensPosition: (Iterable<LensPosition>) -> LensPosition?, configuration: CameraConfiguration) {
        submit { camera.switchCamera(lensPosition, configuration) }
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
