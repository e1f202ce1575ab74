package au.com.lanvobex.humm

import com.shophumm.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ManualExtractionSubmitCoroutine(private val fragment: ManualExtractionFragment) {

    /**
     * Extracts the edited image and hands it to the listener
     */
    suspend fun run() {
        fragment.showProgressDialog(fragment.getStringValue(R.string.MJCS_extraction_processing_message))

        // get the desired rotation
        val rotation = fragment.boundsEditor?.imageRotation ?: 0

        // get the maximum bitmap width, 2000 unless the arguments set one
        val maxWidth = fragment.arguments?.getInt(ManualExtractionArguments.maxWidth, 2000)
            ?: 2000

        // dismiss progress dialog
        fragment.progressDialog?.dismiss()
        // Setting this to null after dismissing stops a later dismiss from acting on the same
        // dialog.
        fragment.progressDialog = null

        // extract the bitmap, using the desired rotation and max width
        val extractedBitmap = withContext(Dispatchers.IO) {
            fragment.boundsEditor?.extractBitmap(
                maxWidth = maxWidth,
                rotation = rotation
            )
        }

        // The rotation is read again here and falls back to 0 when the editor is gone.
        fragment.listener?.onImageEdited(fragment, extractedBitmap, fragment.boundsEditor?.imageRotation ?: 0)
    }
}
