/*
 * Puts a single native accumulator object behind static calls. Class initialization loads the
 * native library, creates the accumulator and keeps its handle in a static field.
 * processDocumentImageMulti converts the metadata maps to StringPair arrays and hands them, the
 * image bytes and the handle to native code, which returns a Document. release destroys the native
 * object and sets the handle to zero, and zero is the marker for "no accumulator".
 */
package com.wellenix.ides.service;

import au.com.lanvobex.humm.StringPairMapper;
import au.com.lanvobex.humm.Intrinsics;

import com.wellenix.ides.Document;
import com.wellenix.ides.data.StringPair;

public final class AggregatorProcessingService {
    private static long mNativeAccumulator;
    public static final AggregatorProcessingService INSTANCE = new AggregatorProcessingService();

    static  {
        // The library has to be loaded before the native create call below can link. A failure at
        // either step makes class initialization fail.
        System.loadLibrary("wrapper-lib");
        INSTANCE.loadAggregatorService$document_expert_system_release();
    }
 
    public final void loadAggregatorService$document_expert_system_release() {
        mNativeAccumulator = nativeCreateAccumulator();

        // Zero means the native side could not create the object.
        if (mNativeAccumulator == 0L) {
            throw new NullPointerException("Failed to initialize Accumulator instance. Failed to create native object");
        }
    }

    private final native long nativeCreateAccumulator();

    private final native Document nativeProcessDocumentYuv(
            long accumulator, byte[] imageData,
            int width, int height,
            boolean useDocOutline,
            StringPair[] config,
            StringPair[] additionalData);
    private final native void nativeDestroy(long accumulator);

    public static final Document processDocumentImageMulti(byte[] imageData, int width, int height, DocumentProcessingService.Metadata metadata, boolean useDocOutline) {
        if (imageData == null) {
            Intrinsics.throwParameterIsNullException("imageData");
            throw null;
        }

        if (metadata == null) {
            Intrinsics.throwParameterIsNullException("metadata");
            throw null;
        }
        else {
            // Every call shares a single accumulator, created at class load and recreated after release.
            if (mNativeAccumulator == 0L) {
                INSTANCE.loadAggregatorService$document_expert_system_release();
            }
            // Width and height are passed on as given and are not checked against the length of
            // imageData.
            return INSTANCE.nativeProcessDocumentYuv(mNativeAccumulator, imageData, width, height, useDocOutline, StringPairMapper.toPairs(metadata.getConfig()), StringPairMapper.toPairs(metadata.getAdditionalData()));
        }
    }

    public static final void release() {
        // The zero check makes a second release do nothing, and the next processing call then
        // creates a fresh accumulator.
        if (mNativeAccumulator != 0L) {
            INSTANCE.nativeDestroy(mNativeAccumulator);
            mNativeAccumulator = 0L;
        }
    }

    private AggregatorProcessingService() {
    }
}
