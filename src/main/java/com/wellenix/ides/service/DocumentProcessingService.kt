/*
 * Wraps one native recognition instance behind a singleton. Initialisation loads the native
 * library and creates the instance, keeping its handle in mNativeObject, where zero means none.
 * Each processing call fetches the handle through nativeObject(), which recreates the instance
 * after release(), and flattens the two Metadata maps into StringPair arrays before passing the
 * image as bytes, bytes with dimensions, or a Bitmap.
 */
package com.wellenix.ides.service

import android.graphics.Bitmap
import au.com.lanvobex.humm.toPairs
import com.wellenix.ides.Document
import com.wellenix.ides.data.StringPair
import java.util.HashMap

object DocumentProcessingService {

    private var mNativeObject: Long = 0L

    init {
        // The library must be loaded before any external function is called.
        System.loadLibrary("wrapper-lib")
        loadDocumentProcessingService()
    }

    private fun loadDocumentProcessingService() {
        // The instance is always created with an empty config; per-call settings travel through
        // Metadata instead.
        mNativeObject = nativeCreate(HashMap<String, String>().toPairs())
        if (mNativeObject == 0L) {
            // Because this runs from init, a failure here surfaces as an initialisation error on
            // first use of the object.
            throw NullPointerException("Failed to initialize IDES instance. " +
                    "Failed to create native object")
        }
    }

    /**
     * The native instance, made again when a call comes after release.
     */
    private fun nativeObject(): Long {
        if (mNativeObject == 0L) loadDocumentProcessingService()
        return mNativeObject
    }

    /**
     * JvmOverloads adds a Java overload taking only the bytes, with an empty Metadata.
     */
    @JvmStatic
    @JvmOverloads
    fun processDocumentImage(
        imageData: ByteArray,
        metadata: Metadata = Metadata()
    ): Document? {
        return nativeProcessDocumentImageArray(
            nativeObject(),
            imageData,
            metadata.config.toPairs(),
            metadata.additionalData.toPairs()
        )
    }

    @JvmStatic
    fun release() {
        // The zero check makes repeated calls a no-op, and resetting to zero lets the next
        // processing call create a fresh instance.
        if (mNativeObject != 0L) {
            nativeDestroy(mNativeObject)
            mNativeObject = 0L
        }
    }

    @JvmStatic
    fun processDocumentImage(
        imageData: ByteArray,
        width: Int,
        height: Int,
        metadata: Metadata
    ): Document? {
        return nativeProcessDocumentYuv(
            nativeObject(),
            imageData,
            width,
            height,
            metadata.config.toPairs(),
            metadata.additionalData.toPairs()
        )
    }

    @JvmStatic
    fun processDocumentImage(bitmap: Bitmap, metadata: Metadata): Document? {
        return nativeProcessDocumentBitmap(
            nativeObject(),
            bitmap,
            metadata.config.toPairs(),
            metadata.additionalData.toPairs()
        )
    }

    private external fun nativeCreate(config: Array<StringPair>): Long

    private external fun nativeProcessDocumentImageArray(
        handle: Long,
        imageData: ByteArray,
        config: Array<StringPair>,
        additionalData: Array<StringPair>
    ): Document?

    private external fun nativeProcessDocumentYuv(
        handle: Long,
        imageData: ByteArray,
        width: Int,
        height: Int,
        config: Array<StringPair>,
        additionalData: Array<StringPair>
    ): Document?

    private external fun nativeProcessDocumentBitmap(
        handle: Long,
        bitmap: Bitmap,
        config: Array<StringPair>,
        additionalData: Array<StringPair>
    ): Document?

    private external fun nativeDestroy(handle: Long)

    class Metadata {
        val config: HashMap<String, String> = HashMap()
        var additionalData: HashMap<String, String> = HashMap()
    }
}
