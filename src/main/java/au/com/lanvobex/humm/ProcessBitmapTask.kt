package au.com.lanvobex.humm

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine IdentityScanPresenter.finishWithBitmap launches for a still photo of a scanner
 * type that is neither a front nor a back image: the presenter's processBitmap.
 * [completion] is unused (null at its one call).
 */
class ProcessBitmapCoroutine(
    private val presenter: IdentityScanPresenter,
    private val bitmap: Bitmap,
    private val completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = presenter.processBitmap(bitmap)
}
