package au.com.lanvobex.humm

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The coroutine IdentityScanPresenter.finishWithBitmap launches for a still photo of a scanner
 * type that is neither a front nor a back image: progress is shown while a mutable copy is made
 * off the main thread, and the copy finishes the scan as a document (onManualExtractionFinish).
 * [completion] is unused (null at its one call).
 */
class ProcessBitmapCoroutine(
    private val presenter: IdentityScanPresenter,
    private val bitmap: Bitmap,
    private val completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.view.onStart2()
        val copy = withContext(Dispatchers.Default) { bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, true) }
        presenter.view.onFinish()
        presenter.onManualExtractionFinish(copy)
    }
}
