/*
 * Runs a camera preview fragment that takes a photo and streams preview frames to cancelListener.
 * updateConfiguration builds a CameraConfiguration from the flash, focus and imageSize settings,
 * and it must run before CameraController2 is built, since that configuration is passed into it.
 * Observable delegates for facing, flash and focus react to each assignment by copying the
 * configuration or sending parameters to camera. For this reason, none of them should be assigned
 * before onViewCreated has set both lateinit fields. A capture chains a capture task, a resize
 * step and CaptureResultHandler on one executor.
 */
package au.com.lanvobex.humm

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.shophumm.R
import io.fotoapparat.view.CameraView
import io.fotoapparat.view.FocusView
import java.util.concurrent.FutureTask
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

open class CameraFragmentImpl : CameraPopupFragment() {
    /**
     * Read on every preview frame by the callback that updateConfiguration installs, so flipping
     * it starts or stops forwarding frames without rebuilding the configuration.
     */
    @JvmField var isProcessing: Boolean = false

    // 0 selects the back lens, 1 the front lens
    private val facingDelegate: CurrentFacingObserver = CurrentFacingObserver(defaultCameraFacing, owner = this)
    override var currentFacing: Int by facingDelegate

    private class CurrentFacingObserver(initial: Int, private val owner: CameraFragmentImpl) : ObservableProperty<Int>(initial) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            // Assigning the value it already holds does nothing, so no parameters are sent.
            if (newValue != oldValue) {
                // The lens switch goes through setParameters only when camera.supports accepts the
                // matching selector; otherwise the stored value changes and nothing is sent.
                if (newValue == 0 && owner.camera.supports(FlashOffSelector)) {
                    owner.camera.setParameters(back(), owner.cameraConfiguration)
                } else if (newValue != 0 && owner.camera.supports(FlashTorchSelector)) {
                    owner.camera.setParameters(front(), owner.cameraConfiguration)
                }
            }
        }
    }

    // 1 turns the flash on, 2 turns it off
    private val flashDelegate: FlashModeObserver = FlashModeObserver(2, owner = this)
    /**
     * Starts at 2, which falls to the else branch of createFlashStrategy and gives flashOff().
     */
    private var flashMode: Int by flashDelegate

    private class FlashModeObserver(initial: Int, private val owner: CameraFragmentImpl) : ObservableProperty<Int>(initial) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            // There is no oldValue check, so every assignment, even of the same value, copies the
            // configuration and submits an update.
            owner.cameraConfiguration = owner.cameraConfiguration.copy(
                flashSelector = owner.createFlashStrategy(newValue)
            )

            // The copy on the line above must come first, because the task is built from the
            // configuration it produces.
            owner.camera.taskRegistry.submit(TaskRegistry.Task(synchronously = true, task = UpdateConfigurationTask(owner.camera, owner.cameraConfiguration)))
            // Only 1 shows the on icon; every other value shows the off icon.
            if (newValue == 1) {
                owner.requireView().findViewById<AppCompatImageView>(R.id.flashButton).setImageResource(R.drawable.ic_flash_on)
            } else {
                owner.requireView().findViewById<AppCompatImageView>(R.id.flashButton).setImageResource(R.drawable.ic_flash_off)
            }
        }
    }

    /**
     * Starts at 0, so ContinuousPicture is tried first.
     */
    private val focusDelegate: FocusObserver = FocusObserver(0, owner = this)
    private var focus: Int by focusDelegate

    private class FocusObserver(initial: Int, private val owner: CameraFragmentImpl) : ObservableProperty<Int>(initial) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            // Unlike FlashModeObserver, this only replaces cameraConfiguration and submits no
            // update task.
            owner.cameraConfiguration = owner.cameraConfiguration.copy(
                focusSelector = owner.createFocusStrategy(newValue)
            )
        }
    }

    /**
     * Both lateinit fields throw UninitializedPropertyAccessException if read before onViewCreated
     * assigns them.
     */
    private lateinit var camera: CameraController2
    private lateinit var cameraConfiguration: CameraConfiguration

    companion object {
        @JvmField val TAG2: String = CameraFragmentImpl::class.java.simpleName

        /** The fragment's camera, for the photo's handler. */
        @JvmStatic
        fun getCamera(fragment: CameraFragmentImpl): CameraController2 = fragment.camera
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets cameraConfiguration with the standard ratio, which the CameraController2
        // constructor below needs.
        updateConfiguration(true)

        val cameraView = requireView().findViewById<CameraView>(R.id.cameraView)
        val fotoapparatFocusView = cameraView.findViewById<FocusView>(R.id.fotoapparatFocusView)

        val startStopResultCallback = requireView().findViewById<CameraView>(R.id.cameraView)
        startStopResultCallback.setStartCallback {
            cancelListener?.onFinished()
        }
        // camera is assigned only when an activity is attached; without one, every later use of
        // camera throws.
        activity?.let { activity ->
            camera = CameraController2(activity,
                    requireView().findViewById(R.id.cameraView),
                    fotoapparatFocusView,
                    if (defaultCameraFacing == 0) {
                        back()
                    } else {
                        setFlashButtonVisible(false)
                        front()
                    },
                    scaleType = ScaleType.CenterCrop,
                    cameraConfiguration = cameraConfiguration,
                    cameraErrorCallback = {
                        if (it.message?.contains("Resolution configuration selector couldn't select a value", ignoreCase = true) == true) {
                            updateConfiguration(isLegacyPhoneRatio = false)
                            camera.setParameters(if (currentFacing == 0) {
                                back()
                            } else {
                                setFlashButtonVisible(false)
                                front()
                            }, cameraConfiguration)
                        } else if (it !is SelectionException) {
                            cancelListener?.onError3(it)
                        }
                    })
        }


        // The delegate was created with defaultCameraFacing, so while the two values are equal
        // this assignment triggers nothing.
        currentFacing = defaultCameraFacing

        if (!tapToFocus) {
            fotoapparatFocusView.visibility = View.GONE
        }

        requireView().findViewById<AppCompatImageView>(R.id.flashButton).setOnClickListener {
            // Toggles between 1 and 2; for example, 2 becomes 1 (torch if available), so mode 0 is
            // never reached from this button.
            flashMode = if (flashMode == 1) 2 else 1
        }

        requireView().findViewById<AppCompatImageView>(R.id.facingButton).setOnClickListener {
            val button = requireView().findViewById<AppCompatImageView>(R.id.facingButton)
            button.isEnabled = false
            // Handler() binds to the current thread's Looper; ResetFacingRunnable runs 750 ms
            // after the tap.
            Handler().postDelayed(ResetFacingRunnable(this@CameraFragmentImpl), 750)

            // The branch body runs before the assignment. When switching to the front lens, the
            // flash is reset to 2 and the focus to 0 first. The facing observer then passes this
            // updated configuration to setParameters.
            currentFacing = if (currentFacing == 0) {
                setFlashButtonVisible(false)
                flashMode = 2
                focus = 0
                1
            } else {
                setFlashButtonVisible(true)
                0
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.captureButton).setOnClickListener {
            val button = requireView().findViewById<AppCompatImageView>(R.id.captureButton)
            // Disabling the button keeps further taps from starting another capture through this
            // listener.
            button.isEnabled = false

            camera.logger.recordMethod()

            // The photo path runs in three steps. CaptureTask runs through the task registry, and
            // its future is wrapped on pendingResultExecutor. ResizeTask then reads that result
            // inside a FutureTask on the same executor. A second PendingResult over the resize
            // hands the bitmap to CaptureResultHandler.
            val captureResult = PendingResult(camera.taskRegistry.submit(TaskRegistry.Task(synchronously = true, task = CaptureTask(camera.camera))), camera.logger, CameraExecutors.pendingResultExecutor)
            // Resize the captured photo on the result's executor before handing it on
            val resizeTask = FutureTask(ResizeTask(captureResult, BitmapResizeTransformer(OriginalSizeTransformer)))
            captureResult.executor.execute(resizeTask)
            PendingResult(resizeTask, captureResult.logger, captureResult.executor)
                    .whenAvailable(CaptureResultHandler(this@CameraFragmentImpl))

            // Called once the chain is queued, before any photo exists.
            cancelListener?.onStarted()
        }
    }

    /**
     * isLegacyPhoneRatio picks standardRatio or wideRatio. imageSize picks small for 0, medium for
     * 1 and large for anything else; for example, false with imageSize 2 gives
     * wideRatio(LargeSizeSelector). SmallSizeSelector serves as both the fps selector and the
     * smallest photo size.
     */
    private fun updateConfiguration(isLegacyPhoneRatio: Boolean) {
        val flashStrategy = createFlashStrategy(flashMode)
        val focusStrategy = createFocusStrategy(focus)
        val frameProcessor = highestFps()
        val fpsSelector = SmallSizeSelector
        val photoSelector = if (isLegacyPhoneRatio) {
            when (imageSize) {
                0 -> standardRatio(fpsSelector)
                1 -> standardRatio(MediumSizeSelector)
                else -> standardRatio(LargeSizeSelector)
            }
        } else {
            when (imageSize) {
                0 -> wideRatio(fpsSelector)
                1 -> wideRatio(MediumSizeSelector)
                else -> wideRatio(LargeSizeSelector)
            }
        }
        // Anti-banding modes are handed to firstAvailable in the order Auto, HZ50, HZ60, None.
        val imageFormatSelector = firstAvailable<Iterable<AntiBandingMode>, AntiBandingMode>(SingleValueSelector(AntiBandingMode.Auto),
                SingleValueSelector(AntiBandingMode.HZ50),
                SingleValueSelector(AntiBandingMode.HZ60),
                SingleValueSelector(AntiBandingMode.None))

        cameraConfiguration = CameraConfiguration(
                flashStrategy,
                focusStrategy,
                jpegFrameProcessorCallback = { frame ->
                    if (isProcessing) {
                        cancelListener?.onChunkReceived(frame.image, frame.size.width, frame.size.height)
                    }
                },
                frameProcessorSelector = frameProcessor,
                imageFormatSelector = imageFormatSelector,
                photoSelector = photoSelector,
                fpsSelector = fpsSelector
        )
    }

    @SuppressLint("SwitchIntDef")
    private fun createFlashStrategy(mode: Int): Function1<Iterable<Flash>, Flash?> {
        return when (mode) {
            0 -> firstAvailable(SingleValueSelector(Flash.AutoRedEye),
                    SingleValueSelector(Flash.Auto),
                    flashOff())
            1 -> firstAvailable(SingleValueSelector(Flash.Torch),
                    flashOff())
            else -> flashOff()
        }
    }

    @SuppressLint("SwitchIntDef")
    private fun createFocusStrategy(mode: Int): Function1<Iterable<FocusMode>, FocusMode?> {
        return when (mode) {
            0 -> firstAvailable(SingleValueSelector(FocusMode.ContinuousPicture),
                    autoFocus(),
                    fixedFocus())
            1 -> firstAvailable(autoFocus(), fixedFocus())
            else -> fixedFocus()
        }
    }

    private fun hasCameraPermission(): Boolean {
        // A fragment with no context returns false without asking about the permission.
        val context = context
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Both selectors ignore their input and return a constant; in this file they are only passed
     * to camera.supports.
     */
    private object FlashOffSelector : Function1<Iterable<Flash>, Flash.Off> {
        override operator fun invoke(iterable: Iterable<Flash>): Flash.Off = Flash.Off
    }

    private object FlashTorchSelector : Function1<Iterable<Flash>, Flash.Torch> {
        override operator fun invoke(iterable: Iterable<Flash>): Flash.Torch = Flash.Torch
    }
}
