package au.com.lanvobex.humm

import android.graphics.Bitmap
import com.shophumm.R
import kotlinx.coroutines.withContext

private suspend fun CustomerJourney.processBitmap(bitmap: Bitmap) {
    manualExtraction = true
    view.showProgress(R.string.MJCS_progress_processing_title, R.string.MJCS_progress_processing_message, R.drawable.ic_cloud, progressBar = true)

    // Cropping runs on the scope's dispatcher, off the caller's context.
    val croppedBitmap = withContext(coroutineScope.dispatcher) {
        return@withContext processBitmapBackground(bitmap)
    }

    view.hideProgress()

    if (croppedBitmap != null) {
        val bitmap2 = croppedBitmap
        val originalBitmap: Bitmap = bitmap
        val cameraConfig = cameraConfig
        // Even after a successful crop, the original is shown unless the config requires cropping.
        val croppedBitmap2 = if (!cameraConfig.isIdesCroppingRequired) {
            originalBitmap
        } else {
            bitmap2
        }

        manualExtraction = true
        view.showBitmap(croppedBitmap2, cameraConfig.maxEdgeLength, cameraConfig.rotation)
    } else {
        // A null crop falls back to re-running the current action with extraScan set.
        val action = currentAction
        action.extraScan = true
        processAction(action)
        manualExtraction = false
    }
}
