// Stand-in for the IDES document engine's native library "wrapper-lib" (a native engine this build can't have), as a
// Robolectric shadow of DocumentProcessingService's native methods (robolectric.properties: shadows=, and
// instrumentedPackages=, under which System.loadLibrary does nothing). It recognises a frame when the frame is a picture
// that decodes: the document is that picture, with no quality check failing; a frame that does not decode is not
// recognised. It reads no text from the picture.
package com.wellenix.nativeengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wellenix.ides.Document;
import com.wellenix.ides.data.StringPair;
import com.wellenix.ides.service.DocumentProcessingService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DocumentProcessingService.class)
public class ShadowDocumentProcessingService {
    /** The native instance: any non-zero handle. */
    static final long HANDLE = 1L;

    @Implementation
    protected long nativeCreate(StringPair[] config) {
        return HANDLE;
    }

    @Implementation
    protected Document nativeProcessDocumentImageArray(long handle, byte[] imageData, StringPair[] config, StringPair[] additionalData) {
        return recognise(imageData);
    }

    @Implementation
    protected Document nativeProcessDocumentYuv(long handle, byte[] imageData, int width, int height, StringPair[] config, StringPair[] additionalData) {
        return recognise(imageData);
    }

    @Implementation
    protected Document nativeProcessDocumentBitmap(long handle, Bitmap bitmap, StringPair[] config, StringPair[] additionalData) {
        return document(bitmap);
    }

    @Implementation
    protected void nativeDestroy(long handle) {
    }

    static Document recognise(byte[] imageData) {
        boolean picture;
        try {
            picture = imageData != null && javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(imageData)) != null;
        } catch (java.io.IOException e) {
            picture = false;
        }
        return document(picture ? BitmapFactory.decodeByteArray(imageData, 0, imageData.length) : null);
    }

    static Document document(Bitmap image) {
        Document document = new Document();
        boolean recognised = image != null && image.getWidth() > 0 && image.getHeight() > 0;
        if (recognised) {
            document.setDocumentImage(image);
        }
        document.setRecognised(recognised);
        return document;
    }
}
