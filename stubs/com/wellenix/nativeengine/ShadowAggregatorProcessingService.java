// Stand-in for "wrapper-lib"'s frame accumulator (a native engine this build can't have), as a Robolectric shadow of
// AggregatorProcessingService's native methods: each frame is recognised as the document engine stand-in does.
package com.wellenix.nativeengine;

import com.wellenix.ides.Document;
import com.wellenix.ides.data.StringPair;
import com.wellenix.ides.service.AggregatorProcessingService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AggregatorProcessingService.class)
public class ShadowAggregatorProcessingService {
    @Implementation
    protected long nativeCreateAccumulator() {
        return ShadowDocumentProcessingService.HANDLE;
    }

    @Implementation
    protected Document nativeProcessDocumentYuv(long accumulator, byte[] imageData, int width, int height, boolean useDocOutline,
                                                StringPair[] config, StringPair[] additionalData) {
        return ShadowDocumentProcessingService.recognise(imageData);
    }

    @Implementation
    protected void nativeDestroy(long accumulator) {
    }
}
