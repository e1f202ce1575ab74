/*
 * Turns a bitmap into an image ready to send as JSON. A constructor compresses the bitmap to JPEG,
 * stores the bytes as Base64 text along with the given name, and fills a code derived from the
 * compressed byte count. The quality must be set before encoding, because the encoding step reads
 * it.
 */
package com.renvovo.idscan.bento.enterprice

import android.graphics.Bitmap
import android.util.Base64
import androidx.annotation.IntRange
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.ByteArrayOutputStream

class InputImage internal constructor(
    @SerializedName("Data") @Expose private var data: String? = null,
    @SerializedName("code") @Expose internal var code: String? = null,
    @SerializedName("ImageFormat") @Expose private var imageFormat: String? = null,
    @SerializedName("Name") @Expose private var name: String? = null,
    private var mCompression: Int = 95,
) {
    internal constructor(bitmap: Bitmap, name: String) : this() {
        val imageBytes = setData(bitmap)

        // DEFAULT breaks the Base64 text into lines, unlike the NO_WRAP used for code.
        this.data = Base64.encodeToString(imageBytes, Base64.DEFAULT)
        this.imageFormat = ""
        this.name = name
    }

    internal constructor(bitmap: Bitmap,
                         name: String,
                         @IntRange(from = 1, to = 100) compression: Int) : this() {
        // Must come before setData, which reads mCompression; otherwise the default of 95 would be
        // used.
        mCompression = compression
        val imageBytes = setData(bitmap)

        this.data = Base64.encodeToString(imageBytes, Base64.DEFAULT)
        this.imageFormat = ""
        this.name = name
    }

    /**
     * Also sets code as a side effect. Example: a 1000-byte JPEG gives 25 + 14 + 62481 = 62520,
     * stored as the Base64 of the text 62520.
     */
    private fun setData(bitmap: Bitmap): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, mCompression, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        val length = byteArray.size
        // Code derived from the compressed image size
        val start = (length / 39 + length % 17 + 62481).toString()
        code = Base64.encodeToString(start.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        return byteArray
    }

    companion object {

        const val SELFIE_IMAGE_NAME = "SelfiePhoto"

        const val DOCUMENT_IMAGE_NAME = "WhiteImage"
    }
}
