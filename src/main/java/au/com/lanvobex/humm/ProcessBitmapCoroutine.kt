package au.com.lanvobex.humm

import android.graphics.Bitmap
import kotlinx.coroutines.withContext

internal suspend fun IdentityScanPresenter.processBitmap(bitmap: Bitmap) {
    view.showLoading()
    // Loading stays visible while extraction runs off the current dispatcher.
    val newBitmap = withContext(dispatcher.dispatcher) { extractBitmap(bitmap) }
    view.hideLoading()
    if (newBitmap != null) {
        // The extracted bitmap is shown only for manual scans. Other scans show the original.
        view.showImage(if (!scannerType.isManual) bitmap else newBitmap)
    } else {
        isProcessingFinished = false
        view.onError()
    }
}
