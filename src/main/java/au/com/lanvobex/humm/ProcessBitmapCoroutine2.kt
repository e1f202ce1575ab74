package au.com.lanvobex.humm

import android.graphics.Bitmap
import com.shophumm.R
import com.wellenix.ides.service.DocumentProcessingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * The coroutine CustomerJourney.onBitmapCaptured launches for a photo of a capture type that is
 * neither a document side, a selfie nor a proof of address: the document is cropped from it off
 * the main thread and shown for manual extraction. [completion] is unused (null at its one call).
 */
class ProcessBitmapTask(
    private val journey: CustomerJourney,
    private val bitmap: Bitmap,
    private val completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = journey.processBitmap(bitmap)
}

/** The document the engine finds in the photo; null when it finds none. */
private fun processBitmapBackground(bitmap: Bitmap): Bitmap? =
    DocumentProcessingService.processDocumentImage(bitmap, DocumentProcessingService.Metadata())
        ?.takeIf { it.isRecognised }?.documentImage

private suspend fun CustomerJourney.processBitmap(bitmap: Bitmap) {
    manualExtraction = true
    view.showPrompt(R.string.MJCS_progress_processing_title, R.string.MJCS_progress_processing_message, R.drawable.ic_cloud, true)

    // Cropping runs on the scope's dispatcher, off the caller's context.
    val croppedBitmap = withContext(coroutineScope.dispatcher) {
        return@withContext processBitmapBackground(bitmap)
    }

    view.dismissDialog()

    if (croppedBitmap != null) {
        val originalBitmap: Bitmap = bitmap
        val cameraConfig = cameraConfig
        // Even after a successful crop, the original is shown unless the config requires cropping.
        val previewBitmap = if (!cameraConfig.isIdesCroppingRequired) {
            originalBitmap
        } else {
            croppedBitmap
        }

        manualExtraction = true
        view.showPreview(previewBitmap, cameraConfig.maxEdgeLength, cameraConfig.rotation)
    } else {
        // A null crop falls back to re-running the current action with extraScan set.
        val action = currentAction
        action.extraScan = true
        processAction(action)
        manualExtraction = false
    }
}
