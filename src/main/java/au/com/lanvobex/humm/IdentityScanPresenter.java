/*
 * Presenter between a scanning view and the document engine. Live camera frames go to a
 * SmartCapturePerformer as CellEvents tagged with the scanner type; that performer is built with
 * this presenter, which receives results through onSuccess and onError. A still photo arrives in
 * finishWithBitmap, where the scanner type decides whether it goes straight to the view or through
 * extractBitmap on a coroutine. onSuccess shows at most one quality message and hands a document
 * to the view only once. All coroutine work runs on the IO dispatcher under a job that onDestroy
 * cancels.
 */
package au.com.lanvobex.humm;

import android.graphics.Bitmap;

import com.wellenix.ides.Document;
import com.wellenix.ides.ImageQualityCheck;
import com.wellenix.ides.ImageQualityCheckState;
import com.wellenix.ides.service.DocumentProcessingService;

import java.util.HashMap;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;
import java.util.concurrent.CancellationException;

public final class IdentityScanPresenter implements ScanPresenter, ScanCallback {
    public static final String TAG = IdentityScanPresenter.class.getSimpleName();

    /**
     * The IO dispatcher combined with the scope job, so cancelling that job stops coroutines
     * launched in this context.
     */
    public final CoroutineContext coroutineContext;
    public final DispatcherHolder frameChannel;
    public final OnCellEventListener performer;
    public final CompletableJob scope;
    public final ScannerType scannerType;

    public final ScanCallback2 view;
    /**
     * Set after the first document is delivered from onSuccess and never cleared here, so later
     * results are ignored.
     */
    public boolean mIsProcessingFinished;
    /**
     * True from onStillCaptureStarted until onStillCaptureFinished or onManualExtractionFinish;
     * while set, onSuccess does not deliver a document.
     */
    public boolean mIsStillCaptureProcessing;

    public IdentityScanPresenter(ScanCallback2 scanView, ScannerType scannerType) {
        view = scanView;
        this.scannerType = scannerType;

        frameChannel = new DispatcherHolder(null, 1);
        scope = HummExtensionsKt.newJob(null);
        coroutineContext = Dispatchers.getIO().plus(scope);
        SmartCapturePerformer smartCapturePerformer = new SmartCapturePerformer(this);
        boolean isIdesCroppingRequired = scannerType.isIdesCroppingRequired;
        // The cropping setting is copied onto the performer's frame holder before any frame
        // arrives.
        smartCapturePerformer.frameHolder.isCroppingRequired = isIdesCroppingRequired;
        performer = smartCapturePerformer;
    }

    // Passes only when no enabled quality alert reports a bad state.
    public final boolean isImageQualityPass(HashMap<String, ImageQualityCheck> checks) {
        ImageQualityCheckState blurState;
        boolean passes = true;
        ImageQualityCheck blurCheck = checks.get("BlurCheck");
        if (blurCheck != null) {
            blurState = blurCheck.getState();
        } else {
            blurState = null;
        }
        // A missing check has a null state, which counts as passing. Example: blur is Bad but
        // blurCheckEnabled is false, so the blur step passes and glare is checked next.
        if ((blurState != ImageQualityCheckState.Bad || !scannerType.config.blurCheckEnabled)) {
            ImageQualityCheck glareCheck = checks.get("GlareCheck");
            if ((glareCheck != null ? glareCheck.getState() : null) != ImageQualityCheckState.Bad || !scannerType.config.glareCheckEnabled) {
                ImageQualityCheck lowResolutionCheck = checks.get("LowResolutionCheck");
                if ((lowResolutionCheck != null ? lowResolutionCheck.getState() : null) != ImageQualityCheckState.Bad || !scannerType.config.lowResolutionCheckEnabled) {
                    return passes;
                }
            }
        }
        // Reached only when some check is Bad and its own enable flag is true;
        // qualityChecksEnabled plays no part here.
        passes = false;
        return passes;
    }

    @Override
    public void finishWithBitmap(Bitmap bitmap) {
        // Routing relies on the declaration order of the type's enum: positions 0 to 2 go to the
        // front image, 3 to the back image, and any later one to background extraction.
        int ordinal = scannerType.type.ordinal();
        if (ordinal == 0 || ordinal == 1 || ordinal == 2) {
            view.onFrontImage(bitmap);
        } else if (ordinal != 3) {
            // The coroutine runs in a scope built from coroutineContext, so onDestroy cancels it.
            CoroutineBuilders.launch(HummExtensionsKt.newCoroutineScope(IdentityScanPresenter.this.coroutineContext), null, null, new ProcessBitmapCoroutine(this, bitmap, null), 3, null);
        } else {
            Logger.info(TAG, "finishWithResultBitmap()");
            view.onBackImage(bitmap);
        }
    }

    @Override
    public void onFrameReady(byte[] frame, int width, int height) {
        String str = TAG;
        StringBuilder sb = new StringBuilder();
        sb.append("onFrameReady() -> mPerformer.onFrameReady(frame, ");
        sb.append(width);
        sb.append(", ");
        sb.append(height);
        sb.append(')');
        Logger.debug(str, sb.toString());
        // Frame bytes and scanner type are wrapped into one event, and the dimensions travel
        // alongside it.
        performer.onCellEvent(new CellEvent(scannerType.type, frame), width, height);
    }


    /**
     * Runs the document engine on a still photo: the document's image when it finds one, else null.
     */
    public final Bitmap extractBitmap(Bitmap bitmap) {
        DocumentProcessingService.Metadata metadata = new DocumentProcessingService.Metadata();
        // The engine receives every entry of the shared app configuration.
        metadata.getConfig().putAll(AppConfigHolder.instance.getConfig());
        Document document = DocumentProcessingService.processDocumentImage(bitmap, metadata);
        // Null both when no document comes back and when the document is not recognised.
        return document != null && document.isRecognised() ? document.getDocumentImage() : null;
    }

    @Override
    public void onManualExtractionFinish(Bitmap bitmap) {
        String str = TAG;
        Logger.info(str, "onManualExtractionFinish(result: Bitmap)");
        mIsStillCaptureProcessing = false;
        // A mutable copy of the bitmap is handed to the new Document, not the bitmap received.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        Logger.info(str, "finishWithResult()");
        Document document = new Document();
        document.setDocumentImage(copy);
        view.onDocumentScanned(document);
    }

    @Override
    public void onError(String str) {
        // Every performer error reaches the view with code 2.
        view.onError(2, str);
    }

    @Override
    public void onStillCaptureStarted() {
        mIsStillCaptureProcessing = true;
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "destroyCalled()");
        // The scope job and the context's job are both cancelled before the view is told to
        // finish.
        scope.cancel((CancellationException) null);
        JobKt.cancel(coroutineContext, (CancellationException) null);
        view.onFinish();
    }

    @Override
    public void onStillCaptureFinished() {
        mIsStillCaptureProcessing = false;
    }

    @Override
    public void onSuccess(Document document) {
        String str = TAG;
        StringBuilder sb = StringBuilders.builderOf("onPerformingFinished() -> State Boundary: ");
        ImageQualityCheck imageQualityCheck = document.getImageQualityChecks().get("FullDocumentInViewCheck");
        sb.append(imageQualityCheck != null ? imageQualityCheck.getState() : null);
        Logger.debug(str, sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("onPerformingFinished() -> State Blur: ");
        ImageQualityCheck imageQualityCheck2 = document.getImageQualityChecks().get("BlurCheck");
        sb2.append(imageQualityCheck2 != null ? imageQualityCheck2.getState() : null);
        Logger.debug(str, sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append("onPerformingFinished() -> State GLARE: ");
        ImageQualityCheck imageQualityCheck3 = document.getImageQualityChecks().get("GlareCheck");
        sb3.append(imageQualityCheck3 != null ? imageQualityCheck3.getState() : null);
        Logger.debug(str, sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append("onPerformingFinished() -> State LOW_RESOLUTION: ");
        ImageQualityCheck imageQualityCheck4 = document.getImageQualityChecks().get("LowResolutionCheck");
        sb4.append(imageQualityCheck4 != null ? imageQualityCheck4.getState() : null);
        Logger.debug(str, sb4.toString());
        Logger.debug(str, "onPerformingFinished() -> State isEnabledAlertShow: " + scannerType.config.qualityChecksEnabled);
        ImageQualityCheck imageQualityCheck5 = document.getImageQualityChecks().get("FullDocumentInViewCheck");
        // Only the first Bad check whose flags are on gets a message, in the order boundary, blur,
        // glare, low resolution. Example: blur and glare both Bad with all flags on shows only
        // "BlurCheck".
        if ((imageQualityCheck5 != null ? imageQualityCheck5.getState() : null) == ImageQualityCheckState.Bad && scannerType.config.qualityChecksEnabled && scannerType.config.documentBoundaryCheckEnabled) {
            view.onMessage("FullDocumentInViewCheck");
        } else {
            ImageQualityCheck imageQualityCheck6 = document.getImageQualityChecks().get("BlurCheck");
            if ((imageQualityCheck6 != null ? imageQualityCheck6.getState() : null) == ImageQualityCheckState.Bad && scannerType.config.qualityChecksEnabled && scannerType.config.blurCheckEnabled) {
                view.onMessage("BlurCheck");
            } else {
                ImageQualityCheck imageQualityCheck7 = document.getImageQualityChecks().get("GlareCheck");
                if ((imageQualityCheck7 != null ? imageQualityCheck7.getState() : null) == ImageQualityCheckState.Bad && scannerType.config.qualityChecksEnabled && scannerType.config.glareCheckEnabled) {
                    view.onMessage("GlareCheck");
                } else {
                    ImageQualityCheck imageQualityCheck8 = document.getImageQualityChecks().get("LowResolutionCheck");
                    // Unlike the branches above, low resolution is tested for Bad before its flags
                    // are checked.
                    if ((imageQualityCheck8 != null ? imageQualityCheck8.getState() : null) == ImageQualityCheckState.Bad) {
                        if (scannerType.config.qualityChecksEnabled && scannerType.config.lowResolutionCheckEnabled) {
                            view.onMessage("LowResolutionCheck");
                        }
                    }
                }
            }
        }
        StringBuilder sb5 = StringBuilders.builderOf("onPerformingFinished() -> Document Recognised: ");
        sb5.append(document.isRecognised());
        sb5.append(" ImageQualityPass: ");
        sb5.append(isImageQualityPass(document.getImageQualityChecks()));
        Logger.debug(str, sb5.toString());
        // The boundary check and qualityChecksEnabled are not part of the pass test, so a
        // recognised document with a Bad boundary can show its message and still be delivered.
        if (document.isRecognised() && isImageQualityPass(document.getImageQualityChecks())) {
            StringBuilder sb6 = StringBuilders.builderOf("onPerformingFinished() -> Single Finish -> mIsProcessingFinished: ");
            sb6.append(mIsProcessingFinished);
            sb6.append(" mIsStillCaptureProcessing: ");
            sb6.append(mIsStillCaptureProcessing);
            sb6.append(' ');
            Logger.debug(str, sb6.toString());
            // Delivery needs both flags clear: no earlier delivery and no still capture in
            // progress.
            if (!mIsProcessingFinished) {
                if (!mIsStillCaptureProcessing) {
                    Logger.debug(str, "onPerformingFinished() -> Single Finish -> FINISHED");
                    view.onDocumentScanned(document);
                    mIsProcessingFinished = true;
                }
            }
        }
    }
}
