package au.com.lanvobex.humm

import com.shophumm.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import android.graphics.Bitmap
import android.graphics.Matrix

class ManualExtractionSubmitCoroutine(private val fragment: ManualExtractionFragment, private val completion: Any? = null) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()


    /**
     * Extracts the edited image and hands it to the listener
     */
    suspend fun run() {
        ManualExtractionFragment.showProgressDialog(fragment, fragment.getStringValue(R.string.MJCS_extraction_processing_message))

        // get the desired rotation
        val rotation = fragment.boundsEditor?.imageRotation ?: 0

        // get the maximum bitmap width, 2000 unless the arguments set one
        val maxWidth = fragment.arguments?.getInt(ManualExtractionArguments.maxWidth, 2000)
            ?: 2000

        // extract the bitmap, using the desired rotation and max width
        val extractedBitmap = withContext(Dispatchers.IO) {
            fragment.boundsEditor?.extractBitmap(
                maxWidth = maxWidth,
                rotation = rotation
            )
        }

        // dismiss progress dialog
        fragment.progressDialog?.dismiss()
        // Setting this to null after dismissing stops a later dismiss from acting on the same
        // dialog.
        fragment.progressDialog = null

        // The rotation applied to the extracted bitmap is passed on.
        fragment.listener?.onImageEdited(fragment, extractedBitmap, rotation)
    }
}

/**
 * The edited picture (the bitmap in ManualExtractionFragment.sharedBitmap) turned by [rotation]
 * degrees and shrunk so that its longer edge is at most [maxWidth].
 */
private fun RotatableView.extractBitmap(maxWidth: Int, rotation: Int): Bitmap? {
    val source = ManualExtractionFragment.sharedBitmap ?: return null
    val scale = minOf(1f, maxWidth.toFloat() / maxOf(source.width, source.height))
    val matrix = Matrix().apply { postRotate(rotation.toFloat()); postScale(scale, scale) }
    return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
}
