package au.com.lanvobex.humm

import android.view.View

/**
 * A view laid over the camera preview under a template key (LivenessFragment.initCamera builds
 * them as PopupTemplate(0, view, 1)): gravity 0 fills the preview, scale type 1 keeps the view's size.
 */
class PopupTemplate(val gravity: Int, val view: View, val scaleType: Int)

/** Template keys the camera fragment reserves for itself. */
object DefaultTemplateKeys {
    val templateNames: List<String>
        get() = TemplateNames.templateNames
}
