package au.com.lanvobex.humm

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import com.shophumm.R
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/** Runs a camera's tasks: synchronous ones one at a time in the order given, on the camera's own thread. */
class TaskRegistry {
    private val executor = ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue()) { Thread(it, "camera").apply { isDaemon = true } }

    fun <T> submit(task: Task<T>): Future<T> =
        (if (task.synchronously) executor else CameraExecutors.pendingResultExecutor).submit(Callable { task.task() })

    /** One task; one that is not synchronous runs beside the others, on the pending-result threads. */
    class Task<T>(val synchronously: Boolean, val task: () -> T)
}

object CameraExecutors {
    /** Where pending camera results are waited for and worked on. */
    @JvmField
    val pendingResultExecutor: ExecutorService = Executors.newCachedThreadPool { Thread(it, "camera-result").apply { isDaemon = true } }
}

/**
 * The result of a camera task still running: whenAvailable waits for it on [executor] and hands it
 * to the callback on the main thread; a task that failed hands null.
 */
class PendingResult<T>(
    @JvmField val future: Future<T>,
    @JvmField val logger: CameraLogger,
    @JvmField val executor: ExecutorService
) {
    fun whenAvailable(callback: (T?) -> Any?) {
        val mainHandler = Handler(Looper.getMainLooper())
        executor.execute {
            val result = try {
                future.get()
            } catch (e: ExecutionException) {
                logger.log("Couldn't deliver pending result: ${e.cause}")
                null
            }
            mainHandler.post { callback(result) }
        }
    }
}

/** A photo as the camera gives it: JPEG bytes and how many degrees it is turned. */
class Photo(@JvmField val encodedImage: ByteArray, @JvmField val rotationDegrees: Int)

/** A decoded photo and how many degrees it is turned. */
class BitmapPhoto(@JvmField val bitmap: Bitmap, @JvmField val rotationDegrees: Int)

/** Takes a photo with the device's open camera. */
class CaptureTask(private val device: Device) : () -> Photo {
    override fun invoke(): Photo = runBlocking { TakePhotoCoroutine(device).run() }
}

/** Decodes the captured photo to the size the transformer gives. */
class ResizeTask(private val photo: PendingResult<Photo>, private val transformer: BitmapResizeTransformer) : Callable<BitmapPhoto> {
    override fun call(): BitmapPhoto = transformer.invoke(photo.future.get())
}

/** Gives the controller's device a new configuration. */
class UpdateConfigurationTask(private val controller: CameraController2, private val configuration: CameraConfiguration) : () -> Unit {
    override fun invoke() = controller.updateConfiguration(configuration)
}

/** Reads what the device's open camera supports. */
class CameraActionReference(private val device: Device) : () -> Capabilities {
    override fun invoke(): Capabilities = device.getCapabilities()
}

/** Reads the parameters the device's open camera runs with, as a coroutine. */
class FlashModeCoroutine(private val device: Device, private val completion: Continuation<*>?) :
    suspend (CoroutineScope) -> CameraParameters {
    override suspend fun invoke(scope: CoroutineScope): CameraParameters = device.getCurrentParameters()
}

/** Lets the facing button be tapped again. */
class ResetFacingRunnable(private val fragment: CameraFragmentImpl) : Runnable {
    override fun run() {
        fragment.view?.findViewById<View>(R.id.facingButton)?.isEnabled = true
    }
}

/** Reads how the screen is turned for the device, so its photos carry the right turn. */
class CameraClient(context: Context, device: Device) {
    init {
        val rotation = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        device.cameras.forEach { it.screenOrientation = toOrientation(rotation * 90) }
    }
}

/** Keeps a photo's size. */
object OriginalSizeTransformer : (Resolution) -> Resolution {
    override fun invoke(size: Resolution): Resolution = size
}

/** The smallest size offered. */
object SmallSizeSelector : (Iterable<Resolution>) -> Resolution? {
    override fun invoke(available: Iterable<Resolution>): Resolution? = available.minByOrNull { it.area }
}

/** The middle one of the sizes offered, by area. */
object MediumSizeSelector : (Iterable<Resolution>) -> Resolution? {
    override fun invoke(available: Iterable<Resolution>): Resolution? =
        available.sortedBy { it.area }.let { it.getOrNull(it.size / 2) }
}

/** The largest size offered. */
object LargeSizeSelector : (Iterable<Resolution>) -> Resolution? {
    override fun invoke(available: Iterable<Resolution>): Resolution? = available.maxByOrNull { it.area }
}
