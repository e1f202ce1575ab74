/*
 * Runs extractBitmap on the frame channel's dispatcher between the start and finish callbacks. It
 * then gives the view the original bitmap when cropping is not required, or the extracted one when
 * it is. When extraction returns null, it clears mIsProcessingFinished and cancels instead.
 */
package au.com.lanvobex.humm

import android.graphics.Bitmap
import kotlinx.coroutines.withContext

internal suspend fun IdentityScanPresenter.processBitmap(bitmap: Bitmap) {
    view.onStart2()
    val newBitmap = withContext(frameChannel.dispatcher) { extractBitmap(bitmap) }
    view.onFinish()
    if (newBitmap != null) {
        view.onFrontImage(if (!scannerType.isIdesCroppingRequired) bitmap else newBitmap)
    } else {
        mIsProcessingFinished = false
        view.onCancel2()
    }
}
