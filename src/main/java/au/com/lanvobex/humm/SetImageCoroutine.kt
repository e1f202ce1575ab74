package au.com.lanvobex.humm

import android.net.Uri
import android.view.ViewTreeObserver
import com.shophumm.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException

suspend fun ManualExtractionFragment.setImage(imagePath: String?, imageUri: Uri?, allowRotation: Boolean) {
        ManualExtractionFragment.showProgressDialog(this, getStringValue(R.string.MJCS_extraction_loading_message))
        try {
            // Decoding runs on the IO dispatcher. If it fails, k is cleared to null, and other
            // exception types are not logged.
            ManualExtractionFragment.sharedBitmap = withContext(
                Dispatchers.IO
            ) { loadBitmap(imagePath, imageUri, allowRotation) }
        } catch (ex: Exception) {
            if (ex is CancellationException) {
                progressDialog?.dismiss()
                progressDialog = null
                throw ex
            }
            ManualExtractionFragment.sharedBitmap = null
            when (ex) {
                is IOException -> {
                    Logger.debug(ManualExtractionFragment.TAG, "loadImage() -> IOException")
                }
                is NullPointerException -> {
                    Logger.debug(ManualExtractionFragment.TAG, "loadImage() -> NullPointerException")
                }
            }
        }
        val bitmap = ManualExtractionFragment.sharedBitmap
        val imagePreview = boundsEditor
        // With no bitmap or no preview, the edit is reported with a null image and the current
        // rotation, or 0.
        if (bitmap == null || imagePreview == null) {
            listener?.onImageEdited(this, null, (imagePreview?.imageRotation ?: 0))
        } else {
            imagePreview.setImage(bitmap)

            // Set default Rotate value
            imagePreview.addLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // Applies the default rotation after layout, then removes itself so it runs only
                // once. Without arguments it stays registered.
                override fun onGlobalLayout() {
                    val args = arguments
                    if (args != null) {
                        val angle: Int = args.getInt(ManualExtractionArguments.defaultRotation, 0)
                        boundsEditor?.setImageRotation(angle)
                        boundsEditor?.removeLayoutListener(this)
                    }
                }
            })
        }
        // e is dismissed and cleared on both paths.
        progressDialog?.dismiss()
        progressDialog = null
    }

/**
 * The picture to edit: the file at [imagePath], else the content at [imageUri], else the bitmap the
 * scanner already handed over in sharedBitmap. [allowRotation] is not needed to decode.
 */
private fun ManualExtractionFragment.loadBitmap(imagePath: String?, imageUri: Uri?, allowRotation: Boolean): Bitmap? = when {
    imagePath != null -> BitmapFactory.decodeFile(imagePath)
    imageUri != null -> requireContext().contentResolver.openInputStream(imageUri)?.use { BitmapFactory.decodeStream(it) }
    else -> ManualExtractionFragment.sharedBitmap
}

/**
 * [setImage] as the coroutine body ManualExtractionFragment launches; [completion] is unused (null
 * at its one call).
 */
class SetImageCoroutine(
    private val fragment: ManualExtractionFragment,
    private val imagePath: String?,
    private val imageUri: Uri?,
    private val allowRotation: Boolean,
    private val completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.setImage(imagePath, imageUri, allowRotation)
}
