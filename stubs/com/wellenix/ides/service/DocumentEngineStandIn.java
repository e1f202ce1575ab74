// Stand-in for the IDES document engine's native library ("wrapper-lib", which DocumentProcessingService
// loads and which can't be had here). FrameHolder falls back to it when the native engine can't load. It
// recognises a frame when the frame is a picture that decodes: the document is that picture, with no
// quality check failing; a frame that does not decode is not recognised. It reads no text from the picture.
package com.wellenix.ides.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wellenix.ides.Document;

public final class DocumentEngineStandIn {
    private DocumentEngineStandIn() {
    }

    public static Document processDocumentImage(byte[] imageData, int width, int height, DocumentProcessingService.Metadata metadata) {
        Document document = new Document();
        Bitmap image = imageData == null ? null : BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        if (image != null && image.getWidth() > 0 && image.getHeight() > 0) {
            document.setDocumentImage(image);
            document.setRecognised(true);
        } else {
            document.setRecognised(false);
        }
        return document;
    }
}
