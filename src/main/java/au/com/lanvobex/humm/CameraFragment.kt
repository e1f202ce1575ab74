package au.com.lanvobex.humm

import android.view.View

/**
 * The camera screen the liveness step and the customer journey show (CameraPopupFragment.Builder
 * builds it for the scanner too): CameraFragmentImpl with views of its own laid over the preview by
 * template key (templates) and frames passed on only while capturing.
 */
class CameraFragment : CameraFragmentImpl() {
    val templates: MutableMap<String, PopupTemplate> = HashMap()

    var isCapturing: Boolean
        get() = isProcessing
        set(value) {
            isProcessing = value
        }

    private var logLevel = 0

    fun setLogLevel(level: Int) {
        logLevel = level
    }

    override fun templateView(template: String): View? = templates[template]?.view ?: super.templateView(template)
}
