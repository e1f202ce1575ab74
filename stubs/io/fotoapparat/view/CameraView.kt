// Stand-in for Fotoapparat's CameraView (the camera preview; a device, and Fotoapparat is not served here): a plain FrameLayout that reports the preview as started once it is attached, and the renderer startCamera draws the preview on (a texture nothing shows).
package io.fotoapparat.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.widget.FrameLayout
import au.com.lanvobex.humm.CameraRenderer
import au.com.lanvobex.humm.Resolution
import au.com.lanvobex.humm.ScaleType

class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CameraRenderer {

    private val texture by lazy { SurfaceTexture(0) }

    private var startCallback: (() -> Unit)? = null

    fun setStartCallback(callback: () -> Unit) {
        startCallback = callback
        if (isAttachedToWindow) callback()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startCallback?.invoke()
    }

    override fun setScaleType(scaleType: ScaleType) {}

    override fun setPreviewResolution(resolution: Resolution) {}

    override fun getPreview(): SurfaceTexture = texture
}
