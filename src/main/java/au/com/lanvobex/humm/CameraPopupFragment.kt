package au.com.lanvobex.humm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.shophumm.R

/**
 * The camera screen the scanner and the customer journey show (CameraFragmentImpl drives its
 * camera): the preview with flash, facing, capture, help and cancel buttons, a popup message and
 * template frames over the preview. Its arguments (Builder) give the lens it starts with, whether a
 * tap focuses, the photo size (imageSize 0 small, 1 medium, else large), the templates it has and
 * which buttons show; cancelListener hears the camera and the cancel button.
 */
abstract class CameraPopupFragment : Fragment() {
    @JvmField
    var cancelListener: ImageLoadCallback? = null

    /** 0 is the back lens, 1 the front one. */
    abstract var currentFacing: Int

    val defaultCameraFacing: Int
        get() = arguments?.getInt(DEFAULT_CAMERA_FACING) ?: 0
    val tapToFocus: Boolean
        get() = arguments?.getBoolean(TAP_TO_FOCUS) ?: false
    val imageSize: Int
        get() = arguments?.getInt(IMAGE_SIZE, 1) ?: 1

    /** Camera settings the host passes on (none are read yet). */
    private var setting: Map<String, String> = emptyMap()
    private var logging = false
    private val buttonsShown = HashMap<Int, Boolean>()
    private var popupMessage: String? = null
    private val hidePopup = Runnable { view?.findViewById<View>(R.id.popupText)?.visibility = View.GONE }
    private val hideTemplate = Runnable { view?.findViewById<ViewGroup>(R.id.templateContainer)?.removeAllViews() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_camera_popup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments ?: Bundle()
        buttonsShown.getOrPut(R.id.flashButton) { arguments.getBoolean("flash_button_visibility", true) }
        buttonsShown.getOrPut(R.id.infoButton) { arguments.getBoolean("info_button_visibility") }
        buttonsShown.getOrPut(R.id.captureButton) { arguments.getBoolean("capture_button_visibility") }
        buttonsShown.getOrPut(R.id.cancelButton) { arguments.getBoolean("cancel_button_visibility") }
        buttonsShown.getOrPut(R.id.facingButton) { false }
        for ((id, shown) in buttonsShown) setButtonVisible(id, shown)
        view.findViewById<View>(R.id.cancelButton).setOnClickListener { cancelListener?.onCancel() }
        view.findViewById<View>(R.id.infoButton).setOnClickListener { popupMessage?.let { showPopup(it, -1L) } }
    }

    fun applySetting(setting: Map<String, String>) {
        this.setting = setting
    }

    fun setLoggingEnabled(enabled: Boolean) {
        logging = enabled
    }

    fun setFlashButtonVisible(visible: Boolean) = setButtonVisible(R.id.flashButton, visible)

    fun setFacingButtonVisible(visible: Boolean) = setButtonVisible(R.id.facingButton, visible)

    fun setInfoButtonVisible(visible: Boolean) = setButtonVisible(R.id.infoButton, visible)

    fun setCaptureButtonVisible(visible: Boolean) = setButtonVisible(R.id.captureButton, visible)

    fun setCancelButtonVisible(visible: Boolean) = setButtonVisible(R.id.cancelButton, visible)

    private fun setButtonVisible(id: Int, visible: Boolean) {
        buttonsShown[id] = visible
        view?.findViewById<View>(id)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows the message over the preview: for duration ms, until replaced when negative, not at all when 0. */
    fun showPopup(message: String, duration: Long) {
        popupMessage = message
        val popup = view?.findViewById<TextView>(R.id.popupText) ?: return
        popup.removeCallbacks(hidePopup)
        popup.text = message
        if (duration == 0L) {
            popup.visibility = View.GONE
            return
        }
        popup.post(ShowViewTask(this, popup))
        if (duration > 0) popup.postDelayed(hidePopup, duration)
    }

    /** Lays the template's frame over the preview: for duration ms, or until replaced when negative. */
    fun showTemplate(template: String, duration: Long) {
        val container = view?.findViewById<FrameLayout>(R.id.templateContainer) ?: return
        container.removeCallbacks(hideTemplate)
        container.removeAllViews()
        val overlay = templateView(template) ?: return
        (overlay.parent as? ViewGroup)?.removeView(overlay)
        overlay.visibility = View.INVISIBLE
        container.addView(overlay, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        container.post(ShowViewTask(this, overlay))
        if (duration > 0) container.postDelayed(hideTemplate, duration)
    }

    /** The view of a template key: a plain frame for the templates this camera was given. */
    protected open fun templateView(template: String): View? {
        if (template !in (arguments?.getStringArray(TEMPLATE_KEYS) ?: emptyArray())) return null
        return View(requireContext()).apply {
            setBackgroundResource(if (template == "face_template") R.drawable.camera_template_face else R.drawable.camera_template_frame)
        }
    }

    fun revealView(view: View) {
        view.visibility = View.VISIBLE
    }

    /** The arguments of a camera screen. */
    class Builder {
        @JvmField
        val arguments = Bundle()

        fun setTapToFocus(tapToFocus: Boolean): Builder = apply { arguments.putBoolean(TAP_TO_FOCUS, tapToFocus) }

        fun setDefaultCameraFacing(facing: Int): Builder = apply { arguments.putInt(DEFAULT_CAMERA_FACING, facing) }

        fun setTemplateKeys(vararg keys: String): Builder = apply { arguments.putStringArray(TEMPLATE_KEYS, arrayOf(*keys)) }

        fun setImageSize(imageSize: Int): Builder = apply { arguments.putInt(IMAGE_SIZE, imageSize) }

        fun build(): CameraPopupFragment = CameraFragment().also { it.arguments = Bundle(arguments) }
    }

    private companion object {
        const val TAP_TO_FOCUS = "tap_to_focus"
        const val DEFAULT_CAMERA_FACING = "default_camera_facing"
        const val IMAGE_SIZE = "image_size"
        const val TEMPLATE_KEYS = "template_keys"
    }
}
