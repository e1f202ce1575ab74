// Stand-in for ReadID's NFC read result (licensed NFC SDK that can't be had): session -> document content -> face images, as NfcFlowHandler reads them.
package com.readid.nfc.results;

import android.graphics.Bitmap;

import java.util.List;

public class NFCResult {
    private final ReadIDSession readIDSession;

    public NFCResult(ReadIDSession readIDSession) {
        this.readIDSession = readIDSession;
    }

    public ReadIDSession getReadIDSession() {
        return readIDSession;
    }

    public static class ReadIDSession {
        private final DocumentContent documentContent;

        public ReadIDSession(DocumentContent documentContent) {
            this.documentContent = documentContent;
        }

        public DocumentContent getDocumentContent() {
            return documentContent;
        }
    }

    public static class DocumentContent {
        private final List<Bitmap> faceImages;

        public DocumentContent(List<Bitmap> faceImages) {
            this.faceImages = faceImages;
        }

        public List<Bitmap> getFaceImages() {
            return faceImages;
        }
    }
}
