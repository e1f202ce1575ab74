package au.com.lanvobex.humm;

import android.graphics.Bitmap;

import com.renvovo.idscan.bento.enterprice.AdditionalDataEntry;
import com.renvovo.idscan.bento.enterprice.Credentials;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One upload to the ID-scan server: the images of a journey step plus its additional data, as
 * CustomerJourney, SubmitDocumentJob, LivenessSubmissionHandler and NfcFlowHandler fill it.
 * EnterpriseConfig turns it into the RequestSend body.
 */
public class UploadRequest {

    public enum CropFlag {
        YES,
        NO
    }

    public enum ScanMode {
        A4_SCANNER
    }

    /** RequestSend.Source. */
    public enum ImageSource {
        ;
        public final int value;

        ImageSource(int value) {
            this.value = value;
        }
    }

    /** RequestSend.IsDocumentExtracted. */
    public enum DocumentExtraction {
        ;
        public final int value;

        DocumentExtraction(int value) {
            this.value = value;
        }
    }

    /** RequestSend.ExcludeOutputImagesFromResponse. */
    public enum ImageReturn {
        ;
        public final int value;

        ImageReturn(int value) {
            this.value = value;
        }
    }

    public CropFlag cropFlag = CropFlag.NO;

    public ScanMode scanMode;

    public String journeyId;

    public String documentJourneyId;

    /** The message of a skipped step (NfcFlowHandler). */
    public String message;

    // Credentials and images never go as JSON (EnterpriseConfig turns images into InputImages), so
    // the skip call's body is the journey id and message.
    public transient Credentials credentials;

    /** The document image of the step. */
    public transient Bitmap image;

    public transient Bitmap selfieImage;

    /** Extra images of a liveness journey (LivenessSubmissionHandler). */
    public final transient ArrayList<Bitmap> attachedImages = new ArrayList<>();

    public final ArrayList<AdditionalDataEntry> additionalData = new ArrayList<>();

    /** Plain request fields, sent beside the body's own keys. */
    public final Map<String, String> fields = new LinkedHashMap<>();

    public UploadRequest() {
    }

    public UploadRequest(String journeyId, String message) {
        this.journeyId = journeyId;
        this.message = message;
    }

    public final void addAdditionalData(String name, String value) {
        additionalData.add(new AdditionalDataEntry(name, value));
    }

    public final void addField(String name, String value) {
        fields.put(name, value);
    }

    public final void setDocumentImage(Bitmap bitmap) {
        this.image = bitmap;
    }

    public final void setSelfieImage(Bitmap bitmap) {
        this.selfieImage = bitmap;
    }

    public final void attachImage(Bitmap bitmap) {
        attachedImages.add(bitmap);
    }
}
