// Stand-in for Fotoapparat's CameraView (the camera preview; a device, and Fotoapparat is not served here): a plain FrameLayout that reports the preview as started once it is attached.
package io.fotoapparat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var startCallback: (() -> Unit)? = null

    fun setStartCallback(callback: () -> Unit) {
        startCallback = callback
        if (isAttachedToWindow) callback()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startCallback?.invoke()
    }
}
