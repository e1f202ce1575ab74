/*
 * Hosts a liveness check whose flow is driven by a LivenessPresenter through the View callbacks
 * below. The presenter must call createActionFragment and initCamera before showActionFragment and
 * showCameraFragment, because those fill the lateinit fragments that the later callbacks read. The
 * progress overlay is built in onActivityCreated and is used by the upload, timeout, unreachable
 * and dismiss callbacks. When the view is destroyed, the overlay is dismissed and the presenter's
 * coroutine scope is cancelled so its work stops touching this screen.
 */
package au.com.lanvobex.humm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.wellenix.idfb.liveness.Liveness
import com.shophumm.R
import kotlinx.coroutines.cancel

open class LivenessFragment : Fragment(), LivenessPresenter.View {
    /**
     * Must be set before the activity is created and before the view is destroyed, because the
     * overlay buttons and onDestroyView both read it.
     */
    lateinit var presenter : LivenessPresenter

    /* View references */
    lateinit var cameraFragment: CameraPopupFragment
    /**
     * Filled by createActionFragment and read by calibrate, nextAction, dismissLoading and
     * setActionsEnabled.
     */
    lateinit var livenessActionFragment: LivenessActionFragment
    lateinit var progressOverlay: ProgressOverlayDialog

    /** Set once calibration has found a centred face; later angle reports are ignored. */
    @JvmField
    var finished = false

    /** Uploads the test's images and result (LivenessEventListener queues them). */
    @JvmField
    var submissionHandler: LivenessSubmissionHandler? = null

    /** Hears the outcome of the step. */
    @JvmField
    var listener: UploadResultFragment.UploadListener? = null

    /** Set when the liveness engine has loaded its models. */
    var isInitialized = false

    /** Subclasses release their own views here. */
    open fun releaseViews() {
    }

    /** The engine is ready: the upload handler of the presenter is taken on and the user may proceed. */
    fun startLiveness() {
        // A handler that is already set is kept. A handler is taken from the presenter only when
        // the presenter is an UploadPresenter, otherwise the field stays null.
        if (submissionHandler == null) submissionHandler = (presenter as? UploadPresenter)?.submissionHandler
        dismissLoading()
        setActionsEnabled(true)
    }

    /** The presenter, which holds the liveness session. */
    fun getViewModel(): LivenessPresenter = presenter

    companion object {
        /** The screen behind a listener's controller. */
        @JvmStatic
        fun unwrap(fragment: LivenessFragment): LivenessFragment = fragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // With an inactive fragment the overlay is not built, and every method that uses the
        // overlay checks the same flag before touching it.
        if (!isFragmentActive) return

        // The overlay's retry and cancel buttons hand control back to the presenter.
        progressOverlay = ProgressOverlayDialog(requireContext(), { presenter.onProgressOverlayRetry() }, { presenter.onProgressOverlayCancel() })
        // Not cancelable, so the back key cannot close the overlay while an upload or retry prompt
        // is showing.
        progressOverlay.setCancelable(false)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.info(LIVENESS_TAG, "onCreateView")
        return inflater.inflate(R.layout.fragment_liveness, container, false)
    }

    override fun onDestroyView() {
        // Dismissing the progress first and then cancelling the scope stops running presenter jobs
        // from updating a view that is going away.
        presenter.view.dismissProgress()
        presenter.scope?.let { it.coroutineContext.cancel() }

        super.onDestroyView()
    }

    /* CALLBACKS */

    override fun showCameraFragment() {
        // Replaces whatever occupies the camera container. The camera fragment must already have
        // been built by initCamera.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentCamera, cameraFragment, "Liveness-Camera")
            .commit()
        Logger.info(LIVENESS_TAG, " CameraFragment -> Committed")
    }

    override fun calibrate(step: LivenessStep) {
        val actionFragment = livenessActionFragment
        Logger.info(LivenessActionFragment.TAG, "calibrate()")
        Logger.debug(LivenessActionFragment.TAG, "Calibrate() -> ")
        // Once the action fragment has completed or failed, calibration prompts are ignored so the
        // final state stays on screen.
        if (!actionFragment.isCompleted && !actionFragment.isFailed) {
            actionFragment.mActionMessageTextView.text = actionFragment.getStringValue(step.messageRes)
            actionFragment.setActionAnimation(step.animationRes)
            actionFragment.playActionAnimation()
        }
    }

    override fun sendFrame(templateKey: String, durationMs: Long) {
        cameraFragment.showTemplate(templateKey, durationMs)
    }

    override fun nextAction(step: LivenessStep) {
        val actionFragment = livenessActionFragment
        Logger.info(LivenessActionFragment.TAG, "nextAction(Action action)")
        // The step must carry an action, because the !! throws when the action is null.
        Logger.debug(LivenessActionFragment.TAG, "nextAction(Action action): Action ${step.action!!}")
        // only switch the shown action when it actually changes
        if (actionFragment.currentStep.action != step.action) {
            actionFragment.currentStep = step
            actionFragment.mActionMessageTextView.text = actionFragment.getStringValue(step.messageRes)
            actionFragment.setActionAnimation(step.animationRes)
            actionFragment.playActionAnimation()
        }
    }

    override fun runOnUi(action: () -> Unit) {
        // When the fragment is detached and there is no activity, the action is dropped without
        // running.
        activity?.runOnUiThread { action() }
    }

    override fun initCamera(callback: ImageLoadCallback) {
        val configuration : MutableMap<String, PopupTemplate> = mutableMapOf()
        val params = Bundle()
        params.putBoolean("tap_to_focus", true)
        params.putInt("image_size", 1)
        params.putInt("default_camera_facing", 1)
        params.putBoolean("flash_button_visibility", false)

        val templates: HashMap<String, View> = hashMapOf(
            "liveness_template" to View.inflate(requireContext(), R.layout.view_template_liveness, null),
            "liveness_template_passed" to View.inflate(requireContext(), R.layout.view_template_liveness_passed, null),
            "liveness_frame_template" to View.inflate(requireContext(), R.layout.view_template_liveness_frame, null)
        )

        // Template keys must not overlap the default template names. Any overlap throws and lists
        // the clashing keys.
        val illegalKeys = templates.keys.intersect(DefaultTemplateKeys.templateNames)
        if (illegalKeys.isNotEmpty()) {
            throw IllegalArgumentException("Map keys contains similar to DefaultTemplateKeys keys, which is: $illegalKeys")
        }

        for ((templateKey, templateView) in templates) configuration[templateKey] = PopupTemplate(0, templateView, 1)

        // The camera fragment is only configured here and shown later by showCameraFragment. It
        // starts with capturing off until resumeCamera turns it on.
        val fragment = CameraFragment()
        fragment.arguments = params
        fragment.templates.putAll(configuration)
        this.cameraFragment = fragment
        fragment.cancelListener = callback
        fragment.isCapturing = false
        fragment.setLogLevel(Logger.getConfiguration().logLevel)
    }

    override fun dismissLoading() {
        val actionFragment = livenessActionFragment
        Logger.info(LivenessActionFragment.TAG, "dismissLoading()")
        // The progress bar can be null, for example before the action fragment's view exists, and
        // in that case nothing is hidden.
        if (actionFragment.mProgressBar != null) {
            Logger.debug(LivenessActionFragment.TAG, "dismissLoading() -> mProgressBar != null")
            actionFragment.mProgressBar?.visibility = View.GONE
        }
    }

    override fun showActionFragment() {
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentActions, livenessActionFragment, "Action")
            .commit()
        Logger.info(LIVENESS_TAG, " LivenessActionFragment -> Committed")
    }

    override fun showUploadProgress() {
        if (!isFragmentActive) return

        progressOverlay.showProgress(
            getStringValue(R.string.MJCS_progress_upload_title),
            getStringValue(R.string.MJCS_progress_upload_message),
            R.drawable.ic_cloud, true, "DEFAULT"
        )

        // Both the upload and retry variants reconfigure the same dialog and then show it, so only
        // one overlay state is ever visible.
        progressOverlay.show()
    }

    override fun showTimeout() {
        if (!isFragmentActive) return

        progressOverlay.showRetry(
            getStringValue(R.string.MJCS_progress_timeout_title),
            getStringValue(R.string.MJCS_progress_action_cancel),
            getStringValue(R.string.MJCS_progress_action_retry),
            R.drawable.ic_cloud_offline, "RETRY"
        )

        progressOverlay.show()
    }

    override fun showUnreachable() {
        if (!isFragmentActive) return

        progressOverlay.showRetry(
            getStringValue(R.string.MJCS_progress_unreachable_title),
            getStringValue(R.string.MJCS_progress_action_cancel),
            getStringValue(R.string.MJCS_progress_action_retry),
            R.drawable.ic_cloud_offline, "RETRY"
        )

        progressOverlay.show()
    }

    /**
     * pauseCamera and resumeCamera toggle frame capture. The cast relies on initCamera having
     * stored a CameraFragment.
     */
    override fun pauseCamera() {
        (cameraFragment as CameraFragment).isCapturing = false
    }

    override fun resumeCamera() {
        (cameraFragment as CameraFragment).isCapturing = true
    }

    override fun dismissProgress() {
        if (!isFragmentActive) return

        progressOverlay.dismiss()
    }

    override fun createActionFragment() {
        // Each call replaces the previous action fragment with a new one whose input listener
        // reports back to this screen.
        livenessActionFragment = LivenessActionFragment()
        livenessActionFragment.listener = LivenessInputListener(this)
    }

    override fun initLiveness(callback: InitializationCallback): Liveness {
        // Initialisation runs asynchronously and readiness arrives through the callback. The
        // Liveness object itself is returned straight away.
        Liveness.initAsync(requireContext(), callback = callback)
        return Liveness
    }

    override fun setActionsEnabled(enabled: Boolean) {
        livenessActionFragment.setProceedEnabled(enabled)
    }
}
