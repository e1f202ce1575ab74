package au.com.lanvobex.humm

import android.graphics.SurfaceTexture

/**
 * The view that shows the camera preview: it is told how to scale and how large the preview is,
 * and hands out the texture the camera draws into.
 */
interface CameraRenderer {
    fun setScaleType(scaleType: ScaleType)

    fun setPreviewResolution(resolution: Resolution)

    fun getPreview(): SurfaceTexture
}
