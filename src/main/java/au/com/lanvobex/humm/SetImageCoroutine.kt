package au.com.lanvobex.humm

import android.net.Uri
import android.view.ViewTreeObserver
import com.shophumm.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

suspend fun ManualExtractionFragment.setImage(imagePath: String?, imageUri: Uri?, allowRotation: Boolean) {
        ManualExtractionFragment.A(this, getStringValue(R.string.MJCS_extraction_loading_message))
        try {
            // Decoding runs on the IO dispatcher. If it fails, k is not reassigned, and other
            // exception types pass silently.
            ManualExtractionFragment.k = withContext(
                Dispatchers.IO
            ) { loadBitmap(imagePath, imageUri, allowRotation) }
        } catch (ex: Exception) {
            when (ex) {
                is IOException -> {
                    debug(ManualExtractionFragment.j, "loadImage() -> IOException")
                }
                is NullPointerException -> {
                    debug(ManualExtractionFragment.j, "loadImage() -> NullPointerException")
                }
            }
        }
        val bitmap = ManualExtractionFragment.k
        val imagePreview = d
        // With no bitmap or no preview, the edit is reported with a null image and the current
        // rotation, or 0.
        if (bitmap == null || imagePreview == null) {
            f?.onImageEdited(this, null, (imagePreview?.imageRotation ?: 0))
        } else {
            imagePreview.setImage(bitmap)

            // Set default Rotate value
            imagePreview.addGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // Applies the default rotation after layout, then removes itself so it runs only
                // once. Without arguments it stays registered.
                override fun onGlobalLayout() {
                    val args = arguments
                    if (args != null) {
                        val angle: Int = args.getInt(ManualExtractionArguments.defaultRotation, 0)
                        d?.setImageRotation(angle)
                        d?.removeGlobalLayoutListener(this)
                    }
                }
            })
        }
        // e is dismissed and cleared on both paths.
        e?.dismiss()
        e = null
    }
